/*
 * Serializable holder of one third-party token. The string fields start as "" so the getters
 * return null only after a setter stores null. setExpiresIn turns a relative lifetime into the
 * absolute expiresTime, and isSessionValid compares that time against the clock.
 */
package com.pelraria.business.app.account.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Third-party sign-in token: the open id (uid), access and refresh tokens, the expiry as an
 * absolute time in milliseconds, and the QQ pay fields.
 */
public class Oauth2AccessToken implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the open id; LoginInfo's full constructor copies it into its openId.
     */
    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    /**
     * Zero until set, so a fresh token never passes isSessionValid.
     */
    private long expiresTime;
    private String mPayToken = "";
    private String pf = "";
    private String pfkey = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /**
     * Takes the lifetime in seconds as text, e.g. "7776000", and stores now plus that lifetime.
     * Empty, "0" or unparsable text leaves the expiry unchanged.
     */
    public void setExpiresIn(String expiresIn) {
        if (TextUtils.isEmpty(expiresIn) || "0".equals(expiresIn)) {
            return;
        }
        try {
            // Example: "7200" read at clock time T ms stores T + 7,200,000; a negative value
            // stores a time already past.
            setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
        } catch (NumberFormatException ignored) {
        }
    }

    /**
     * Valid only with a non-empty token and an expiry strictly after now; an expiry equal to now
     * already counts as expired.
     */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getmPayToken() {
        return mPayToken;
    }

    public void setmPayToken(String mPayToken) {
        this.mPayToken = mPayToken;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getPfkey() {
        return pfkey;
    }

    public void setPfkey(String pfkey) {
        this.pfkey = pfkey;
    }
}
