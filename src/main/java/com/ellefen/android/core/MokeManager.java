package com.ellefen.android.core;

import android.content.Intent;

import com.ellefen.android.event.EventListener;

/**
 * The lock-screen manager: follows the host's lifecycle, takes the intents meant for it and tells
 * its listeners about events and requests.
 */
public interface MokeManager {
    /** True when the intent was meant for the lock screen and has been handled. */
    boolean handleIntent(Intent data);

    void resume();

    void pause();

    void stop();

    void destroy();

    void setEventListener(EventListener listener);

    void setRequestListener(RequestListener listener);
}
