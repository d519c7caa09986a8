/*
 * One shared instance, made when the class loads. getMokeManager always returns null, so every
 * caller has to handle a missing manager.
 */
package com.fenvenex.shadow.base;

import com.ellefen.android.core.MokeManager;

/**
 * Runtime parts of the SDK that are set up later: the lock-screen manager, when there is one
 * (nothing in this build sets one up, so there is none).
 */
public class ShadowRuntime {
    private static final ShadowRuntime INSTANCE = new ShadowRuntime();

    public static ShadowRuntime getInstance() {
        return INSTANCE;
    }

    public MokeManager getMokeManager() {
        return null;
    }
}
