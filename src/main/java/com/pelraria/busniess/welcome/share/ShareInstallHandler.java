package com.pelraria.busniess.welcome.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Keeps the parameters of the share link that woke the app (the link's query, e.g. an invite
 * code) in the preferences "share_install", so the start-up and sign-in screens can read them.
 */
public class ShareInstallHandler {

    public static final String PREFS = "share_install";
    public static final String KEY_LINK = "wakeup_link";

    public static void handle(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_LINK, data.toString());
        if (data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                editor.putString(name, data.getQueryParameter(name));
            }
        }
        editor.apply();
    }

    /**
     * The link saved by handle, or null.
     */
    public static String getWakeUpLink(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LINK, null);
    }
}
