package com.pelraria.business.utils;

import android.content.Context;

import com.pelraria.business.AppEnv;

/**
 * @desc 屏幕像素密度
 */
public class DensityUtils {

    private static float density = AppEnv.getContext().getResources()
            .getDisplayMetrics().density;

    public static int dipToPx(int dip) {
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 +
        // 0.5, which becomes 28.
        return (int) (dip * density + 0.5);
    }

    public static int dipToPx(float dip) {
        return (int) (dip * density + 0.5);
    }

    /**
     * The name some callers use; same as dipToPx.
     */
    public static int dp2px(int dip) {
        return dipToPx(dip);
    }

    /**
     * dp to px with the given context's density, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same as dp2px(Context, float).
     */
    public static int dpToPx(Context context, float dip) {
        return dp2px(context, dip);
    }
}
