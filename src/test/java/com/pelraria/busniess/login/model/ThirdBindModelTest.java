/*
 * Binds and then unbinds a third-party login for a phone account logged in on the in-process
 * BackendServer. After each call it checks both the server's stored bindings and the app's
 * AccountManager. Every call goes through result, which blocks until the callback answers. The
 * order matters: the unbind needs the earlier bind, and a second unbind of the same platform is
 * expected to be refused with the server's message.
 */
package com.pelraria.busniess.login.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.busniess.login.callback.LoginResultCallback;
import com.quaritor.backend.BackendServer;
import com.quaritor.backend.Store;
import com.quaritor.login.model.TestLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old login's third-party bind and unbind reach the server and change the account. */
@RunWith(RobolectricTestRunner.class)
public class ThirdBindModelTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** Runs the step and returns "ok" or the failure message. */
    private static String result(java.util.function.Consumer<LoginResultCallback> step) throws InterruptedException {
        // A one-element array lets the anonymous callback store the answer that waitFor polls for.
        String[] out = new String[1];
        step.accept(new LoginResultCallback() {
            @Override
            public void onSuccess(LoginInfo info) {
                out[0] = "ok";
            }

            @Override
            public void onFailure(int errorCode, int isShowToast, String errorMsg) {
                // Only the message is kept; the error code and toast flag are dropped, so two
                // failures with the same message look alike.
                out[0] = errorMsg;
            }
        });
        // The answer may arrive after step.accept returns, so this polls until either callback has
        // set it.
        TestLogin.waitFor("answer", () -> out[0] != null);
        return out[0];
    }

    @Test
    public void bindAndUnbindChangeTheAccountOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(app);
        TestLogin.logIn(server, "13800000001");
        // The server's own record of the account, read again after each call to see its bindings.
        Store.Account account = server.store().accountByPhone("13800000001");
        LoginInfo qq = new LoginInfo();
        // Platform 3 is stored on the server as the binding key "3", as the assertion below reads
        // it.
        qq.setPlatform(3);
        qq.setOpenId("qq-open-1");
        qq.setUnionid("qq-union-1");
        qq.setNickname("QQ用户");
        qq.setFigureurl("");

        assertEquals("ok", result(cb -> new ThirdBindModel(app).bind(qq, cb)));
        assertEquals("qq-open-1", account.bindings.get("3"));
        assertNotNull(AccountManager.getInstance(app).getLoginInfo(3));

        assertEquals("ok", result(cb -> new ThirdUnBindModel(app).unbind(qq, cb)));
        assertTrue(account.bindings.isEmpty());
        assertNull(AccountManager.getInstance(app).getLoginInfo(3));

        // the server's refusal reaches the caller
        assertEquals("该账号未绑定", result(cb -> new ThirdUnBindModel(app).unbind(qq, cb)));
    }
}
