/*
 * Reads and writes single values in the private SharedPreferences file "wsw", reopening it on
 * every call. Every save uses commit, which writes synchronously on the calling thread. The
 * overloads without a Context use AppEnv's context. The getters catch read exceptions, such as a
 * key stored under another type, log them and fall back.
 */
package com.pelraria.busniess.ocr.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelraria.business.AppEnv;

/**
 * 对SharedPreferences的简单封装
 *
 */
public class SpUtil {
    public static void saveString(Context context, String key, String value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("wsw", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("wsw", Context.MODE_PRIVATE);
        try {
            // A default of "android" is returned as is, without reading the store; a null default
            // throws here, is logged, and the lookup then runs with null.
            if (defaultValue.equals("android")) {
                return defaultValue;
            }
        } catch (Exception e) {
            Log.e("SPTool", e.toString());
        }
        return mSharedPreferences.getString(key, defaultValue);
    }

    public static void saveBoolean(String key, boolean value) {
        saveBoolean(AppEnv.getContext(), key, value);
    }

    /**
     * The context-free saveBoolean overload writes through here.
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("wsw", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        try {
            editor.putBoolean(key, value);
        } catch (Exception e) {
            Log.e("SPTool", e.toString());
        }
        editor.commit();
    }
    
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean(AppEnv.getContext(), key, defaultValue);
    }
    
    /**
     * The context-free getBoolean overload reads through here.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("wsw", Context.MODE_PRIVATE);
        try {
            return mSharedPreferences.getBoolean(key, defaultValue);
        } catch (Exception e) {
            Log.e("SPTool", e.toString());
        }
        // After a failed read this returns false, not defaultValue.
        return false;
    }
    
    
    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("wsw", Context.MODE_PRIVATE);
        try {
            return mSharedPreferences.getLong(key, defaultValue);
        } catch (Exception e) {
            Log.e("SPTool", e.toString());
        }
        // Reached when the key holds a value of another type; defaultValue is returned.
        return defaultValue;
    }

    public static void saveLong(Context context, String key, long value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("wsw", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        try {
            editor.putLong(key, value);
        } catch (Exception e) {
            Log.e("SPTool", e.toString());
        }
        editor.commit();
    }    
    
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("wsw", Context.MODE_PRIVATE);
        try {
            return mSharedPreferences.getInt(key, defaultValue);
        } catch (Exception e) {
            Log.e("SPTool", e.toString());
        }
        // Reached when the key holds a value of another type; defaultValue is returned.
        return defaultValue;
    }
    
    public static void saveInt(Context context, String key, int value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("wsw", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        try {
            editor.putInt(key, value);
        } catch (Exception e) {
            Log.e("SPTool", e.toString());
        }
        editor.commit();
    }    

    public static void remove(Context context, String key) {
        // Removing a key that is not stored still commits and leaves the stored values as they
        // were.
        context.getSharedPreferences("wsw", Context.MODE_PRIVATE).edit().remove(key).commit();
    }
}
