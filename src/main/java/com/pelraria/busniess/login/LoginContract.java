package com.pelraria.busniess.login;

/**
 * Views of the phone-code login flow.
 */
public interface LoginContract {

    /**
     * Phone login screen with captcha retry: the code sent, the login done (with the server's
     * message), or a failure with the server's code ("20" asks for the captcha, "96" for a
     * confirmation).
     */
    interface View2 {
        void onSmsCodeSent();

        void onLoginComplete(String msg);

        void onLoginError(String code, String msg);
    }
}
