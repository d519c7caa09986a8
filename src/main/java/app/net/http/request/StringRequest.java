package app.net.http.request;

import android.os.Handler;

import com.fenvenex.shadow.base.ShadowResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * An HTTP request whose reply body is read as text. Method GET (0) puts the parameters in the
 * query, POST (1) sends them form-encoded. A reply code 200-299 goes to onResponse, anything else
 * (or no reply) to onFailure.
 */
public class StringRequest {
    public static final int GET = 0;
    public static final int POST = 1;

    private static final int TIMEOUT_MS = 15000;

    private final int method;
    private final String url;
    private final ShadowResponse.Listener<String> listener;

    public StringRequest(int method, String url, ShadowResponse.Listener<String> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    /** The request's parameters; none unless a subclass gives them. */
    protected Map<String, String> getParams() {
        return null;
    }

    /** Runs the request on a new thread and delivers the reply through the handler. */
    public void execute(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ShadowResponse<String> response = perform();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (response.code >= 200 && response.code < 300) {
                            listener.onResponse(response);
                        } else {
                            listener.onFailure(response);
                        }
                    }
                });
            }
        }, "StringRequest").start();
    }

    private ShadowResponse<String> perform() {
        HttpURLConnection conn = null;
        try {
            String body = encode(getParams());
            String target = url;
            if (method == GET && body.length() > 0) {
                target = url + (url.contains("?") ? "&" : "?") + body;
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (method == POST) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = in == null ? null : read(in);
            return new ShadowResponse<>(text, code, null);
        } catch (Exception e) {
            return new ShadowResponse<>(null, 0, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }
}
