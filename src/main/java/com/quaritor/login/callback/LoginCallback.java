/*
 * Receives the outcome of a third-party login; in the callers shown, onError's type is 0 for the
 * QQ flow and 1 for the WeChat flow.
 */
package com.quaritor.login.callback;

import com.pelraria.business.app.account.bean.LoginInfo;

public interface LoginCallback {
    /**
     * 登录成功
     */
    void onSuccess(LoginInfo loginInfo);

    /**
     * 登录失败
     */
    void onError(int type, int code, String errorMessage);
}
