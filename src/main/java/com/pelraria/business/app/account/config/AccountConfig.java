/*
 * Two process-wide static flags that start false and hold whatever was last assigned.
 */
package com.pelraria.business.app.account.config;

/**
 * Login flags the login screens set: whether a login is under way and whether it is the phone
 * login.
 */
public class AccountConfig {
    public static boolean isLogin;
    public static boolean isPhoneLogin;
}
