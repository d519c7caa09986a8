package com.ellefen.android.core.service.monitor;

import android.util.Log;

/**
 * Keeps track of the keep-alive service starts; there is no monitoring server in this build, so
 * each start is logged.
 */
public class ServiceMonitor {
    private static final String TAG = "ServiceMonitor";

    public static void onServiceCreated() {
        Log.d(TAG, "keep-alive service created");
    }
}
