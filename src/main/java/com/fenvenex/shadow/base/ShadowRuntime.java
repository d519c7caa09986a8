package com.fenvenex.shadow.base;

import com.ellefen.android.core.MokeManager;

/**
 * Runtime parts of the SDK that are set up later: the lock-screen manager, when there is one.
 */
public class ShadowRuntime {
    private static final ShadowRuntime INSTANCE = new ShadowRuntime();

    private volatile MokeManager mokeManager;

    public static ShadowRuntime getInstance() {
        return INSTANCE;
    }

    public MokeManager getMokeManager() {
        return mokeManager;
    }

    public void setMokeManager(MokeManager mokeManager) {
        this.mokeManager = mokeManager;
    }
}
