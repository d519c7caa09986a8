package com.pelraria.busniess.login;

/**
 * Listeners of the old-version account screens.
 */
public interface LoginListener {

    /**
     * Phone binding: the code was sent, the phone was bound (with the server's message), or a step
     * failed with the server's code and message.
     */
    interface Callback {
        void onCodeSent();

        void onBindSuccess(String message);

        void onBindFailure(String code, String message);
    }
}
