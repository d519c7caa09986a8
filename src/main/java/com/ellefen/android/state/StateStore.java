package com.ellefen.android.state;

import android.content.Context;

/**
 * Small persistent key/value store of component states (SharedPreferences "moke_state").
 */
public class StateStore {
    public static final String PREFS_NAME = "moke_state";

    public static void put(Context context, String key, String value) {
        context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();
    }
}
