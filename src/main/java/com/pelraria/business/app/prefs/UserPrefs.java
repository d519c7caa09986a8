/*
 * Read-only accessors over three SharedPrefs string keys: the user's source, the visitor source
 * and the invite code. Any code that writes these values must use the same key strings declared
 * here.
 */
package com.pelraria.business.app.prefs;

import com.pelraria.business.common.prefs.SharedPrefs;

/**
 * Where the user came from and the invite code, as kept in SharedPrefs; each is "" until stored.
 */
public class UserPrefs {
    private static final String KEY_FROM = "key_user_from";
    private static final String KEY_FROM_VISITOR = "key_user_from_visitor";
    private static final String KEY_INVITE_CODE = "key_user_invite_code";

    public static String getFrom() {
        return SharedPrefs.getString(KEY_FROM, "");
    }

    public static String getFromVisitor() {
        return SharedPrefs.getString(KEY_FROM_VISITOR, "");
    }

    public static String getInviteCode() {
        return SharedPrefs.getString(KEY_INVITE_CODE, "");
    }
}
