package com.pelraria.business.common.toast;

import android.content.Context;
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
     * The name the former ToastUtils/ToastUtil callers use; same as showText.
     */
    public static void show(String text) {
        showText(text);
    }

    /**
     * The resource-id form of show; same as showResId.
     */
    public static void show(int id) {
        showResId(id);
    }

    /**
     * Same as showResId.
     */
    public static void showRes(int id) {
        showResId(id);
    }

    /**
     * The context-first form the legacy camera screens call; a short toast.
     */
    public static void show(Context context, String text) {
        show(context, text, android.widget.Toast.LENGTH_SHORT);
    }

    /**
     * Shows the text on the given context with the given duration, swallowing any exception.
     */
    public static void show(Context context, String text, int duration) {
        try {
            ToastHelper.show2(context, text, duration);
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
