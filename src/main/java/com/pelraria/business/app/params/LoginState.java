/*
 * Static facade that adds login and user getters on top of AppDataRefresher; most are thin aliases
 * for one account, device or preference lookup. A static initializer records, when the class
 * loads, whether the device lock is secure and the formatted boot time. The lock check tries
 * KeyguardManager first and falls back to calling the internal LockPatternUtils.isSecure by
 * reflection.
 */
package com.pelraria.business.app.params;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.pelraria.business.AppEnv;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.app.prefs.UserPrefs;
import com.pelraria.business.identity.DeviceIds;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.lib.common.utils.DateUtils;
import com.xm.xmcommon.c_2;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * LoginState provides the login state of the user, such as the login token.
 */
public class LoginState extends AppDataRefresher {
    /**
     * Computed once at class load and not refreshed afterwards.
     */
    private static boolean keyguardSecure;
    private static String bootTimeText;

    static {
        // This runs on the first use of LoginState, including the first getHeaders call, which
        // reaches getToken. AppEnv.getContext must already return a context by then.
        keyguardSecure = isDeviceSecure(AppEnv.getContext());
        bootTimeText = DateUtils.formatDate(getBootTimeMillis());
    }

    //登录token
    public static String getToken() {
        return AccountManager.getInstance(AppEnv.getContext()).getLoginToken();
    }

    public static boolean isLoggedIn() {
        return AccountManager.getInstance(AppEnv.getContext()).isLoggedIn();
    }

    public static String getAuthParams() {
        return getToken();
    }

    /**
     * getCommonParams and getExtraParams each return a freshly built header map from getHeaders.
     */
    public static Map<String, String> getCommonParams() {
        return getHeaders();
    }

    public static Map<String, String> getExtraParams() {
        return getHeaders();
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static boolean isVip() {
        return MemberModel.getInstance().isVip();
    }

    public static String getAccid() {
        return getUserId();
    }

    public static String getUserName() {
        return AccountManager.getInstance(AppEnv.getContext()).getNickname();
    }

    public static int getLoginType() {
        return AccountManager.getInstance(AppEnv.getContext()).getCurPlatform();
    }

    public static String getIme() {
        return getImei();
    }

    /**
     * Returns "1" for guests and "0" otherwise, via getLoginFlag.
     */
    public static String getIsTourists() {
        return getLoginFlag();
    }

    public static String getDeviceId() {
        return DeviceIds.getDeviceId();
    }

    public static String getVersionName() {
        return getAppVersionName();
    }

    public static String getInstalledVersion() {
        return getAppVersionName();
    }

    public static String getOs() {
        return "android";
    }

    public static String getDevice() {
        return getModel();
    }

    /**
     * No location is collected, so the city is always empty.
     */
    public static String getCity() {
        return "";
    }

    public static String getFrom() {
        return UserPrefs.getFrom();
    }

    public static String getInviteCode() {
        return UserPrefs.getInviteCode();
    }

    public static String getAppQid() {
        return QidHelper.getQid();
    }

    public static String getAppTypeId() {
        return AppEnv.getChannelId();
    }

    public static String getDeviceUid() {
        return c_2.R();
    }

    public static String getDeviceSerial() {
        return c_2.S();
    }

    private static long getBootTimeMillis() {
        // Subtracting time since boot from wall-clock now gives the boot instant in epoch
        // milliseconds. Example: now 1,000,000 and elapsed 400,000 give 600,000. Changing the
        // device clock shifts the result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    private static boolean isDeviceSecure(Context context) {
        boolean secure = true;
        try {
            // isKeyguardSecure exists from API 16. Below that, or when no KeyguardManager is
            // returned, the reflection path is used.
            if (Build.VERSION.SDK_INT >= 16) {
                KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                if (km != null) {
                    secure = km.isKeyguardSecure();
                } else {
                    secure = isLockPatternSecure(context);
                }
            } else {
                secure = isLockPatternSecure(context);
            }
        } catch (Exception e) {
            // Any failure on the KeyguardManager path also falls back to reflection.
            secure = isLockPatternSecure(context);
        }
        return secure;
    }

    private static boolean isLockPatternSecure(Context context) {
        boolean keyguardSecure = false;
        try {
            // The internal platform class is reached by reflection. If it, its Context constructor
            // or isSecure cannot be found or called, the catch leaves the result false.
            Class<?> lockPatternUtilsCls = Class.forName("com.android.internal.widget.LockPatternUtils");
            Object lockPatternUtils = lockPatternUtilsCls.getConstructor(Context.class).newInstance(context.getApplicationContext());

            Method method = lockPatternUtilsCls.getMethod("isSecure");
            keyguardSecure = (Boolean) method.invoke(lockPatternUtils);
        } catch (Exception e) {
        }
        return keyguardSecure;
    }
}
