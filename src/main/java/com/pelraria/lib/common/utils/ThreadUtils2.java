/*
 * Wraps one cached thread pool. Every run method is an alias that queues a Runnable, while submit
 * returns a Future that carries a Callable's result or exception.
 */
package com.pelraria.lib.common.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared worker pool for background work.
 */
public class ThreadUtils2 {

    /**
     * A cached pool starts a new thread whenever none is idle and reuses idle ones, so the thread
     * count has no bound under load.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ThreadUtils2-" + count.incrementAndGet());
            // Daemon threads, named ThreadUtils2-1, ThreadUtils2-2 and so on, do not keep the JVM
            // from exiting.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runAsync(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        execute(runnable);
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return EXECUTOR.submit(callable);
    }
}
