/*
 * Opens the VIP centre from the user centre's membership button, then talks to the page's native
 * bridge the way its script would. It calls the registered JavaScript interface by reflection and
 * reads back the JavaScript the app evaluates. setUp marks the app foreground and starts the
 * BackendServer, so each test logs in against it. The order request is made with
 * HttpURLConnection, as the page itself would make it. One test follows a purchase through the
 * pay-mode dialog to an unpaid result; the other checks that a task needing login opens the login
 * screen when logged out.
 */
package com.pelraria.busniess.nativeh5.dsbridge.api;

import static com.quaritor.login.model.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.busniess.dialog.PayModeDialog;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.ocr.activity.OcrCenterActivity;
import com.quaritor.backend.BackendServer;
import com.quaritor.backend.Store;
import com.quaritor.login.activity.LoginOcrActivity;
import com.quaritor.login.model.TestLogin;
import com.quaritor.scanner.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The VIP centre page in CommonH5Activity, driven through its JS bridge as the page's script would. */
@RunWith(RobolectricTestRunner.class)
public class VipCentreBridgeTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestLogin.inForeground(app);
        server = BackendServer.start(app);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /**
     * Depth-first search of the view tree that returns the first WebView it finds, or null when
     * there is none under the view.
     */
    public static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** window.OCR_JSToNative.postMessage(message) as the page calls it; returns what the bridge answers at once. */
    public static String postMessage(WebView webView, String message) throws Exception {
        // Looks up the object registered as OCR_JSToNative and calls its postMessage by
        // reflection, since only the method's name and signature are fixed here.
        Object bridge = shadowOf(webView).getJavascriptInterface("OCR_JSToNative");
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        // setAccessible lets the call go through even when the interface's class isn't public.
        post.setAccessible(true);
        String answer = (String) post.invoke(bridge, message);
        // Runs main-thread work the message posted, such as evaluating the callback script, before
        // the caller inspects the WebView.
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /** The page's own request: purchase/create_order with the login token the bridge handed out. */
    public static JSONObject createOrder(BackendServer server, String token, String commodityId) throws Exception {
        // Posts a form-encoded body with the token as a header and returns the response's data
        // object; a missing data field throws a JSONException.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/purchase/create_order").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("commodityId=" + commodityId).getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so a failed request ends the test instead of
        // returning.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    /** From the user centre's membership button: CommonH5Activity with the VIP centre page. */
    public static WebView openVipCentre() throws Exception {
        OcrCenterActivity centre = Robolectric.buildActivity(OcrCenterActivity.class).setup().get();
        // The click only records the started intent, which is then used to build CommonH5Activity
        // by hand.
        centre.findViewById(R.id.tv_membership).performClick();
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), page.getComponent().getClassName());
        CommonH5Activity h5 = Robolectric.buildActivity(CommonH5Activity.class, page).setup().get();
        WebView webView = findWebView(h5.getWindow().getDecorView());
        assertNotNull(webView);
        // The shadow records the URL the page was given rather than loading it.
        assertEquals(ServerUrls.webViewUrl, shadowOf(webView).getLastLoadedUrl());
        return webView;
    }

    @Test
    public void bridgeAnswersAndThePurchaseStaysUnpaid() throws Exception {
        // The token from logIn is what getLogParameter must hand to the page.
        String token = TestLogin.logIn(server, "13700137000");
        WebView webView = openVipCentre();

        // Each message gets two answers: postMessage's return value, and a later javascript: call
        // of the callback named in the message.
        assertEquals(1, new JSONObject(postMessage(webView, "{\"method\":\"getAppVer\",\"callback\":\"onVer\"}")).getInt("code"));
        assertEquals("javascript:onVer('" + LoginState.getVersionName() + "')", shadowOf(webView).getLastEvaluatedJavascript());

        postMessage(webView, "{\"method\":\"getLogParameter\",\"callback\":\"onParams\"}");
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:onParams({"));
        // Strips the "javascript:onParams(" prefix and the closing parenthesis, leaving the JSON
        // object argument.
        JSONObject params = new JSONObject(js.substring("javascript:onParams(".length(), js.length() - 1));
        assertEquals(token, params.getString("login_token"));
        assertEquals(LoginState.getDeviceId(), params.getString("deviceid"));
        assertEquals(AccountManager.getInstance(app).getNickname(), params.getString("nickname"));

        // the page creates the order and asks the app to pay it
        JSONObject order = createOrder(server, params.getString("login_token"), "vip_year");
        // The orderId from create_order goes back to the app together with the commodity's name
        // and price, as the page would send it.
        postMessage(webView, "{\"method\":\"toAppPurchase\",\"callback\":\"onPayResult\",\"params\":{\"orderId\":\""
                + order.getString("orderId") + "\",\"commodityName\":\"年度会员\",\"price\":\"98.00\"}}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayModeDialog);
        // Chooses a payment option in the pay-mode dialog before pressing pay.
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_alipay).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after a frame
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        // pay_order, then the Alipay stand-in answers unpaid: the page hears "-1" and the user "not paid"
        waitFor("the pay result", () -> "javascript:onPayResult('{\"code\":\"-1\"}')".equals(shadowOf(webView).getLastEvaluatedJavascript()));
        assertEquals(app.getString(R.string.s_pay_error), TestLogin.latestToast());
        // The single stored order keeps the chosen payment method but stays UNPAID.
        Store.Order kept = server.store().orders().get(0);
        assertEquals("ALIPAY", kept.payment);
        assertEquals("UNPAID", kept.status);
    }

    @Test
    public void doTaskLoginOpensTheLoginScreenWhenLoggedOut() throws Exception {
        // Logs out first, so the task call finds no account.
        AccountManager.getInstance(app).logout();
        WebView webView = openVipCentre();
        // The message has no callback field; the check is which activity starts, not an evaluated
        // script.
        postMessage(webView, "{\"method\":\"doTask\",\"params\":{\"taskId\":1}}");
        Intent[] next = new Intent[1];
        // The intent is stored while polling because getNextStartedActivity consumes it; a second
        // call would return the next start.
        waitFor("the login screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginOcrActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("from_task_center", next[0].getStringExtra("from"));
    }
}
