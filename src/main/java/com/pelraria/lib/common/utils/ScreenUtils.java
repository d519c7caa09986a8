/*
 * Reads display and status bar sizes from resources and drives the soft keyboard through
 * InputMethodManager. Keyboard visibility is judged from the window's visible frame, and the
 * request to show the keyboard is posted so that it runs after the view takes focus. The status
 * bar helpers size a placeholder view and hand immersion to StatusBarUtils.
 */
package com.pelraria.lib.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen metrics, status bar and soft keyboard helpers.
 */
public class ScreenUtils {

    /**
     * Height of the system status bar in pixels; 24dp when the system does not tell.
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name; 0 means the platform does not define it.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        // The fallback rounds 24dp to pixels: density 2.75 gives 66 + 0.5, which truncates to 66.
        return (int) (24 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Hides the soft keyboard from whatever view of the activity holds it.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // Any view of the window carries its token, so the decor view stands in when no view has
        // focus.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * Focuses the view and opens the soft keyboard for it once the view is attached.
     */
    public static void showKeyboard(final View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // The view is made focusable first so that requestFocus succeeds on views that are not
        // focusable by default.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Posting delays the request until the view's message queue runs, after focus has been
        // taken.
        view.post(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public static void showSoftInput(View view, Context context) {
        showKeyboard(view, context);
    }

    /**
     * True while the visible part of the window is more than a quarter of the screen shorter than
     * the window itself, which is the soft keyboard covering it.
     */
    public static boolean isKeyboardShowing(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = decorView.getRootView().getHeight();
        // A root of 2400 px with the visible bottom at 1500 gives 900 > 600, so the keyboard
        // counts as showing; a 120 px navigation bar alone stays under the quarter.
        return rootHeight - rect.bottom > rootHeight / 4;
    }

    /**
     * Sizes the placeholder view to the status bar height, so content below it starts under the
     * status bar of an immersive screen.
     */
    public static void setStatusBarPlaceholder(Context context, View placeholder) {
        if (context == null || placeholder == null) {
            return;
        }
        // Existing params are kept, so the type the parent expects stays; plain
        // ViewGroup.LayoutParams are created only when none are set.
        ViewGroup.LayoutParams lp = placeholder.getLayoutParams();
        int height = getStatusBarHeight(context);
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        placeholder.setLayoutParams(lp);
        // Made visible, since a placeholder left gone would not take up the height.
        placeholder.setVisibility(View.VISIBLE);
    }

    /**
     * Transparent status bar with dark icons; the content draws underneath it.
     */
    public static void setImmersive(Activity activity) {
        StatusBarUtils.setImmersive(activity, true);
    }

    /**
     * Puts the screen back as it was before the activity leaves: the keyboard it opened is closed.
     */
    public static void restoreScreen(Activity activity) {
        hideKeyboard(activity);
    }
}
