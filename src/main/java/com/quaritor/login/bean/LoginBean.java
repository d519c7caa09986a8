/*
 * Holds a parsed login response: a status code, a message, and a data block carrying the login
 * status and the issued token.
 */
package com.quaritor.login.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {

    public String code;
    public String message;
    public Data data;

    public static class Data {
        public String loginStatus;
        public String token;
    }
}
