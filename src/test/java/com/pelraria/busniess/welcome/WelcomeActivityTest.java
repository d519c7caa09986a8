/*
 * Starts whichever activity the manifest declares as the launcher, accepts the privacy dialog and
 * grants the permissions then requested. It then follows the started intent to MainOcrActivity and
 * checks that its home fragment is showing. launch() is shared with WelcomeDeclineTest, which
 * covers declining in a separate class because consent is kept for the whole process.
 */
package com.pelraria.busniess.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.pelraria.busniess.ocr.activity.HomeFragment;
import com.pelraria.busniess.ocr.activity.MainOcrActivity;
import com.pelraria.busniess.privacy.PrivacyDialog;
import com.quaritor.scanner.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The launcher of the manifest: privacy consent, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** Starts the activity the package manager gives for the launcher intent; the privacy dialog shows. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Going through the package manager tests the manifest's launcher entry instead of naming
        // the class directly.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the dialog shows 300 ms later
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The privacy dialog must be the latest dialog, and it must already be showing.
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
        return activity;
    }

    @Test
    public void agreeingOpensTheHomeScreen() throws Exception {
        Activity welcome = launch();
        assertTrue(welcome instanceof WelcomeActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Agreeing closes the dialog once the looper runs, and the start-up permission request
        // follows.
        dialog.findViewById(R.id.tv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // the start-up permissions are asked for; the person grants them
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        // Robolectric delivers no permission result by itself, so the permissions are granted on
        // the application and the callback is called by hand with matching results.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // With every permission granted, the welcome screen finishes and has started the main
        // screen.
        assertTrue(welcome.isFinishing());

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainOcrActivity.class.getName(), next.getComponent().getClassName());
        MainOcrActivity main = Robolectric.buildActivity(MainOcrActivity.class, next).setup().get();
        // Idling runs the fragment transaction, so the home fragment exists and is resumed before
        // it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertTrue(home.isResumed());
        assertTrue(home.getView().isShown());
    }
}
