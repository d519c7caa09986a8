/* Stand-in for the app's servers (backend stand-in): one request, its parameters, files and caller. */
package com.quaritor.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelraria.lib.retrofit2.crypto.CipherUtils;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a request the way the app's clients send it: query string, form fields, a JSON body, a
 * multipart body (text parts become parameters, file parts files), and a body that the app's
 * CryptoInterceptor encrypted with CipherUtils (it is decrypted, and the answer is encrypted back).
 * The caller is the account of the "token" header (or, lacking it, the "token" field).
 */
final class Exchange {

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    static final class Part {
        final String name;
        final String filename;
        final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();
    final Store store;
    boolean encrypted;
    private final String headerToken;

    Exchange(HttpExchange http, Store store) throws IOException {
        this.store = store;
        this.method = http.getRequestMethod();
        this.path = normalize(http.getRequestURI().getRawPath());
        this.headerToken = http.getRequestHeaders().getFirst("token");
        parseForm(http.getRequestURI().getRawQuery());
        byte[] body = http.getRequestBody().readAllBytes();
        String type = http.getRequestHeaders().getFirst("Content-Type");
        parseBody(body, type == null ? "" : type);
    }

    /** "/v1/login/" and "//tool/version" both name their endpoint without the extra slashes. */
    static String normalize(String raw) {
        String p = raw == null ? "/" : raw.replaceAll("/{2,}", "/");
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private void parseBody(byte[] body, String rawType) {
        if (body.length == 0) {
            return;
        }
        String type = rawType.toLowerCase();
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE).matcher(rawType);
            if (m.find()) {
                parseMultipart(body, m.group(1));
            }
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.contains("x-www-form-urlencoded")) {
            parseForm(text);
            return;
        }
        if (!text.startsWith("{") && !text.startsWith("[")) {
            // The encrypted channel: Base64 of IV + AES cipher text.
            try {
                text = CipherUtils.decrypt(text);
                encrypted = true;
            } catch (RuntimeException notEncrypted) {
                parseForm(text);
                return;
            }
        }
        parseJson(text);
    }

    private void parseJson(String text) {
        try {
            JsonElement root = JsonParser.parseString(text);
            if (!root.isJsonObject()) {
                return;
            }
            JsonObject o = root.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException e) {
            // not JSON: no parameters
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                params.put(k, v);
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int he = indexOf(body, headEnd, start);
            if (he < 0) {
                break;
            }
            String headers = new String(body, start, he - start, StandardCharsets.UTF_8);
            int dataStart = he + headEnd.length;
            int end = indexOf(body, next, dataStart);
            if (end < 0) {
                end = body.length;
            }
            byte[] data = Arrays.copyOfRange(body, dataStart, end);
            String disposition = "";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    disposition = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            Matcher n = NAME.matcher(disposition);
            Matcher f = FILENAME.matcher(disposition);
            String name = n.find() ? n.group(1) : "";
            if (f.find()) {
                files.add(new Part(name, f.group(1), data));
            } else {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = end + 2;
            if (end >= body.length) {
                break;
            }
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- parameters ----

    String param(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    String require(String key, String what) throws ApiError {
        String v = param(key);
        if (v.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "缺少参数: " + (what == null ? key : what));
        }
        return v;
    }

    /** Base64 text, with or without a "data:image/...;base64," prefix and line breaks. */
    static byte[] decodeBase64(String text) throws ApiError {
        String t = text == null ? "" : text.trim();
        int comma = t.indexOf(',');
        if (t.startsWith("data:") && comma > 0) {
            t = t.substring(comma + 1);
        }
        try {
            byte[] b = Base64.getMimeDecoder().decode(t.replace(' ', '+'));
            if (b.length == 0) {
                throw new ApiError(ApiError.BAD_PARAM, "图片数据为空");
            }
            return b;
        } catch (IllegalArgumentException e) {
            throw new ApiError(ApiError.BAD_PARAM, "图片数据无法解码");
        }
    }

    // ---- the caller ----

    String token() {
        if (headerToken != null && !headerToken.trim().isEmpty()) {
            return headerToken.trim();
        }
        return param("token");
    }

    /** The logged-in account, or null when no token was sent; a token the server never issued is refused (507). */
    Store.Account account() throws ApiError {
        String token = token();
        if (token.isEmpty()) {
            return null;
        }
        Store.Account a = store.accountByToken(token);
        if (a == null) {
            throw new ApiError(ApiError.TOKEN_REJECTED, "登录已失效，请重新登录");
        }
        return a;
    }

    Store.Account requireAccount() throws ApiError {
        Store.Account a = account();
        if (a == null) {
            throw new ApiError(ApiError.NOT_LOGGED_IN, "请先登录");
        }
        return a;
    }

    /** The account, or for a logged-out caller the guest record of its device id (counts for guests). */
    Store.Account subject() throws ApiError {
        Store.Account a = account();
        if (a != null) {
            return a;
        }
        String device = param("deviceid");
        return store.guest(device.isEmpty() ? "unknown-device" : device);
    }
}
