package com.pelraria.business.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.pelraria.business.R;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.dialog.LogoutDialog;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The response envelope of ApiClient.requestAsync, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {


    public static class Doc {
        String name;
        int pages;
    }

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Runs one request and returns "ok:<name>/<pages>" or "fail:<code>|<message>" as the callback saw it. */
    private String request(String url, Map<String, String> params) throws Exception {
        final AtomicReference<String> outcome = new AtomicReference<>();
        ApiClient.requestAsync(url, params, new ResultCallback<Doc>() {
            @Override
            public void onSuccess(Doc result) {
                outcome.set("ok:" + result.name + "/" + result.pages);
            }

            @Override
            public void onFailure(String code, String message) {
                outcome.set("fail:" + code + "|" + message);
            }
        });
        long end = System.currentTimeMillis() + 5000;
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return outcome.get();
    }

    @Test
    public void envelopeCodesReachTheCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = server.url("/sync/doc_list").toString();

        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"message\":\"\",\"data\":{\"name\":\"Scan 1\",\"pages\":3}}"));
        Map<String, String> params = new HashMap<>(Collections.singletonMap("docId", "42"));
        assertEquals("ok:Scan 1/3", request(url, params));
        RecordedRequest sent = server.takeRequest(1, TimeUnit.SECONDS);
        // the caller's fields and the common params go out as form fields
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("docId=42"));
        assertTrue(body, body.contains("projectCode=" + app.getString(R.string.m)));

        server.enqueue(new MockResponse().setBody("{\"code\":\"1003\",\"message\":\"no such document\",\"data\":null}"));
        assertEquals("fail:1003|no such document", request(url, null));

        // nothing listens on port 1: the connection is refused
        assertEquals("fail:|" + app.getString(R.string.ag), request("http://127.0.0.1:1/sync/doc_list", null));
    }

    @Test
    public void code507LogsTheAccountOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager accounts = AccountManager.getInstance(app);
        AccountInfo account = new AccountInfo(Collections.singletonMap(1, new LoginInfo()), true, 1);
        account.setOnLine(true);
        account.setLoginToken("t-1");
        accounts.updateAccount(account, null);
        assertTrue(accounts.isLoggedIn());
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();

        server.enqueue(new MockResponse().setBody("{\"code\":\"507\",\"message\":\"signed in elsewhere\"}"));
        assertEquals("fail:507|", request(server.url("/sync/doc_list").toString(), null));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LogoutDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.a).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(accounts.isLoggedIn());

        // a sign-in after that outlives the screen the dialog showed on
        AccountInfo again = new AccountInfo(Collections.singletonMap(1, new LoginInfo()), true, 1);
        again.setOnLine(true);
        again.setLoginToken("t-2");
        accounts.updateAccount(again, null);
        assertTrue(accounts.isLoggedIn());
        screen.pause().stop().destroy();
        assertTrue(accounts.isLoggedIn());
    }
}
