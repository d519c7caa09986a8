/* Stand-in for the app's servers (backend stand-in): one HTTP answer (envelope, page or file). */
package com.quaritor.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An answer: the {code, message, data} envelope as JSON (code as a string, the way the app's
 * ApiClient reads it with optString and its Gson beans accept it), an HTML page or raw bytes.
 */
final class Reply {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply ok(Object data) {
        return envelope("0", "success", data);
    }

    static Reply ok(String message, Object data) {
        return envelope("0", message, data);
    }

    static Reply fail(String code, String message) {
        return envelope(code, message, null);
    }

    static Reply envelope(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return new Reply(200, "application/json;charset=UTF-8", GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(String html) {
        return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** A file the server keeps, or 1004 when there is none. */
    static Reply file(Store.Blob b) throws ApiError {
        if (b == null) {
            throw new ApiError(ApiError.NOT_FOUND, "文件不存在");
        }
        return bytes(b.type, b.data);
    }

    static Reply notFound(String path) {
        return new Reply(404, "text/plain;charset=UTF-8", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** A helper for building the data objects in field order. */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }
}
