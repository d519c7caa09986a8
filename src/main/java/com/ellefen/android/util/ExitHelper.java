package com.ellefen.android.util;

import android.app.Activity;

/**
 * Leaving the lock-screen news page.
 */
public class ExitHelper {

    /** The user leaves the page: it counts as an unlock. */
    public static void exitLock(Activity activity) {
        LockHelper.unlock(activity.getApplicationContext());
    }
}
