package com.ellefen.android.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide flags of the lock-screen SDK, shared by the scene and ad screens.
 */
public class MokeConfig {
    /** The Wi-Fi scene (SmartWifiActivity) is showing. */
    public static final AtomicBoolean wifiShowing = new AtomicBoolean(false);
    /** The cycle scene (SmartCycleActivity) is showing. */
    public static final AtomicBoolean cycleShowing = new AtomicBoolean(false);
    /** The XM landing page in compat mode is in the foreground. */
    public static final AtomicBoolean compatRunning = new AtomicBoolean(false);
    /** A Mintegral ad screen is in the foreground. */
    public static final AtomicBoolean activeFlag = new AtomicBoolean(false);
}
