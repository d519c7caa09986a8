/*
 * Drives the two WeChat entry activities against BackendServer. setUp makes the app foreground
 * through TestLogin, starts the server and installs a WeChat package, and tearDown stops the
 * server. The login test goes from the login screen to the auth request sent to WeChat, then feeds
 * WXEntryActivity a SendAuth response and checks the server account behind the new token. The pay
 * test orders a month of VIP through the bridge page, pays with WeChat, answers with a cancelled
 * PayResp, then checks the page callback, the toast and the unpaid order. installWeChat and
 * fromWeChat are public static so other tests can reuse them.
 */
package com.quaritor.scanner.wxapi;

import static com.quaritor.login.model.TestLogin.latestToast;
import static com.quaritor.login.model.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.webkit.WebView;

import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.busniess.dialog.PayModeDialog;
import com.pelraria.busniess.nativeh5.dsbridge.api.VipCentreBridgeTest;
import com.quaritor.backend.BackendServer;
import com.quaritor.backend.Store;
import com.quaritor.login.activity.LoginOcrActivity;
import com.quaritor.login.model.TestLogin;
import com.quaritor.scanner.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The WeChat app answering through WXEntryActivity (login) and WXPayEntryActivity (pay), with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntriesTest {

    public static final String WECHAT = "com.tencent.mm";
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestLogin.inForeground(app);
        server = BackendServer.start(app);
        installWeChat(app);
    }

    /** The device has WeChat (signed with the certificate the WeChat SDK checks). */
    public static void installWeChat(Application app) throws Exception {
        // The certificate text is read by reflection from the SDK's static WX_APP_SIGNATURE field,
        // so the installed signature matches the SDK's own value.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WECHAT;
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = WECHAT;
        wechat.applicationInfo.metaData = new Bundle(); // where WeChat takes pay requests
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WECHAT + ".pay.PayEntry");
        // Registering with the shadow PackageManager lets lookups of com.tencent.mm find these
        // signatures and the metadata above.
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** The intent the WeChat app starts the entry activity with, carrying the response. */
    public static Intent fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // sdkVersion goes both into its own extra and into the value under _mmessage_checksum, so
        // the two always come from one number.
        int sdkVersion = 0x28000000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", WECHAT)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, sdkVersion, WECHAT))
                .putExtra("_wxapi_command_type", resp.getType());
        return intent;
    }

    @Test
    public void wechatCodeLogsInThroughCallbackWechat() throws Exception {
        AccountManager.getInstance(app).logout();
        Activity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LoginOcrActivity.start(host);
        // A one-element array lets the lambda keep the intent it found, as a lambda cannot assign
        // a local variable.
        Intent[] next = new Intent[1];
        waitFor("the login screen", () -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        LoginOcrActivity login = Robolectric.buildActivity(LoginOcrActivity.class, next[0]).setup().get();
        login.findViewById(R.id.ll_agree_privacy_left).performClick();
        login.findViewById(R.id.ll_wechat_login).performClick();
        // the app asks the server for the state and hands WeChat the auth request
        waitFor("the auth request", () -> {
            // peek leaves the intent queued; the wait ends once a started intent names a component
            // in the WeChat package.
            Intent sent = shadowOf(login).peekNextStartedActivity();
            return sent != null && sent.getComponent() != null && WECHAT.equals(sent.getComponent().getPackageName());
        });

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The assertion below expects the server to key the new account as wx: plus this code.
        resp.code = "wxcode42";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp)).setup().get();
        // The entry is expected to finish at once, while the login completes later, so isLoggedIn
        // is polled.
        assertTrue(entry.isFinishing());
        AccountManager accounts = AccountManager.getInstance(app);
        waitFor("the login", accounts::isLoggedIn);
        Store.Account account = server.store().accountByToken(accounts.getLoginToken());
        assertEquals("wx:wxcode42", account.key);
        assertEquals(1, accounts.getCurPlatform());
        waitFor("the login screen to close", login::isFinishing);
    }

    @Test
    public void wechatPayResultReachesThePayFlow() throws Exception {
        String token = TestLogin.logIn(server, "13600136000");
        WebView page = VipCentreBridgeTest.openVipCentre();
        // The order exists on the server before the page asks to buy it, and its id goes into the
        // toAppPurchase message.
        String orderId = VipCentreBridgeTest.createOrder(server, token, "vip_month").getString("orderId");
        VipCentreBridgeTest.postMessage(page, "{\"method\":\"toAppPurchase\",\"callback\":\"onPayResult\",\"params\":{\"orderId\":\""
                + orderId + "\",\"commodityName\":\"月度会员\",\"price\":\"18.00\"}}");
        // This is checked without waiting, so the dialog must already exist.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayModeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick(); // WeChat is chosen by default
        // Both must hold: the server order records WXPAY, and an activity has been started from
        // the application context.
        waitFor("the pay request to WeChat", () -> "WXPAY".equals(server.store().orders().get(0).payment)
                && shadowOf(app).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals(WECHAT, toWeChat.getComponent().getPackageName());

        // WeChat answers: the user left the payment (unpaid)
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, resp)).setup().get();
        assertTrue(entry.isFinishing());
        // The page learns the result through onPayResult, the callback named in the message, with
        // code -1 for the cancel.
        waitFor("the pay result", () -> "javascript:onPayResult('{\"code\":\"-1\"}')".equals(shadowOf(page).getLastEvaluatedJavascript()));
        assertEquals(app.getString(R.string.s_pay_error), latestToast());
        // A cancelled payment leaves the server order UNPAID.
        assertEquals("UNPAID", server.store().orders().get(0).status);
    }
}
