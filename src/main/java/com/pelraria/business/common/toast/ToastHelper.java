/*
 * Shows messages from any thread, choosing between a system toast and a window-based ToastWindow.
 * show2 moves the work to the main looper when needed. showNow skips finishing or destroyed
 * activities and uses ToastWindow on the top activity for API 25. It uses PrimaryToast when the
 * app is in the foreground or on one specific device model, and otherwise falls back to
 * ToastWindow. Exceptions during display are caught and printed.
 */
package com.pelraria.business.common.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelraria.business.AppEnv;
import com.pelraria.business.app.manager.ActivityHolder;
import com.pelraria.business.common.toast.popup.ToastWindow;
import com.pelraria.lib.common.utils.SystemUtils;

public class ToastHelper {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show2(final Context context, final String message, final int duration) {
        if (isOnMainThread()) {
            showNow(context, message, duration);
        } else {
            // The activity may finish before the posted runnable runs, which is why showNow checks
            // its state again.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(context, message, duration);
                }
            });
        }
    }

    /**
     * Shows the text on the application context with the short duration, from any thread.
     */
    public static void showText(String message) {
        show2(AppEnv.getContext(), message, Toast.LENGTH_SHORT);
    }

    private static void showNow(Context context, String message, int duration) {
        try {
            if (null != context && context instanceof Activity) {
                if (((Activity)context).isFinishing()) {
                    return;
                }
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && ((Activity)context).isDestroyed()) {
                    return;
                }
            }
            // On API 25 the given context is ignored, and nothing shows unless a usable activity
            // is on top.
            if (Build.VERSION.SDK_INT == 25) {
                if (isActivityUsable(ActivityHolder.peek())) {
                    ToastWindow.makeText(ActivityHolder.peek(), message, duration).show();
                }
                return;
            }
            if (isAppForeground(context) || isOppoR11Device()) {
                PrimaryToast.makeText(context, message, duration).show();
                return;
            }
            // With the app in the background, an activity context is used directly. Any other
            // context falls back to the top activity when that one is usable.
            if (context instanceof Activity) {
                ToastWindow.makeText(context, message, duration).show();
            } else {
                if (isActivityUsable(ActivityHolder.peek())) {
                    ToastWindow.makeText(ActivityHolder.peek(), message, duration).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isActivityUsable(Activity activity) {
        // isDestroyed exists only from API 17, so on older versions only isFinishing is checked.
        return null != activity && !activity.isFinishing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                || !activity.isDestroyed());
    }

    private static boolean isOppoR11Device() {
        if ("OPPO R11".equals(Build.MODEL)) {
            return true;
        }
        return false;
    }

    private static boolean isAppForeground(Context context) {
        return SystemUtils.isAppForeground(context);
    }

    private static boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
