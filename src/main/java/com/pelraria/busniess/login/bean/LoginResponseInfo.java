package com.pelraria.busniess.login.bean;

import com.quaritor.login.bean.LoginInfoBean;

/**
 * Old-version login response, the same {code, message, data: profile and token} as the app's
 * LoginInfoBean, read through getters.
 */
public class LoginResponseInfo extends LoginInfoBean {

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
