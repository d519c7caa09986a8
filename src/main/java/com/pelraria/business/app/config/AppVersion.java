/*
 * Thin facade for the settings screens: both methods hand straight over to LoginState's version
 * name and logged-in check.
 */
package com.pelraria.business.app.config;

import com.pelraria.business.app.params.LoginState;

/**
 * The installed version name and the login state, as shown on the settings screens.
 */
public class AppVersion {

    public static String getVersionName() {
        return LoginState.getVersionName();
    }

    public static boolean isLogin() {
        return LoginState.isLoggedIn();
    }
}
