/*
 * Shows toasts through two cached Toast instances, one plain and one positioned, and reuses each
 * after its first use so a new message replaces the old text.
 */
package com.pelraria.business.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * toast 的工具
 */
public class ToastUtils2 {

    /**
     * Both show paths do nothing while this is false.
     */
    private static boolean enabled = true;
    private static Toast customToast;

    private static Toast gravityToast;

    private static Toast toast;

    /**
     * The first call's context builds the toast; later calls only change the text, so the context
     * argument is unused after that.
     */
    public static void show(Context context, final CharSequence charSequence) {
        if (enabled) {
            if (toast == null) {
                toast = Toast.makeText(context, charSequence, Toast.LENGTH_SHORT);
            } else {
                toast.setText(charSequence);
            }
            toast.show();
        }
    }

    /**
     * The name QuaritorEasyPhotosActivity calls; same as showWithGravity.
     */
    public static void show(Context context, final CharSequence charSequence, int duration, int gravity, int x, int y) {
        showWithGravity(context, charSequence, duration, gravity, x, y);
    }

    /**
     * Duration is read only when customToast is first created; gravity and offsets are applied
     * again on every call.
     */
    public static void showWithGravity(Context context, final CharSequence charSequence, int duration, int gravity, int x, int y) {
        if (enabled) {
            if (customToast == null) {
                customToast = Toast.makeText(context, charSequence, duration);
            } else {
                customToast.setText(charSequence);
            }
            customToast.setGravity(gravity, x, y);
            customToast.show();
        }
    }
}
