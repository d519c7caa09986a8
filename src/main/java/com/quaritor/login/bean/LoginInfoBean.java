/*
 * Holds a parsed user-info response whose profile data the login models save as the account; they
 * overwrite its token field with the token used for the request first.
 */
package com.quaritor.login.bean;

import java.io.Serializable;

public class LoginInfoBean implements Serializable {
    public String code;
    public String message;
    public Data data;

    public static class Data {
        public int id;
        public String imgUrl;
        public String name;
        public String passId;
        public String token;
        public String accId;
        public String createTime;
    }
}
