/*
 * Stand-in for the app's servers (the API hosts, account host, purchase host, H5 pages and file
 * downloads that UrlConfig/ServerUrls name): one small in-process HTTP server on 127.0.0.1.
 */
package com.quaritor.backend;

import android.content.Context;
import android.util.Log;

import com.pelraria.business.R;
import com.pelraria.lib.retrofit2.crypto.CipherUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in. It listens on 127.0.0.1 at the port of the app's setting
 * (R.integer.backend_port, which also builds every host string UrlConfig reads), keeps its state in
 * memory ({@link Store}) and answers every endpoint the app calls with the {code, message, data}
 * envelope (see {@link AccountApi}, {@link SyncApi}, {@link OcrApi}, {@link PhotoApi}).
 *
 * <p>Tests and the start command call {@link #start(Context)} (or {@link #start(int)}) and
 * {@link #stop()} in-process. The sms code it "sends" is logged as
 * {@code BackendServer: sms code phone=<phone> code=<code>} (System.out and Log.i) and can be read
 * back with {@code store().lastSmsCode(phone)}.
 */
public final class BackendServer {

    static final String TAG = "BackendServer";
    private static final long BIND_WAIT_MS = 120_000L;

    /** One endpoint: reads the exchange, answers a reply (or throws ApiError for a failure envelope). */
    interface Endpoint {
        Reply handle(Exchange ex) throws Exception;
    }

    private static BackendServer current;

    private final Store store = new Store();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final int port;
    private HttpServer http;
    private ExecutorService pool;

    private BackendServer(int port) {
        this.port = port;
        System.setProperty("java.awt.headless", "true");
        // POI logs through log4j-api, which has no implementation here: its simple logger, named
        // up front, spares the "could not find a logging implementation" line.
        if (System.getProperty("log4j2.loggerContextFactory") == null) {
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        }
        new AccountApi(this).register(routes);
        new SyncApi(this).register(routes);
        new OcrApi(this).register(routes);
        new PhotoApi(this).register(routes);
        new PigApi(this).register(routes);
        new BindApi(this).register(routes);
    }

    /** Starts the server on the port of the app's setting R.integer.backend_port (or returns the running one). */
    public static synchronized BackendServer start(Context context) throws IOException {
        return start(context.getResources().getInteger(R.integer.backend_port));
    }

    /** Starts a server with fresh state on the port (or returns the one already running there). */
    public static synchronized BackendServer start(int port) throws IOException {
        if (current != null) {
            if (current.port == port) {
                return current;
            }
            stop();
        }
        BackendServer s = new BackendServer(port);
        s.http = bind(port);
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, TAG);
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::dispatch);
        s.http.start();
        current = s;
        log("started on " + s.baseUrl());
        return s;
    }

    /**
     * Binds 127.0.0.1:port. The port is fixed by the app's setting, so a server of another test JVM
     * may hold it for a while: the bind is retried for up to BIND_WAIT_MS before it fails.
     */
    private static HttpServer bind(int port) throws IOException {
        long until = System.currentTimeMillis() + BIND_WAIT_MS;
        while (true) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            } catch (BindException busy) {
                if (System.currentTimeMillis() > until) {
                    throw busy;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw busy;
                }
            }
        }
    }

    /** Stops the running server, if any; its state is dropped. */
    public static synchronized void stop() {
        if (current == null) {
            return;
        }
        current.http.stop(0);
        current.pool.shutdownNow();
        log("stopped");
        current = null;
    }

    /** The running server, or null. */
    public static synchronized BackendServer current() {
        return current;
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** The server's state: accounts, codes sent, orders, feedback, and the settings a test may change. */
    public Store store() {
        return store;
    }

    // ---- settings for tests ----

    /**
     * Offers an update in tool/version: update_type "1" (prompt), "2" or "3" as UpdateManager reads
     * them; the download is a small file the server serves itself.
     */
    public void setUpdate(String versionName, String updateType, String description) {
        synchronized (store) {
            byte[] apk = OfficeFiles.smallZip("stand-in-update-" + versionName + ".txt",
                    "Update " + versionName + " served by the backend stand-in.");
            String path = store.putBlob("/files/update/scanner-" + versionName + ".apk",
                    "application/vnd.android.package-archive", apk);
            store.update = Reply.map("update_type", updateType, "versionName", versionName,
                    "description", description, "downloadUrl", baseUrl() + path,
                    "title", "发现新版本", "imgUrl", "");
        }
    }

    public void clearUpdate() {
        synchronized (store) {
            store.update = null;
        }
    }

    /** Sets the open-screen entry (a picture the server serves, linking to jumpUrl; number = daily limit). */
    public void setOpenScreen(String jumpUrl, int urlType, int number) {
        synchronized (store) {
            String path = store.putBlob("/files/static/openscreen.png", "image/png",
                    Images.placeholder(720, 1280, 0x4A90E2, "open screen"));
            store.openScreen = Reply.map("title", "open screen", "imgUrl", baseUrl() + path,
                    "jumpUrl", jumpUrl, "urlType", urlType, "number", number);
        }
    }

    // ---- dispatch ----

    private Endpoint route(String path) {
        Endpoint e = routes.get(path);
        if (e == null && path.startsWith("/files/")) {
            e = routes.get("/files/");
        }
        if (e == null && path.startsWith("/h5/")) {
            e = routes.get("/h5/");
        }
        return e;
    }

    private void dispatch(HttpExchange httpExchange) throws IOException {
        Reply reply;
        boolean encrypt = false;
        try {
            Exchange ex = new Exchange(httpExchange, store);
            encrypt = ex.encrypted;
            Endpoint e = route(ex.path);
            if (e == null) {
                reply = Reply.notFound(ex.path);
            } else {
                synchronized (store) {
                    try {
                        reply = e.handle(ex);
                    } catch (ApiError err) {
                        reply = Reply.fail(err.code, err.getMessage());
                    }
                }
            }
            log(ex.method + " " + ex.path + (encrypt ? " (encrypted)" : "") + " -> " + reply.status);
        } catch (Throwable t) {
            t.printStackTrace();
            reply = Reply.fail("500", "服务器内部错误: " + t.getMessage());
        }
        byte[] body = reply.body;
        String type = reply.contentType;
        if (encrypt && reply.status == 200) {
            body = CipherUtils.encrypt(body);
            type = "text/plain;charset=UTF-8";
        }
        httpExchange.getResponseHeaders().set("Content-Type", type);
        httpExchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = httpExchange.getResponseBody()) {
                out.write(body);
            }
        }
        httpExchange.close();
    }

    static void log(String line) {
        System.out.println(TAG + ": " + line);
        try {
            Log.i(TAG, line);
        } catch (RuntimeException notOnAndroid) {
            // plain JVM without the Android runtime: System.out only
        }
    }

    /** Runs the server alone (plain JVM with the app's class path): {@code BackendServer [port]}. */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        Thread.currentThread().join();
    }
}
