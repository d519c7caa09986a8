/*
 * Tests PersonalCenterActivity's account binding against a local backend, each test starting its
 * own server. The phone test reaches the screen through the settings list, binds a number in a
 * dialog and reads the SMS code from the server's store. The WeChat test signs in with WeChat and
 * sends an auth request from the screen. It then feeds a made-up WeChat response to
 * WXEntryActivity and checks that the binding is saved while the login token stays the same.
 */
package com.pelraria.busniess.personalcenter;

import static com.quaritor.login.model.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.busniess.pig.activity.SettingPigActivity;
import com.quaritor.backend.BackendServer;
import com.quaritor.login.model.TestLogin;
import com.quaritor.login.model.ThirdLoginModel;
import com.quaritor.scanner.R;
import com.quaritor.scanner.wxapi.WXEntryActivity;
import com.quaritor.scanner.wxapi.WeChatEntriesTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen's "bind account" row opens the personal centre, which binds a phone with its sms code. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    /**
     * Each test starts its own server; this stops whichever one ran.
     */
    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void bindsAPhoneWithTheCodeTheServerSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(app);
        // The token is kept so the account record can be found in the store afterwards.
        String token = TestLogin.logIn(server, "13700137001");

        SettingPigActivity settings = Robolectric.buildActivity(SettingPigActivity.class).setup().get();
        RecyclerView rows = settings.findViewById(R.id.lb);
        // The rows must be measured and laid out before row 6 has a view holder to click.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 3000);
        rows.findViewHolderForAdapterPosition(6).itemView.performClick(); // 绑定账号
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), open.getComponent().getClassName());

        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class, open).setup().get();
        assertEquals("绑定账号", ((TextView) centre.findViewById(R.id.s2)).getText().toString());
        TextView phoneStatus = centre.findViewById(R.id.so);
        assertEquals(app.getString(R.string.dw), phoneStatus.getText().toString()); // no phone bound yet

        Thread.sleep(600); // one tap per half second
        // This row opens the phone-binding dialog, and running the looper makes it show before it
        // is read.
        centre.findViewById(R.id.ly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.cw)).setText("13700137002");
        // Asking for a code makes the server record it for that phone, which the test then reads
        // back from the store.
        dialog.findViewById(R.id.rc).performClick();
        waitFor("the sms code", () -> server.store().lastSmsCode("13700137002") != null);
        ((EditText) dialog.findViewById(R.id.cv)).setText(server.store().lastSmsCode("13700137002"));
        // Runs the text change's main-thread work before the confirm button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.bf).performClick();
        // c1 is the bound status text, which the row shows once the server confirms.
        waitFor("the binding", () -> app.getString(R.string.c1).equals(phoneStatus.getText().toString()));
        assertFalse(dialog.isShowing());
        // The server now holds the new phone on the same account, found by the original token.
        assertEquals("13700137002", server.store().accountByToken(token).phone);
        // Platform 1 is the phone, and the app now keeps login info for it.
        assertNotNull(AccountManager.getInstance(app).getLoginInfo(1));
        assertEquals("绑定成功", TestLogin.latestToast());
    }

    @Test
    public void bindsWeChatWithoutLoggingInAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(app);
        WeChatEntriesTest.installWeChat(app);
        // signed in with WeChat: this screen numbers platforms 1 phone, 2 WeChat, 3 QQ and shows
        // WeChat unbound (after a phone login, saved as platform 2, it shows WeChat bound)
        AccountManager accounts = AccountManager.getInstance(app);
        // This signs in through WeChat's auth-code path, so the account starts with WeChat unbound
        // on this screen.
        new ThirdLoginModel(app).loginWithAuthCode("wxsignin1", "", null);
        waitFor("the WeChat sign-in", accounts::isLoggedIn);
        String token = accounts.getLoginToken();

        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        centre.findViewById(R.id.m0).performClick(); // 微信
        // Peeking leaves the intent in place. The wait ends once the tap has sent an intent to
        // WeChat's package.
        waitFor("the auth request", () -> {
            Intent sent = shadowOf(app).peekNextStartedActivity();
            return sent != null && WeChatEntriesTest.WECHAT.equals(sent.getComponent().getPackageName());
        });
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wxbind7";
        // The response carries the state bind, and the test expects a binding on the current
        // account, not a new sign-in.
        resp.state = "bind";
        // Building WXEntryActivity from an intent holding the response delivers it, just as WeChat
        // would after the user agrees.
        Robolectric.buildActivity(WXEntryActivity.class, WeChatEntriesTest.fromWeChat(WXEntryActivity.class, resp)).setup();
        TextView status = centre.findViewById(R.id.uz);
        waitFor("the binding", () -> app.getString(R.string.c1).equals(status.getText().toString()));
        // The code is stored under the key 2, WeChat's platform number.
        assertEquals("wxbind7", server.store().accountByToken(token).bindings.get("2"));
        // The login token did not change, so binding did not log the user in again.
        assertEquals(token, accounts.getLoginToken());
    }
}
