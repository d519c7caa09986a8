/*
 * Builds a VIEW intent for a link in the app's own scheme, checks that the manifest routes it to
 * ShareInstallWakeUpActivity, and runs that activity. The activity must finish at once and start
 * the launcher activity with isShare set. It must also keep the full link for
 * ShareInstallHandler.getWakeUpLink and store the invite query value in the handler's preferences.
 */
package com.pelraria.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.pelraria.busniess.welcome.share.ShareInstallHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A share link of the app's scheme restarts the app marked isShare and keeps the link. */
@RunWith(RobolectricTestRunner.class)
public class ShareInstallWakeUpActivityTest {

    @Test
    public void shareLinkRestartsTheAppWithIsShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("quaritorscanner://open?invite=A7"));
        // With the BROWSABLE category added, the link resolves only if the activity's intent
        // filter also lists that category.
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(ShareInstallWakeUpActivity.class.getName(), handler.activityInfo.name);

        // The class is loaded from the resolved name, so it is the manifest entry that gets
        // exercised.
        Activity wake = Robolectric.buildActivity(Class.forName(handler.activityInfo.name).asSubclass(Activity.class), link).setup().get();
        assertTrue(wake.isFinishing());
        Intent restart = shadowOf(wake).getNextStartedActivity();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Comparing components checks the package and the class together.
        assertEquals(launcher.getComponent(), restart.getComponent());
        assertTrue(restart.getBooleanExtra("isShare", false));
        assertEquals("quaritorscanner://open?invite=A7", ShareInstallHandler.getWakeUpLink(app));
        // The invite parameter's value, A7 here, is stored under the key invite.
        assertEquals("A7", app.getSharedPreferences(ShareInstallHandler.PREFS, 0).getString("invite", null));
    }
}
