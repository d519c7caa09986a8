/*
 * Keeps one replaceable listener in a lazily built singleton; shouldIntercept and dispatchExit
 * forward to it, and they return false or do nothing while no listener is set.
 */
package com.quaritor.photo;

public class BackInterceptor {
    private InterceptListener listener;

    private static volatile BackInterceptor instance;

    private BackInterceptor() {

    }

    public static BackInterceptor getInstance() {
        // The volatile field plus a second check under the lock stop two racing first callers from
        // each building an instance.
        if (null == instance) {
            synchronized (BackInterceptor.class) {
                if (null == instance) {
                    instance = new BackInterceptor();
                }
            }
        }
        return instance;
    }

    public boolean shouldIntercept() {
        if (null != listener) {
            return listener.onIntercept();
        } else {
            return false;
        }
    }

    public void dispatchExit() {
        if (null != listener) {
            listener.onExit();
        }
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Replaces any earlier listener, since only one is held at a time.
     */
    public void setListener(InterceptListener listener) {
        this.listener = listener;
    }

    public interface InterceptListener {
        boolean onIntercept();

        void onExit();
    }
}
