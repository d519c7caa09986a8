/*
 * Declares the listener a login screen implements for code-sent, success and failure results.
 */
package com.quaritor.login;

public interface LoginCallbacks {

    interface LoginListener {
        void onCodeSent();
        void onLoginSuccess(String extra);
        void onRequestFailed(String action, String msg);
    }
}
