package com.fenvenex.shadow.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelraria.business.AppEnv;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Entry point of the ad-mediation SDK: the application context (the one the app's start-up puts
 * into AppEnv), the main-thread handler, and the SDK configuration.
 */
public class ShadowBase {
    private static final ShadowBase INSTANCE = new ShadowBase();
    private static final ShadowConfig CONFIG = new ShadowConfig();

    private Handler mainHandler;

    private ShadowBase() {
    }

    public static ShadowBase getInstance() {
        return INSTANCE;
    }

    public static ShadowConfig get() {
        return CONFIG;
    }

    public static ShadowConfig getConfig() {
        return CONFIG;
    }

    public Context getContext() {
        Context context = AppEnv.getContext();
        if (context == null && AppEnv.getApplication() != null) {
            context = AppEnv.getApplication();
        }
        return context == null ? null : context.getApplicationContext();
    }

    /** Ready once the application context is known. */
    public boolean isReady() {
        return getContext() != null;
    }

    public synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Encodes a device or app value for a request parameter; null becomes "". */
    public String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
