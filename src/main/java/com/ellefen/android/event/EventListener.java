package com.ellefen.android.event;

/**
 * Told about the lock screen's events (shown, clicked, closed...).
 */
public interface EventListener {
    void onEvent(String name, String value);
}
