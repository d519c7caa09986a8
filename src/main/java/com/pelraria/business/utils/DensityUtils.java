package com.pelraria.business.utils;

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
}
