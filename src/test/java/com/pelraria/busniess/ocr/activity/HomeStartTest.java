/*
 * Starts MainOcrActivity against a BackendServer started for each test and checks what it does at
 * start: the update prompt, the banner, the user's name, and the once-a-day automatic login with
 * the saved token. setUp puts the app in the foreground, marks the privacy prompt as agreed,
 * grants permissions and reports a connected Wi-Fi network, so nothing at start waits on the user.
 * Each test logs in through TestLogin before building the activity. tearDown stops the server,
 * including the instance the last test restarts itself.
 */
package com.pelraria.busniess.ocr.activity;

import static com.quaritor.login.model.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.common.prefs.SharedPrefs;
import com.pelraria.business.update.common.ApkFiles;
import com.pelraria.business.update.dialog.NormalUpInstallDialog;
import com.pelraria.busniess.nativeh5.dsbridge.api.VipCentreBridgeTest;
import com.pelraria.busniess.ocr.bean.BasePicBean;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.quaritor.backend.BackendServer;
import com.quaritor.login.model.TestLogin;
import com.quaritor.scanner.R;
import com.youth.banner.Banner;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the home screen (MainOcrActivity) does at start against the backend stand-in: banner, update, auto login. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestLogin.inForeground(app);
        server = BackendServer.start(app);
        SharedPrefs.setBoolean("key_show_bdd_privacy_policy", false); // agreed at the first start
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported so that the update mode used below can download
        // its package.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void showsTheServersBannerAndUpdate() throws Exception {
        String token = TestLogin.logIn(server, "13500135002");
        server.setUpdate("9.9.9", "3", "Faster scans"); // 3: downloaded over Wi-Fi, then the install prompt
        MainOcrActivity main = Robolectric.buildActivity(MainOcrActivity.class).setup().get();

        // The install prompt comes only after the download, so this wait also covers the download.
        waitFor("the install prompt", () -> ShadowDialog.getLatestDialog() instanceof NormalUpInstallDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The dialog shows the server's update notes in one view and a text containing the version
        // in another.
        assertEquals("Faster scans", ((TextView) update.findViewById(com.pelraria.business.R.id.L)).getText().toString());
        assertTrue(((TextView) update.findViewById(com.pelraria.business.R.id.N)).getText().toString().contains("9.9.9"));
        // The local path is derived from the download URL the server stored, so this locates the
        // file the app wrote.
        File apk = new File(ApkFiles.getApkPath((String) server.store().update.get("downloadUrl")));
        assertTrue(apk.length() > 0); // the package the server serves
        update.dismiss();

        // the banner loads when the member state changes: the user becomes a member (the test
        // marks the order paid) and the member info is refreshed as after a payment
        server.store().markPaid(VipCentreBridgeTest.createOrder(server, token, "vip_year").getString("orderId"));
        // The refresh is called directly, as after a payment, so the member state change reaches
        // the screen without waiting for it to poll.
        MemberModel.getInstance().refreshMemberInfo();
        Banner<?, ?> banner = main.findViewById(R.id.view_banner);
        // Once loaded, the banner is visible and holds exactly one item, whose image URL is the
        // server's base URL plus the static file path.
        waitFor("the banner", () -> banner.getVisibility() == View.VISIBLE && banner.getRealCount() == 1);
        BasePicBean shown = (BasePicBean) banner.getAdapter().getData(0);
        assertEquals(server.baseUrl() + "/files/static/banner1.png", shown.imgUrl);
    }

    @Test
    public void aPhoneLoginShowsTheUserOnHome() throws Exception {
        TestLogin.logIn(server, "13500135003");
        MainOcrActivity main = Robolectric.buildActivity(MainOcrActivity.class).setup().get();
        TextView name = main.findViewById(R.id.tv_username);
        // The expected name ends in the same four digits as the phone number logged in above.
        waitFor("the user's name", () -> "用户5003".equals(name.getText().toString()));
    }

    @Test
    public void theSavedTokenLogsInAgainOnTheFirstStartOfTheDay() throws Exception {
        String token = TestLogin.logIn(server, "13500135000");
        // The name changes on the server only, so the local nickname changes only if the app logs
        // in again with the token.
        server.store().accountByToken(token).name = "Renamed on the web";
        // A last auto-login time one day back makes this start the first of the day, which sends
        // the saved token to the server again.
        SharedPrefs.setLong("key_auto_login_yesterday_to_home", System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        Robolectric.buildActivity(MainOcrActivity.class).setup();
        AccountManager accounts = AccountManager.getInstance(app);
        waitFor("the auto login", () -> "Renamed on the web".equals(accounts.getNickname()));
        assertTrue(accounts.isLoggedIn());
        // After the auto login the saved token is still the login token.
        assertEquals(token, accounts.getLoginToken());
    }

    @Test
    public void aTokenTheRestartedServerForgotLogsOutOnTheFirstStartOfTheDay() throws Exception {
        TestLogin.logIn(server, "13500135001");
        BackendServer.stop();
        // The new server instance knows no tokens, so the saved token is refused on the day's
        // first start and the account ends logged out.
        server = BackendServer.start(app); // the server restarts and knows no tokens
        SharedPrefs.setLong("key_auto_login_yesterday_to_home", System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        Robolectric.buildActivity(MainOcrActivity.class).setup();
        waitFor("the logout", () -> !AccountManager.getInstance(app).isLoggedIn());
    }
}
