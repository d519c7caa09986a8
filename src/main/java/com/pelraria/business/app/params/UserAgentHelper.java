/*
 * Reads the platform's default WebView user agent and stores it in SharedPrefs under "user_agent".
 * From API 17 it uses WebSettings.getDefaultUserAgent; older releases build an internal
 * WebSettingsClassic by reflection. When neither path gives a value, the http.agent system
 * property is used.
 */
package com.pelraria.business.app.params;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.pelraria.business.AppEnv;
import com.pelraria.business.common.prefs.SharedPrefs;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Get user agent from webkit core.
 */
public class UserAgentHelper {
    private static String fetchUserAgent(Context context) {
        if (context == null) {
            // A null context yields an empty string, which saveUserAgent ignores.
            return "";
        }
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                final String webSettingsClassicClzName = "android.webkit.WebSettingsClassic";
                final String webViewClassicClzName = "android.webkit.WebViewClassic";
                Class<?> webSettingsClassicClz = Class.forName(webSettingsClassicClzName);
                Class<?> webViewClassicClz = Class.forName(webViewClassicClzName);
                // Looks up the constructor taking a Context and a WebViewClassic. setAccessible
                // allows calling it whatever its access level, and it is then called with a null
                // WebViewClassic.
                Constructor<?> webSettingsClassicCons = webSettingsClassicClz.getDeclaredConstructor(Context.class, webViewClassicClz);
                webSettingsClassicCons.setAccessible(true);
                Method getUserAgentStringMethod = webSettingsClassicClz.getMethod("getUserAgentString");
                Object webSettingsClassic = webSettingsClassicCons.newInstance(context, null);
                userAgent = (String) getUserAgentStringMethod.invoke(webSettingsClassic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(userAgent)) {
            // http.agent may itself be null; the isEmpty check in saveUserAgent handles null as
            // well.
            userAgent = System.getProperty("http.agent");
        }
        return userAgent;
    }


    /**
     * 获取userAgent并保存起来。
     */
    public static void saveUserAgent() {
        String userAgent = fetchUserAgent(AppEnv.getContext());
        // When nothing could be read, any previously saved value is kept.
        if (!TextUtils.isEmpty(userAgent)) {
            SharedPrefs.setString("user_agent", userAgent);
        }
    }
}
