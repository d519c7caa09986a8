/*
 * Holds process-wide static settings: the application, a context, an enabled flag and a channel
 * id. Each setter writes its field and each getter reads it back, with no checks or copying. Until
 * a setter runs, the getters return null, or false for the flag.
 */
package com.pelraria.business;

import android.app.Application;
import android.content.Context;

public class AppEnv {
    private static Application application;
    private static Context context;
    private static boolean enabled;
    private static String channelId;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        AppEnv.application = application;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppEnv.context = context;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AppEnv.enabled = enabled;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String channelId) {
        AppEnv.channelId = channelId;
    }
}
