/*
 * Reads the size of the whole screen in pixels for the crop views.
 */
package com.pelrofen.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen helpers of the crop views.
 */
public class Utils {

    /** The real size of the default display, in pixels. */
    public static DisplayMetrics getScreenWH(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // getRealMetrics counts the system bars too; the fallback resource metrics may leave
            // them out.
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }
}
