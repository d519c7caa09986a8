/*
 * Attaches each of two lock-screen container views to an activity's root twice. After every add
 * and remove it counts how many ACTION_POWER_CONNECTED receivers the application has registered.
 */
package com.ellefen.android.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * The lock-screen pages listen for the charger only while attached, and listen again after a
 * re-attach (the receiver is forgotten on detach).
 */
@RunWith(RobolectricTestRunner.class)
public class LockCleanToolContainerTest {

    /**
     * Counts only the registered receivers whose filter includes ACTION_POWER_CONNECTED, so other
     * receivers the app registers do not change the result.
     */
    private static int powerReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(Intent.ACTION_POWER_CONNECTED)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void powerReceiverIsRegisteredAgainAfterReattach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // Both page classes go through the same loop, so a registration leak or a missed
        // registration in either one fails the test.
        FrameLayout[] pages = {new LockCleanToolContainer(activity), new LockCleanToolContainerNormal(activity)};
        for (FrameLayout page : pages) {
            root.addView(page);
            assertEquals(1, powerReceivers());
            root.removeView(page);
            assertEquals(0, powerReceivers());
            // This second add is the point of the test: a view that did not register again on
            // re-attach would leave the count at 0.
            root.addView(page);
            assertEquals(1, powerReceivers());
            root.removeView(page);
            assertEquals(0, powerReceivers());
        }
    }
}
