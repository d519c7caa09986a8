package com.ellefen.android.core.service.monitor;

import android.os.SystemClock;

/**
 * Keeps track of the keep-alive service starts: how many times and when last.
 */
public class ServiceMonitor {
    private static int createdCount;
    private static long lastCreatedTime;

    public static synchronized void onServiceCreated() {
        createdCount++;
        lastCreatedTime = SystemClock.elapsedRealtime();
    }

    public static synchronized int getCreatedCount() {
        return createdCount;
    }

    public static synchronized long getLastCreatedTime() {
        return lastCreatedTime;
    }
}
