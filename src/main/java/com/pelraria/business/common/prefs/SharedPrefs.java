/*
 * Stores and reads simple values in one preferences file, opened on first access and cached in a
 * static field. Each getX only forwards to getX2, so both names read the same stored value.
 */
package com.pelraria.business.common.prefs;

import android.content.SharedPreferences;

import com.pelraria.business.AppEnv;

public class SharedPrefs {

    private static SharedPreferences prefs;

    public static void setBoolean(String name, Boolean value) {
        // commit writes synchronously, so each setter blocks until the write finishes. setString
        // also returns whether it succeeded.
        getPreferences().edit().putBoolean(name, value).commit();
    }

    /**
     * The default is unboxed, so a null defvalue throws NullPointerException.
     */
    public static boolean getBoolean2(String name, Boolean defvalue) {
        return getPreferences().getBoolean(name, defvalue);
    }

    public static boolean setString(String name, String value) {
        return getPreferences().edit().putString(name, value).commit();
    }

    public static String getString2(String name, String defvalue) {
        return getPreferences().getString(name, defvalue);
    }

    public static void setLong(String name, long value) {
        getPreferences().edit().putLong(name, value).commit();
    }

    public static long getLong2(String name, long defValue) {
        return getPreferences().getLong(name, defValue);
    }

    public static void remove2(String key) {
        getPreferences().edit().remove(key).commit();
    }

    public static boolean getBoolean(String name, Boolean defvalue) {
        return getBoolean2(name, defvalue);
    }

    public static String getString(String name, String defvalue) {
        return getString2(name, defvalue);
    }

    public static long getLong(String name, long defValue) {
        return getLong2(name, defValue);
    }

    public static int getInt(String name, int defValue) {
        return getPreferences().getInt(name, defValue);
    }

    private static SharedPreferences getPreferences() {
        if (prefs == null) {
            // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
            prefs = AppEnv.getContext().getSharedPreferences("pig", 0);
        }
        return prefs;
    }
}
