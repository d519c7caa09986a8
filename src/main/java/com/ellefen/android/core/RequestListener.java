package com.ellefen.android.core;

/**
 * Told about the lock screen's ad requests.
 */
public interface RequestListener {
    void onRequest(String slot, boolean success);
}
