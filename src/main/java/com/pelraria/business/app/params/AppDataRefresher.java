/*
 * Static source of device, account and app values sent with network requests. Most getters read
 * AccountManager, other helpers or c_2 on every call, so nothing from the account is cached. The
 * only stored values are the two UM ids, which are set from outside. getHeaders builds the header
 * map from c_2.H() plus the project code, the login token and those UM ids.
 */
package com.pelraria.business.app.params;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.pelraria.business.AppEnv;
import com.pelraria.business.UserSession;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.common.prefs.SharedPrefs;
import com.pelraria.busniess.ocr.util.AppVersionUtils;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.xm.xmcommon.c_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设备、用户信息及公共请求参数的获取
 */
public class AppDataRefresher {
    private static String appId = "";
    private static String umDeviceId;
    private static String umMac;

    public static String getImei() {
        return c_2.h();
    }

    public static String getOaid() {
        return c_2.i();
    }

    public static String getUserId() {
        return AccountManager.getInstance(AppEnv.getContext()).getAccid();
    }

    public static String getUserPhone() {
        return AccountManager.getInstance(AppEnv.getContext()).getMid();
    }

    public static String getChannelName() {
        return ChannelUtils.getChannel(AppEnv.getContext());
    }

    public static String getOsVersion() {
        return c_2.b();
    }

    public static String getAppVersionName() {
        return AppVersionUtils.getVersionName(AppEnv.getContext());
    }

    public static String getScreenSize() {
        return c_2.l();
    }

    public static String getBrand() {
        return c_2.m();
    }

    public static String getModel() {
        return c_2.n();
    }

    public static String getNetworkType() {
        return String.valueOf(NetworkUtils.getNetworkType2(AppEnv.getContext()));
    }

    public static String getCarrier() {
        // Returns the name of the network operator the device is registered with, which can be
        // empty.
        return ((TelephonyManager) AppEnv.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    public static String getLoginFlag() {
        // A guest account gives "1", anything else "0".
        return AccountManager.getInstance(AppEnv.getContext()).isGuest() ? "1" : "0";
    }

    public static String getUserInfoJson() {
        LoginInfo info = AccountManager.getInstance(AppEnv.getContext()).getCurrentLoginInfo();
        // The fields start as the text "null", so the JSON still has every key when there is no
        // login info.
        String sex = "null";
        String regts = "null";
        String usertype = "null";
        if (info != null) {
            // Appending "" turns each value into text whatever its type, so for example 1 is sent
            // as "1".
            sex = info.getSex() + "";
            regts = info.getRegDate() + "";
            usertype = info.getPlatform() + "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("sex", sex);
            json.put("bd", "null");
            json.put("regts", regts);
            // Read from SharedPrefs; "0" when no install time was stored.
            json.put("lastinstall", SharedPrefs.getString("install_time_last", "0"));
            json.put("usertype", usertype);
            return json.toString();
        } catch (Exception ex) {
            return "null";
        }
    }

    /**
     * AccountManager calls this after every account change; nothing is cached from the account
     * here, since the getters above read AccountManager each time.
     */
    public static void refresh() {
    }

    /**
     * Empty until setUmDeviceId gives an id: the value goes into every request's form fields, and
     * Retrofit fails the whole request on a null field.
     */
    public static String getUmDeviceId() {
        return umDeviceId == null ? "" : umDeviceId;
    }

    public static void setUmDeviceId(String umDeviceId) {
        AppDataRefresher.umDeviceId = umDeviceId;
    }

    public static String getUmMac() {
        return umMac == null ? "" : umMac;
    }

    public static void setUmMac(String umMac) {
        AppDataRefresher.umMac = umMac;
    }

    public static Map<String, String> getHeaders() {
        // c_2.H() may return null, in which case a new empty map is used.
        Map<String, String> headers = c_2.H();
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("projectCode", AppEnv.getChannelId());
        // Drops any "lt" entry from the map before the token header is added.
        headers.remove("lt");
        // LoginState.getToken reads AccountManager, so the token reflects the login at the time of
        // each call; put replaces any token already in the map.
        headers.put("token", LoginState.getToken());
        headers.put("ummac", AppDataRefresher.getUmMac());
        headers.put("umDeviceId", AppDataRefresher.getUmDeviceId());
        return headers;
    }
}
