/*
 * Holds one reply's body, HTTP code and exception in final public fields; the nested Listener gets
 * such an object on success or on failure, and callers read code and error to tell why.
 */
package com.fenvenex.shadow.base;

/**
 * Reply to a request sent through ShadowConfig.sendRequest: the body (or null) and the HTTP code
 * (0 when no reply came).
 */
public class ShadowResponse<T> {

    public interface Listener<T> {
        void onResponse(ShadowResponse<T> response);

        void onFailure(ShadowResponse<T> response);
    }

    public final T result;
    public final int code;
    public final Exception error;

    public ShadowResponse(T result, int code, Exception error) {
        this.result = result;
        this.code = code;
        this.error = error;
    }
}
