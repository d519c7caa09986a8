/*
 * Offers two ways off the caller's thread. One is a Handler on the main looper, which can post
 * work or run it at once when the caller is already there. The other is one lazily started
 * HandlerThread whose Handler runs tasks in order. execute hands work to the ThreadUtils2 pool
 * instead, where tasks may run in parallel.
 */
package com.pelraria.lib.common.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Main-thread posting and one shared background looper thread.
 */
public class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static Handler backgroundHandler;

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    /**
     * Runs at once when already on the main thread, else posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread; if it is, the runnable
        // finishes before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    /**
     * Always posts to the main thread, so the runnable runs after the current message.
     */
    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    /**
     * Handler of the shared background thread; tasks run one after another in posting order.
     */
    public static synchronized Handler getBackgroundHandler() {
        // The method lock makes concurrent first calls start only one background thread. That
        // thread is never quit here, so it lives for the rest of the process.
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("ThreadUtils-background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    public static void runOnBackgroundThread(Runnable runnable) {
        getBackgroundHandler().post(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        runOnBackgroundThread(runnable);
    }

    /**
     * Runs on the shared worker pool of {@link ThreadUtils2}.
     */
    public static void execute(Runnable runnable) {
        ThreadUtils2.execute(runnable);
    }
}
