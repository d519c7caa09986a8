package com.pelraria.busniess.login.bean;

/**
 * How a finished login is stored. saveToken false keeps the account without its session token.
 */
public class LoginOptions {

    private final boolean saveToken;

    private LoginOptions(Builder builder) {
        this.saveToken = builder.saveToken;
    }

    public boolean isSaveToken() {
        return saveToken;
    }

    public static class Builder {
        private boolean saveToken = true;

        public Builder setSaveToken(boolean saveToken) {
            this.saveToken = saveToken;
            return this;
        }

        public LoginOptions build() {
            return new LoginOptions(this);
        }
    }
}
