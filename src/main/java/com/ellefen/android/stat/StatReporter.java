package com.ellefen.android.stat;

import android.util.Log;

/**
 * Statistics events of the lock-screen SDK. There is no statistics server in this build, so each
 * event is logged.
 */
public class StatReporter {
    private static final String TAG = "StatReporter";

    public static void onServiceCreated() {
        record("wallpaper_service_created");
    }

    /** A news channel load; value "1" for a refresh, "0" for a first load. */
    public static void report(String value) {
        record("news_load:" + value);
    }

    /** An ad shown on the lock screen; source "1" normal layout, "2" clean layout. */
    public static void reportAdShow(String source) {
        record("ad_show:" + source);
    }

    public static void reportAdClick(String source) {
        record("ad_click:" + source);
    }

    private static void record(String event) {
        Log.d(TAG, event);
    }
}
