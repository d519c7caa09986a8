/*
 * Shows a short text message as a small floating window added directly through WindowManager
 * rather than as a system toast. makeText builds an instance holding the inflated view and its
 * layout params. show first removes every window still listed in the shared static list, adds its
 * own view and schedules dismiss on that view after the duration. dismiss detaches the view and
 * drops it from the list. The WindowManager and the list are static, so all instances share them,
 * and a newly shown toast replaces whatever was showing instead of stacking on it.
 */
package com.pelraria.business.common.toast.popup;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelraria.business.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Toast弹窗
 */
public class ToastWindow {

    /**
     * Shared by every instance and overwritten by each constructor; clearAll relies on an earlier
     * construction having set it.
     */
    private static WindowManager windowManager;
    private static List<View> views = new ArrayList<>(); //已显示的ToastWindow的根View
    private WindowManager.LayoutParams layoutParams;
    private View rootView; //当前ToastWindow的根View
    private TextView messageView;
    private Long duration;

    private ToastWindow(Context context, CharSequence msg, int time, int styleType) {
        // Both branches below also pick 2000 ms, so every time value gives a two-second toast.
        duration = 2000L;
        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            if (time == 0) {
                duration = 2000L;
            } else if (time == 1) {
                duration = 2000L;
            }

            layoutParams = new WindowManager.LayoutParams();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.windowAnimations = -1;
            // Not focusable and not touchable, so key and touch input go to the window underneath
            // while the toast is up; the screen is kept on for its lifetime.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View contentView = null;
            // Only styles 1 and 2 inflate a layout, and makeText always passes 1.
            switch (styleType) {
                case 1:
                    contentView = inflater.inflate(R.layout.j, null);
                    messageView = contentView.findViewById(R.id.A);
                    break;
                case 2:
                    contentView = inflater.inflate(R.layout.i, null);
                    messageView = contentView.findViewById(R.id.I);
                    break;
            }
            messageView.setText(msg);

            // rootView is assigned only after the text is set, so any exception above leaves it
            // null and the empty catch hides that.
            this.rootView = contentView;

        } catch (Exception e) {
        }
    }

    public static void clearAll() {
        // Removes each listed window in turn, ignoring any exception from a view that is already
        // detached, then empties the list.
        if (views != null) {
            for (View view : views) {
                try {
                    windowManager.removeViewImmediate(view);
                } catch (Exception e) {
                }
            }
            views.clear();
        }
    }

    public static ToastWindow makeText(Context context, CharSequence msg, int time) {
        return new ToastWindow(context, msg, time, 1);
    }

    public void show() {
        // Clearing earlier toasts first is what makes a new message replace the old one.
        clearAll();
        try {
            views.add(rootView);

            windowManager.addView(rootView, layoutParams);

            // The removal is posted to the view's own message queue and runs after duration
            // milliseconds, which is 2000.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, duration);
        } catch (Exception e) {
        }
    }

    public void dismiss() {
        // Removing a view that is not attached throws IllegalArgumentException, which is ignored
        // here, so dismiss may still run after clearAll has already taken the view away.
        try {
            windowManager.removeViewImmediate(rootView);
        } catch (IllegalArgumentException e) {
        }
        if (views != null && views.contains(rootView)) {
            views.remove(rootView);
        }
        rootView = null;
    }
}
