/*
 * Goes through the login screens while a BackendServer runs. LoginOcrActivity.start on a bare host
 * opens the login screen. Phone login is then driven with codes read from the server's store, and
 * QQ login is checked both when the app is not installed and when its sign-in screen cancels.
 * Before each test setUp logs the shared AccountManager out and calls TestLogin.inForeground. Each
 * screen is reached by reading the intent the previous activity started and building the next
 * activity from it.
 */
package com.quaritor.login.activity;

import static com.quaritor.login.model.TestLogin.latestToast;
import static com.quaritor.login.model.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.quaritor.backend.BackendServer;
import com.quaritor.login.model.TestLogin;
import com.quaritor.scanner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login screens against the backend stand-in: one-click falls back to phone login, QQ cancels. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server is kept so tests can read the SMS codes and accounts from its store.
        server = BackendServer.start(app);
        AccountManager.getInstance(app).logout(); // the account singleton outlives a test
        TestLogin.inForeground(app);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** LoginOcrActivity.start: the one-click stand-in is not available, so the login screen opens; privacy ticked. */
    private LoginOcrActivity openLoginScreen(Activity host) throws Exception {
        // The resulting start is polled for rather than read at once.
        LoginOcrActivity.start(host);
        Intent[] next = new Intent[1];
        waitFor("the login screen", () -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(LoginOcrActivity.class.getName(), next[0].getComponent().getClassName());
        LoginOcrActivity login = Robolectric.buildActivity(LoginOcrActivity.class, next[0]).setup().get();
        login.findViewById(R.id.ll_agree_privacy_left).performClick();
        return login;
    }

    @Test
    public void phoneCodeLogsInAndAWrongCodeDoesNot() throws Exception {
        Activity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LoginOcrActivity login = openLoginScreen(host);
        login.findViewById(R.id.tv_center_phone).performClick();
        Intent phoneIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneLoginOcrActivity.class.getName(), phoneIntent.getComponent().getClassName());
        PhoneLoginOcrActivity phone = Robolectric.buildActivity(PhoneLoginOcrActivity.class, phoneIntent).setup().get();

        String tel = "13800138000";
        ((EditText) phone.findViewById(R.id.et_phone)).setText(tel);
        // Waiting also until the code button is disabled makes sure the screen has taken the send,
        // not just the server.
        phone.findViewById(R.id.tv_code).performClick();
        waitFor("the sms code", () -> server.store().lastSmsCode(tel) != null && !phone.findViewById(R.id.tv_code).isEnabled());
        // The code is read from the server's store, so the test never needs to know how codes are
        // generated.
        String code = server.store().lastSmsCode(tel);

        // a wrong code (six digits submit by themselves): the server's message, still logged out
        String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
        ((EditText) phone.findViewById(R.id.et_code)).setText(wrong);
        // The wrong code adds one, mod 10, to the last digit only, so 123455 becomes 123456 and
        // 123459 becomes 123450. It keeps six digits and therefore submits itself.
        waitFor("the server's message", () -> "验证码错误".equals(latestToast()));
        AccountManager accounts = AccountManager.getInstance(app);
        assertFalse(accounts.isLoggedIn());
        assertFalse(phone.isFinishing());

        ((EditText) phone.findViewById(R.id.et_code)).setText(code);
        // Entering the right code logs in, and the phone screen finishes itself.
        waitFor("the login", phone::isFinishing);
        assertTrue(accounts.isLoggedIn());
        // The token kept on the device must lead to the same account the server holds for this
        // phone number.
        assertEquals(server.store().accountByPhone(tel), server.store().accountByToken(accounts.getLoginToken()));
        assertTrue(login.isFinishing()); // the login event closes the login screen too
    }

    @Test
    public void qqCancelsAndNothingChanges() throws Exception {
        Activity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LoginOcrActivity login = openLoginScreen(host);
        // the QQ stand-in is not installed: the screen says so and starts nothing
        login.findViewById(R.id.ll_qq_login).performClick();
        // The expected text comes from the string resource, so the check follows the app's own
        // wording.
        assertEquals(app.getString(R.string.no_install_qq), latestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // the QQ sign-in itself: the stand-in cancels, the login screen gets the cancel code
        String[] outcome = new String[1];
        // Calling the manager directly starts the sign-in screen that the button above did not.
        com.quaritor.login.manager.ThirdPartyLoginManager.getInstance().login(login, 0, new com.quaritor.login.callback.LoginCallback() {
            @Override
            public void onSuccess(com.pelraria.business.app.account.bean.LoginInfo info) {
                outcome[0] = "success";
            }

            @Override
            public void onError(int type, int code, String message) {
                outcome[0] = type + "/" + code + "/" + message;
            }
        });
        // The QQ screen is built from the intent the manager started, and its cancel reaches the
        // callback asynchronously.
        Intent qq = shadowOf(login).getNextStartedActivity();
        QQLoginActivity qqScreen = Robolectric.buildActivity(QQLoginActivity.class, qq).setup().get();
        waitFor("the cancel", () -> outcome[0] != null);
        // onError received type 0, code -3 and an empty message.
        assertEquals("0/-3/", outcome[0]);
        assertTrue(qqScreen.isFinishing());
        // After the cancel, no account is logged in and the login screen stays open.
        assertFalse(AccountManager.getInstance(app).isLoggedIn());
        assertFalse(login.isFinishing());
    }
}
