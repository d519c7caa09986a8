/*
 * Builds each wrapper activity with setup(), idles the main looper so queued work runs, and
 * requires the activity to be finishing. The four video screens then go through pause, stop and
 * destroy, while the web screen is checked for the AppState flag before and after pause.
 */
package com.kwad.sdk.api.proxy.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ellefen.android.state.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The five Kuaishou wrapper screens on the SDK stand-in: each starts, finishes when the stand-in
 * has no ad, and its compat delegate follows it to destroy; the landing page raises
 * AppState.webViewForeground while in front and clears it on pause.
 */
@RunWith(RobolectricTestRunner.class)
public class KsCompatActivitiesTest {

    private static <T extends Activity> ActivityController<T> startAndFinish(Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls).setup();
        // The finish is expected only after queued main-thread work has run, so the looper is
        // idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The class name is the assertion message, so a failure names the wrapper that stayed
        // open.
        assertTrue(cls.getSimpleName(), controller.get().isFinishing());
        return controller;
    }

    @Test
    public void wrappersStartOnTheSdkAndFinish() {
        Class<?>[] videos = {KsRewardVideoCompatActivity.class, KsFullScreenVideoCompatActivity.class,
                KsFullScreenLandScapeVideoCompatActivity.class, KSRewardLandScapeVideoCompatActivity.class};
        for (Class<?> cls : videos) {
            startAndFinish(cls.asSubclass(Activity.class)).pause().stop().destroy();
        }

        ActivityController<AdWebViewCompatActivity> web = startAndFinish(AdWebViewCompatActivity.class);
        // The flag is still up although the activity is finishing; the test expects pause, not the
        // finish, to clear it.
        assertTrue(AppState.webViewForeground.get());
        web.pause();
        assertFalse(AppState.webViewForeground.get());
        web.stop().destroy();
    }
}
