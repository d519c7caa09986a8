/*
 * Callback handed to asynchronous bridge methods; they use it to push JavaScript back into the
 * page.
 */
package com.pelraria.busniess.nativeh5.dsbridge;

public interface CompletionHandler<T> {
    void complete(T data);

    void runJavascript(String js);

    /** Sends a javascript: reply back to the page; the name the API handlers call. */
    default void respond(String js) {
        runJavascript(js);
    }
}
