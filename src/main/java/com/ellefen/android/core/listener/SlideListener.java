package com.ellefen.android.core.listener;

/**
 * Told when the lock-screen panel has been swiped fully out.
 */
public interface SlideListener {
    void onSlideOut();
}
