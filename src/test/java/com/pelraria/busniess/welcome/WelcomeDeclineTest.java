/*
 * Reuses WelcomeActivityTest.launch() to bring up the privacy dialog, presses disagree, and checks
 * that the welcome screen finishes without opening any other screen.
 */
package com.pelraria.busniess.welcome;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quaritor.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Declining the launcher's privacy dialog exits (its own class: the consent flag is kept process-wide). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeDeclineTest {

    @Test
    public void decliningExits() throws Exception {
        Activity welcome = WelcomeActivityTest.launch();

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        // Idling lets the work the click posted finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
