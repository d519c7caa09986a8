/*
 * Wraps a toast's context in two layers: getApplicationContext returns a wrapper whose window
 * service is a dynamic proxy around the real WindowManager. Every WindowManager call passes
 * through the proxy to the real object. Only an addView that fails with BadTokenException is
 * logged and turned into a null return; every other exception is rethrown unwrapped.
 */
package com.pelraria.business.common.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Context for a toast view on API 25: the toast takes its WindowManager from the view's
 * application context, and the one handed out here drops the BadTokenException that addView
 * throws when the toast's window token has already gone, instead of crashing the app.
 */
final class SafeToastContext extends ContextWrapper {

    SafeToastContext(Context base) {
        super(base);
    }

    @Override
    public Context getApplicationContext() {
        // A new wrapper is made on every call, and each window-service lookup builds a new proxy,
        // so nothing here is shared between callers.
        return new WindowGuardContext(getBaseContext().getApplicationContext());
    }

    private static final class WindowGuardContext extends ContextWrapper {

        WindowGuardContext(Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(String name) {
            Object service = getBaseContext().getSystemService(name);
            // Other services, and a window service that is not a WindowManager, pass through
            // unchanged.
            if (Context.WINDOW_SERVICE.equals(name) && service instanceof WindowManager) {
                return guard((WindowManager) service);
            }
            return service;
        }
    }

    private static WindowManager guard(final WindowManager base) {
        return (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            // Reflection wraps whatever the real method throws in
                            // InvocationTargetException, so the cause is unpacked before the
                            // check. Rethrowing the cause means callers see the original exception
                            // type.
                            return method.invoke(base, args);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            // Only a failed addView is swallowed; everything else goes on as thrown.
                            if ("addView".equals(method.getName())
                                    && cause instanceof WindowManager.BadTokenException) {
                                Log.e("toast", "e:" + cause.getMessage());
                                return null;
                            }
                            throw cause;
                        }
                    }
                });
    }
}
