/*
 * Puts one BaseActivity through a rotation, then to the background and back, and reads the intents
 * it starts to see when WarmSplashActivity opens. The splash is then built from its intent. The
 * looper clock is moved on to find when the splash closes itself: it is still open after 1000 ms
 * and finishing by 1600 ms.
 */
package com.pelraria.busniess.welcome.exposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.pelraria.business.app.base.BaseActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Coming back to the foreground shows the warm splash, which then closes back to the screen left;
 * a screen recreated for a configuration change (rotation, language switch) shows none. One test:
 * the app registers its lifecycle tracker once per process, with the first test's application.
 */
@RunWith(RobolectricTestRunner.class)
public class WarmSplashActivityTest {

    @Test
    public void returningToTheAppShowsTheSplashThenTheScreenLeft() {
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A copy of the current configuration with only the orientation changed is enough to make
        // configurationChange recreate the activity.
        Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(turned); // a rotation recreates the screen
        // After the recreation, get() returns the new instance, and every later check uses it.
        Activity left = screen.get();
        assertNull(shadowOf(left).getNextStartedActivity()); // not on the first start, nor on the rotation

        screen.pause().stop(); // the user leaves the app
        screen.restart().start().resume(); // and comes back
        Intent splash = shadowOf(left).getNextStartedActivity();
        assertEquals(WarmSplashActivity.class.getName(), splash.getComponent().getClassName());

        // The splash comes up and the screen behind it is paused and stopped, the same lifecycle
        // an activity gets when another covers it.
        ActivityController<WarmSplashActivity> warm = Robolectric.buildActivity(WarmSplashActivity.class, splash).setup();
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(warm.get().isFinishing());
        // Together with the check above, this pins the splash's self-close between 1000 and 1600
        // ms after it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(warm.get().isFinishing());
        // The splash closing leaves the screen behind it running.
        assertFalse(left.isFinishing());
        assertNull(shadowOf(left).getNextStartedActivity()); // no second splash while the app stayed in front
    }
}
