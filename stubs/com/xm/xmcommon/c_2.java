/*
 * Stand-in for the maker's obfuscated common-parameter SDK (com.xm.xmcommon, not published).
 * Names are kept as the project calls them. Values are read plainly off the device and Build.
 */
package com.xm.xmcommon;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Map;
import java.util.UUID;

/**
 * Static getters: h imei, i oaid, b os version, l screen, m brand, n model, x device id,
 * y device token, R user id, S serial, H() the common-parameter map.
 */
public final class c_2 {
    private static final String PREFS = "xm_common";
    private static volatile String memoryToken;

    private c_2() {
    }

    /** IMEI: not readable without the phone permission, so empty. */
    public static String h() {
        return "";
    }

    /** OAID: no OAID provider on this device, so empty. */
    public static String i() {
        return "";
    }

    public static String b() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /** Screen size as width x height in pixels. */
    public static String l() {
        Context context = b_2.a().context();
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String m() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String n() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** The configured device id, else the ANDROID_ID, else empty. */
    public static String x() {
        a_2 config = b_2.a().config();
        if (config != null && !TextUtils.isEmpty(config.deviceId)) {
            return config.deviceId;
        }
        Context context = b_2.a().context();
        if (context != null) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id != null) {
                return id;
            }
        }
        return "";
    }

    /** A random token made once per installation and kept in preferences. */
    public static String y() {
        Context context = b_2.a().context();
        if (context == null) {
            synchronized (c_2.class) {
                if (memoryToken == null) {
                    memoryToken = UUID.randomUUID().toString();
                }
                return memoryToken;
            }
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (c_2.class) {
            String token = sp.getString("device_token", null);
            if (token == null) {
                token = memoryToken != null ? memoryToken : UUID.randomUUID().toString();
                sp.edit().putString("device_token", token).apply();
            }
            return token;
        }
    }

    /** The user id the app's provider gives, else empty. */
    public static String R() {
        a_2 config = b_2.a().config();
        if (config != null && config.provider != null) {
            String uid = config.provider.b();
            return uid == null ? "" : uid;
        }
        return "";
    }

    @SuppressWarnings("deprecation")
    public static String S() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    /** A new map of the device, app and user parameters. */
    public static Map<String, String> H() {
        Map<String, String> params = CommonParamProvider.getBaseParams();
        params.putAll(CommonParamProvider.getExtraParams());
        return params;
    }
}
