/*
 * Reads strings and drawables through the application context from AppEnv.
 */
package com.pelraria.business.utils;

import android.graphics.drawable.Drawable;

import com.pelraria.business.AppEnv;

public class ResourceUtils {

    /**
     * 获取字符串
     */
    public static String getStringRes(int id) {
        return AppEnv.getContext().getResources().getString(id);
    }

    /**
     * 获取缩放的Drawable
     */
    public static Drawable getScaledDrawable(int resId, int width, int height) {
        Drawable drawable = AppEnv.getContext().getResources().getDrawable(resId);
        // Bounds from (0,0) to width by height set the drawn size; the image data itself is not
        // resized.
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
