/*
 * Reads screen measurements in pixels from the context's resources: the display height and the
 * system status bar height.
 */
package com.fenvenex.xm.utils;

import android.content.Context;

/**
 * Screen sizes in px.
 */
public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the resource is not found the id is 0, which gives 0 rather than an exception.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
