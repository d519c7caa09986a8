/*
 * Opens two private SharedPreferences files on first use and caches them in static fields:
 * document_cache for strings, booleans and longs, and sp_name_cancel for the cancel flags. Every
 * write except saveLong uses commit, which writes synchronously and returns whether it succeeded.
 * saveLong uses apply, which returns at once and writes in the background.
 */
package com.pelraria.busniess.ocr.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelraria.business.AppEnv;

/**
 * 本地存储工具类
 * 业务层通过此类进行 SharedPreferences 读写
 */
public class PrefCache {
    private static SharedPreferences docPrefs;
    private static SharedPreferences cancelPrefs;

    // 通用文档 SP（"document_cache"）
    public static boolean saveString(String key, String value) {
        return getDocPrefs().edit().putString(key, value).commit();
    }

    public static String getString3(String key, String defaultValue) {
        return getDocPrefs().getString(key, defaultValue);
    }

    public static boolean getBoolean3(String key, boolean defaultValue) {
        return getDocPrefs().getBoolean(key, defaultValue);
    }

    public static boolean saveBoolean(String key, boolean value) {
        return getDocPrefs().edit().putBoolean(key, value).commit();
    }

    public static boolean getCancelFlag(String key, boolean defaultValue) {
        return getCancelPrefs().getBoolean(key, defaultValue);
    }

    public static boolean saveCancelFlag(String key, boolean value) {
        return getCancelPrefs().edit().putBoolean(key, value).commit();
    }

    public static long getLong3(String key, long defaultValue) {
        return getDocPrefs().getLong(key, defaultValue);
    }

    public static void saveLong(String key, long value) {
        getDocPrefs().edit().putLong(key, value).apply();
    }

    public static void clearDocCache() {
        // Only the sp_name_cancel file is cleared; entries in document_cache survive.
        getCancelPrefs().edit().clear().commit();
    }

    private static SharedPreferences getDocPrefs() {
        if (docPrefs == null) {
            // AppEnv.getContext() must already be available on the first read or write.
            docPrefs = AppEnv.getContext().getSharedPreferences("document_cache", Context.MODE_PRIVATE);
        }
        return docPrefs;
    }

    private static SharedPreferences getCancelPrefs() {
        if (cancelPrefs == null) {
            cancelPrefs = AppEnv.getContext().getSharedPreferences("sp_name_cancel", Context.MODE_PRIVATE);
        }
        return cancelPrefs;
    }
}
