/*
 * Builds an explicit intent for the class with optional extras and starts it from the given
 * context; a null context starts nothing.
 */
package com.pelraria.lib.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts activities from any context.
 */
public class ActivityUtils {

    /**
     * Starts the screen without extras.
     */
    public static void startActivity(Context context, Class<?> clazz) {
        startActivity(context, clazz, null);
    }

    /**
     * A context that is not an activity starts the screen in a new task.
     */
    public static void startActivity(Context context, Class<?> clazz, Bundle bundle) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from an application or service context needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform may refuse it with an exception.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as startActivity(Context, Class, Bundle).
     */
    public static void start(Context context, Class<?> clazz, Bundle bundle) {
        startActivity(context, clazz, bundle);
    }
}
