/*
 * Drives the user centre against a local BackendServer. It logs in, checks the shown name, taps
 * each entry and checks which activity or web page URL the tap starts, then logs out from
 * settings. Every tap goes through tap, which first drains the main looper and sleeps so the click
 * guards accept the next tap, and then returns whatever the tap started. A second test covers the
 * older About screen and its toasts.
 */
package com.pelraria.busniess.ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.quaritor.backend.BackendServer;
import com.quaritor.login.model.TestLogin;
import com.quaritor.scanner.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user centre's pages: account, recycle bin, VIP centre, agreement, About, settings and log out. */
@RunWith(RobolectricTestRunner.class)
public class OcrCenterPagesTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click guard re-arms through the looper
        // Stop runs after each test, including the one that never starts a server.
        BackendServer.stop();
    }

    /** Taps the view (once ButterKnife and the page throttle take a tap again) and returns what it started. */
    private static Intent tap(Activity screen, int id) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600); // H5Launcher opens at most one page per half second
        screen.findViewById(id).performClick();
        // Returns null when the tap started nothing; the back and exit taps ignore that result.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void userCentreShowsTheAccountOpensItsPagesAndLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(app);
        // logIn returns the session token, and the expected name is read from the server's store
        // for that token.
        String token = TestLogin.logIn(server, "13700137000");
        String name = server.store().accountByToken(token).name;

        OcrCenterActivity centre = Robolectric.buildActivity(OcrCenterActivity.class).setup().get();
        assertEquals(name, ((TextView) centre.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(RecycleBinActivity.class.getName(), tap(centre, R.id.rl_recyclebin).getComponent().getClassName());
        Intent vip = tap(centre, R.id.tv_membership);
        assertEquals(CommonH5Activity.class.getName(), vip.getComponent().getClassName());
        // The VIP entry opens CommonH5Activity on ServerUrls.webViewUrl, while the
        // rl_mission_center row opens the agreement URL.
        assertEquals(ServerUrls.webViewUrl, vip.getStringExtra("url"));
        assertEquals(ServerUrls.userAgreementUrl, tap(centre, R.id.rl_mission_center).getStringExtra("url"));

        Intent about = tap(centre, R.id.rl_about);
        Activity aboutPage = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("version 1.7.0", ((TextView) aboutPage.findViewById(R.id.tv_version)).getText().toString());
        // Only a substring is checked, because a timestamp value follows the query key.
        assertTrue(tap(aboutPage, R.id.tv_licence).getStringExtra("url").contains("/licence.html?timestamp="));
        assertTrue(tap(aboutPage, R.id.tv_privacy).getStringExtra("url").contains("/privacy.html?timestamp="));
        tap(aboutPage, R.id.iv_back);
        assertTrue(aboutPage.isFinishing());

        Intent settingsIntent = tap(centre, R.id.rl_setting);
        Activity settings = Robolectric.buildActivity(OcrCenterSettingActivity.class, settingsIntent).setup().get();
        assertEquals(name, ((TextView) settings.findViewById(R.id.tv_username)).getText().toString());
        tap(settings, R.id.tv_exit);
        // Logging out from settings clears LoginState and finishes the settings screen.
        assertFalse(LoginState.isLoggedIn());
        assertTrue(settings.isFinishing());
        // Calling onResume directly is enough to make the centre replace the name with the login
        // prompt.
        centre.onResume(); // back in the user centre: the login prompt instead of the name
        assertEquals(app.getString(R.string.s_click_login), ((TextView) centre.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void olderAboutPageShowsTheInstalledVersion() throws Exception {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("v 1.0.0(1)", ((TextView) about.findViewById(R.id.uu)).getText().toString());
        tap(about, R.id.t1);
        // Each tap is compared with TestLogin.latestToast, so t1 and st must each raise the toast
        // holding their own string resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.e_), TestLogin.latestToast());
        tap(about, R.id.st);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ea), TestLogin.latestToast());
        tap(about, R.id.ey);
        assertTrue(about.isFinishing());
    }
}
