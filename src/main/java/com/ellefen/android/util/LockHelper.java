package com.ellefen.android.util;

import android.content.Context;

/**
 * Leaving the lock-screen page.
 */
public class LockHelper {

    /**
     * Marks the page as left by the user (the caller then finishes the hosting activity); nothing
     * in this build shows the page again, so there is nothing more to do.
     */
    public static void unlock(Context context) {
    }
}
