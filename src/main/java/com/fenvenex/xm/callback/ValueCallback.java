/*
 * Called by AdDispatcher.setValue after the store, with the key and the value passed (null for a
 * removal).
 */
package com.fenvenex.xm.callback;

/**
 * Told when a value has been stored in AdDispatcher.
 */
public interface ValueCallback {
    void onValue(String key, String value);
}
