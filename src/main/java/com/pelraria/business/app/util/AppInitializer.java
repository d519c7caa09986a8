/*
 * Fills AppEnv's application and context from the given application, or else from the activity's
 * own application. Values already present in AppEnv are never replaced.
 */
package com.pelraria.business.app.util;

import android.app.Activity;
import android.app.Application;

import com.pelraria.business.AppEnv;

/**
 * Makes sure the process-wide environment is in place before a page sets its layout: when the
 * page runs in a process where it was not set up yet, the application is registered in AppEnv.
 */
public class AppInitializer {

    public static void init(Activity activity, Application application) {
        if (application == null && activity != null) {
            application = activity.getApplication();
        }
        // With neither argument usable there is nothing to register, so AppEnv is left as it is.
        if (application == null) {
            return;
        }
        if (AppEnv.getApplication() == null) {
            AppEnv.setApplication(application);
        }
        if (AppEnv.getContext() == null) {
            AppEnv.setContext(application);
        }
    }
}
