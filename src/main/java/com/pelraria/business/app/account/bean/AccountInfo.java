/*
 * Holds account profile and session values as a Serializable bean. The constructor copies a map of
 * LoginInfo keyed by integer platform and stores the current platform id. Token, id, online,
 * invite, mobile, avatar, name, level and signature values go through plain getters and setters.
 */
package com.pelraria.business.app.account.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AccountInfo implements Serializable {

    /**
     * Fixed serialization id; changing it makes previously serialized AccountInfo objects fail to
     * deserialize.
     */
    private static final long serialVersionUID = 7622326531104992489L;

    /**
     * Final and owned by this object; getAccountMap hands out this same map, so callers that
     * modify it change the account's stored entries.
     */
    private final Map<Integer, LoginInfo> mAccountMap = new HashMap<>();
    private int mIntCurPlatform;
    private String mAccid;
    private String mLoginToken;
    private String mMid;
    private String mTsid;
    private boolean isOnLine;
    private String mInviteCode;
    private String mMobile;
    private String avatar;
    private String appellation;
    // 绑定邀请码状态，是否已填写邀请码
    private boolean haveInvited;
    private int level;
    private String signature;

    public void setAccid(String mAccid) {
        this.mAccid = mAccid;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mMobile) {
        this.mMobile = mMobile;
    }

    /**
     * Copies the entries of accountMap into the owned map, so later changes to the caller's map do
     * not show here; a null map makes putAll throw NullPointerException.
     */
    public AccountInfo(Map<Integer, LoginInfo> accountMap, boolean signed, int curPlatform) {
        mAccountMap.putAll(accountMap);
        mIntCurPlatform = curPlatform;
    }

    public int getCurPlatform() {
        return mIntCurPlatform;
    }

    public Map<Integer, LoginInfo> getAccountMap() {
        return mAccountMap;
    }

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public String getAccid() {
        return mAccid;
    }

    public String getLoginToken() {
        return mLoginToken;
    }

    public void setLoginToken(String loginToken) {
        this.mLoginToken = loginToken;
    }

    public String getMid() {
        return mMid;
    }

    public void setMid(String mid) {
        this.mMid = mid;
    }

    public String getTsid() {
        return mTsid;
    }

    public void setTsid(String tsid) {
        this.mTsid = tsid;
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    public void setOnLine(boolean onLine) {
        isOnLine = onLine;
    }

    public String getInviteCode() {
        return mInviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.mInviteCode = inviteCode;
    }


    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isHaveInvited() {
        return haveInvited;
    }

    public void setHaveInvited(boolean haveInvited) {
        this.haveInvited = haveInvited;
    }

}
