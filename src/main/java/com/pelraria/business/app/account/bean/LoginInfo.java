/*
 * Serializable record of one platform sign-in: the platform code, the token, and the profile
 * fields sex, nickname, avatar address, open id, union id and registration date. The full
 * constructor fills everything except the registration date, which only its setter sets. The
 * no-argument constructor and the setters build the same record piece by piece.
 */
package com.pelraria.business.app.account.bean;

import java.io.Serializable;

/**
 * One sign-in of an account on one platform (1 phone, 2 WeChat, 3 QQ; the QQ helpers also use 0).
 * Kept in AccountInfo's platform map, so it is saved with the account.
 */
public class LoginInfo implements Serializable {

    /**
     * Fixed, so saved accounts still read back after compatible class changes; changing it makes
     * earlier saved files fail to deserialize, and AccountStorage.load then returns null.
     */
    private static final long serialVersionUID = 1L;

    private int platform;
    /**
     * Must itself be serializable for the record to be saved; Oauth2AccessToken implements
     * Serializable.
     */
    private Oauth2AccessToken token;
    private int sex;
    private String nickname;
    private String figureurl;
    private String openId;
    private String unionid;
    private String regDate;

    public LoginInfo() {
    }

    /**
     * The open id is taken from the token's uid.
     */
    public LoginInfo(int platform, Oauth2AccessToken token, int sex, String nickname, String unionid, String figureurl) {
        this.platform = platform;
        this.token = token;
        this.sex = sex;
        this.nickname = nickname;
        this.unionid = unionid;
        this.figureurl = figureurl;
        // A null token leaves the open id null instead of throwing.
        this.openId = token != null ? token.getUid() : null;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public Oauth2AccessToken getToken() {
        return token;
    }

    public void setToken(Oauth2AccessToken token) {
        this.token = token;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }
}
