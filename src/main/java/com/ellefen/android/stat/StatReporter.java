package com.ellefen.android.stat;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics events of the lock-screen SDK. There is no statistics server in this build, so each
 * event is logged and kept in memory (oldest dropped past MAX_EVENTS).
 */
public class StatReporter {
    private static final String TAG = "StatReporter";
    private static final int MAX_EVENTS = 200;
    private static final List<String> events = new ArrayList<>();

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

    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    private static synchronized void record(String event) {
        Log.d(TAG, event);
        events.add(event);
        if (events.size() > MAX_EVENTS) {
            events.remove(0);
        }
    }
}
