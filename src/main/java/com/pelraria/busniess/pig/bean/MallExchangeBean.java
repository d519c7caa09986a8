/*
 * Gson model of the exchange answer; MallPresenter treats code "0" as success and then stores
 * data's balance when it is present and not empty.
 */
package com.pelraria.busniess.pig.bean;

import java.io.Serializable;

/**
 * Exchange response: {code, message, data: {balance}}; balance is what is left after the exchange.
 */
public class MallExchangeBean implements Serializable {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Kept as the string the server sent and stored as is under balance_coins; it is never
         * parsed to a number here.
         */
        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
