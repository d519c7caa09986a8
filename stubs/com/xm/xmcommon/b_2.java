/*
 * Stand-in for the maker's obfuscated common-parameter SDK (com.xm.xmcommon, not published).
 * Names are kept as the project calls them. Values are read plainly off the device and Build.
 */
package com.xm.xmcommon;

import android.app.Application;
import android.content.Context;

/** The SDK manager: a() the instance, a(app, config) initialises, b() releases. */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private volatile Context context;
    private volatile a_2 config;

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(Application application, a_2 config) {
        this.context = application == null ? null : application.getApplicationContext();
        this.config = config;
    }

    public void b() {
        this.config = null;
    }

    Context context() {
        return context;
    }

    a_2 config() {
        return config;
    }
}
