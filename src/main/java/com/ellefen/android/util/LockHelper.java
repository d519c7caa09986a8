package com.ellefen.android.util;

import android.content.Context;

/**
 * Leaving the lock-screen page.
 */
public class LockHelper {
    private static volatile long lastUnlockTime;

    /**
     * Marks the page as left by the user (the caller then finishes the hosting activity); the
     * time is kept so the page is not shown again at once.
     */
    public static void unlock(Context context) {
        lastUnlockTime = System.currentTimeMillis();
    }

    public static long getLastUnlockTime() {
        return lastUnlockTime;
    }
}
