/*
 * Measures the time a landing page was open and the time it was visible. onActivityCreated starts
 * both the open clock and a visible span. Each stop adds the open span to visibleTime and clears
 * it. onActivityDestroyed closes any open span, then logs both totals. The times use
 * elapsedRealtime, so they keep counting through deep sleep.
 */
package com.fenvenex.xm.landing;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.fenvenex.xm.ad.WebAdInfo;

/**
 * Measures how long an ad's landing page was open and visible.
 */
public class LandingTracker {
    private static final String TAG = "LandingTracker";

    private final WebAdInfo ad;
    private long createdAt;
    private long visibleSince;
    private long visibleTime;

    public LandingTracker(WebAdInfo ad) {
        this.ad = ad;
    }

    public void onActivityCreated(Activity activity, WebAdInfo ad) {
        createdAt = SystemClock.elapsedRealtime();
        visibleSince = createdAt;
    }

    public void onActivityStopped(Activity activity, WebAdInfo ad) {
        // visibleSince of 0 marks that no span is open, so a second stop, or the stop run by
        // onActivityDestroyed after a real stop, adds nothing.
        if (visibleSince > 0) {
            visibleTime += SystemClock.elapsedRealtime() - visibleSince;
            visibleSince = 0;
        }
    }

    public void onActivityDestroyed(Activity activity, WebAdInfo ad) {
        onActivityStopped(activity, ad);
        // Logs the ad given to the constructor, not the method's argument.
        Log.d(TAG, "landing " + this.ad.getPageUrl() + " open " + (SystemClock.elapsedRealtime() - createdAt) + " ms, visible " + visibleTime + " ms");
    }
}
