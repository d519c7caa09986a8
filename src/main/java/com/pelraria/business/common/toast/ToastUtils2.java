package com.pelraria.business.common.toast;

import android.widget.Toast;

import com.pelraria.business.AppEnv;
import com.pelraria.business.utils.ResourceUtils;

public class ToastUtils2 {

    /**
     * Always uses the application context and a long duration, and swallows any exception.
     */
    public static void showText(String text) {
        try {
            ToastHelper.show2(AppEnv.getContext(), text, Toast.LENGTH_LONG);
        } catch (Exception e) {

        }
    }

    public static void showResId(int id) {
        try {
            // A missing resource id fails inside the try and shows nothing.
            String text = ResourceUtils.getStringRes(id);
            showText(text);
        } catch (Exception e) {

        }
    }

    /**
     * Behaves exactly like showResId.
     */
    public static void showResIdDefault(int id) {
        try {
           String text = ResourceUtils.getStringRes(id);
           showText(text);
        } catch (Exception e) {

        }
    }
}
