/*
 * Saves and restores OAuth token data in SharedPreferences, one preferences file per platform
 * type. Type 0 uses the QQ file, 1 the WeChat file, and 2 or any other value the Weibo file.
 * saveToken writes seven fields under fixed keys, and loadToken reads the same keys back into a
 * new Oauth2AccessToken, so both must keep the same key set and file mapping.
 */
package com.quaritor.login.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelraria.business.app.account.bean.Oauth2AccessToken;

public class LoginTokenStore {

    /**
     * 授权信息key
     */
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_PAY_TOKEN = "pay_token";
    private static final String KEY_PF = "key_pay_pf";
    private static final String KEY_PFKEY = "key_pay_pf_key";
    /**
     * Writes nothing when the context or token is null; an unknown type shares the type 2 file, so
     * it overwrites that platform's saved data.
     */
    public static void saveToken(Context context, int type, Oauth2AccessToken mAccessToken) {
        if (null == context || null == mAccessToken) {
            return;
        }
        String prefsName = "";
        switch (type) {
            case 0:
                prefsName = "com_qq_sdk_android";
                break;
            case 1:
                prefsName = "com_wx_sdk_android";
                break;
            case 2:
                prefsName = "com_weibo_sdk_android";
                break;
            default:
                prefsName = "com_weibo_sdk_android";
                break;

        }
        SharedPreferences pref = context.getSharedPreferences(prefsName,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_UID, mAccessToken.getUid());
        editor.putString(KEY_ACCESS_TOKEN, mAccessToken.getToken());
        editor.putString(KEY_REFRESH_TOKEN, mAccessToken.getRefreshToken());
        // The expiry is stored as a long under expires_in and read back with a default of 0.
        editor.putLong(KEY_EXPIRES_IN, mAccessToken.getExpiresTime());

        editor.putString(KEY_PAY_TOKEN, mAccessToken.getmPayToken());
        editor.putString(KEY_PF, mAccessToken.getPf());
        editor.putString(KEY_PFKEY, mAccessToken.getPfkey());
        // commit writes synchronously, so the values are persisted when saveToken returns.
        editor.commit();
    }

    /**
     * 读取授权信息
     *
     * @param context
     * @return 保存Token的信息
     */
    public static Oauth2AccessToken loadToken(Context context, int type) {
        // A null context gives null. Otherwise a token object is returned even when nothing was
        // saved, with empty strings and 0 for absent keys, so an unsaved token does not show up as
        // null.
        if (null == context) {
            return null;
        }
        String prefsName = "";
        switch (type) {
            case 0:
                prefsName = "com_qq_sdk_android";
                break;
            case 1:
                prefsName = "com_wx_sdk_android";
                break;
            case 2:
                prefsName = "com_weibo_sdk_android";
                break;
            default:
                prefsName = "com_weibo_sdk_android";
                break;

        }
        Oauth2AccessToken mToken = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences(prefsName,
                Context.MODE_APPEND);
        mToken.setUid(pref.getString(KEY_UID, ""));
        mToken.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        mToken.setRefreshToken(pref.getString(KEY_REFRESH_TOKEN, ""));
        mToken.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0L));
        mToken.setmPayToken(pref.getString(KEY_PAY_TOKEN, ""));
        mToken.setPf(pref.getString(KEY_PF, ""));
        mToken.setPfkey(pref.getString(KEY_PFKEY, ""));
        return mToken;
    }

}
