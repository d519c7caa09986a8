/*
 * Checks the two request paths of HttpRequests against a MockWebServer on the loopback address.
 * postSync sends the params as JSON encrypted with CipherUtils, decrypts the reply and returns it
 * as a string, and passes an unencrypted reply through unchanged. postJsonAsync posts plain JSON
 * and hands the response body to its callback once the main looper is idled.
 */
package com.pelraria.business.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelraria.lib.retrofit2.crypto.CipherUtils;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The encrypted client and the JSON client of HttpRequests, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestsTest {


    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void postSyncRoundTripsThroughCipherUtils() throws Exception {
        String answer = "{\"code\":\"0\",\"message\":\"\",\"data\":{\"balance\":7}}";
        // The queued reply is encrypted with the same CipherUtils that the client decrypts with,
        // so the round trip works only if both sides agree.
        server.enqueue(new MockResponse().setBody(new String(CipherUtils.encrypt(answer.getBytes("UTF-8")), "UTF-8")));
        Map<String, String> params = new HashMap<>();
        params.put("docId", "42");

        assertEquals(answer, HttpRequests.postSync(server.url("/image/ocr_balance").toString(), params));

        RecordedRequest sent = server.takeRequest(1, TimeUnit.SECONDS);
        String wire = sent.getBody().readUtf8();
        // The parameter name must not appear in the raw body, which shows the params are not sent
        // as plain form fields.
        assertFalse(wire, wire.contains("docId"));
        // Decrypting the body on the wire gives a JSON object that holds the caller's params plus
        // the common projectCode.
        JSONObject body = new JSONObject(CipherUtils.decrypt(wire));
        assertEquals("42", body.getString("docId"));
        assertTrue(body.has("projectCode"));

        // a 200 answer that is not encrypted reaches the caller as received
        server.enqueue(new MockResponse().setBody("{\"code\":\"500\"}"));
        // postSync also accepts a null params map.
        assertEquals("{\"code\":\"500\"}", HttpRequests.postSync(server.url("/image/ocr_balance").toString(), null));
    }

    @Test
    public void postJsonAsyncSendsJson() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\"}"));
        Map<String, String> params = new HashMap<>();
        params.put("docId", "42");
        final AtomicReference<String> result = new AtomicReference<>();
        HttpRequests.postJsonAsync(server.url("/transform/convert").toString(), params, new ResultCallback() {
            @Override
            public void onSuccess(String body) {
                result.set(body);
            }

            @Override
            public void onFailure(String error) {
                result.set("fail:" + error);
            }
        });
        // The callback may be posted to the main looper, so the loop keeps idling it for up to 5
        // seconds.
        long end = System.currentTimeMillis() + 5000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("{\"code\":\"0\"}", result.get());

        RecordedRequest sent = server.takeRequest(1, TimeUnit.SECONDS);
        // The header is checked by prefix because a charset may follow the media type.
        assertTrue(sent.getHeader("Content-Type"), sent.getHeader("Content-Type").startsWith("application/json"));
        // Unlike the postSync body, this body is read as plain JSON without decrypting.
        assertEquals("42", new JSONObject(sent.getBody().readUtf8()).getString("docId"));
    }
}
