/*
 * Static holder for the current session's access token, user id and refresh token, where each
 * setter overwrites the stored value. The device id is not stored; it is read from CommonParams on
 * every call.
 */
package com.pelraria.business;

import com.xm.xmcommon.CommonParams;

/**
 * 用户会话信息
 */
public class UserSession {
    private static String accessToken;
    private static String userId;
    private static String refreshToken;

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String accessToken) {
        UserSession.accessToken = accessToken;
    }

    public static void setUserId(String userId) {
        UserSession.userId = userId;
    }

    public static String getDeviceId() {
        return CommonParams.getDeviceId();
    }


    public static void setRefreshToken(String refreshToken) {
        UserSession.refreshToken = refreshToken;
    }
}
