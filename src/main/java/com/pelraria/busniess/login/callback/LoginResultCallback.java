package com.pelraria.busniess.login.callback;

import com.pelraria.business.app.account.bean.LoginInfo;

/**
 * Result of an old-version login step (third-party sign-in, bind, unbind).
 */
public interface LoginResultCallback {

    void onSuccess(LoginInfo info);

    /**
     * isShowToast is 1 when the step has already shown errorMsg to the user.
     */
    void onFailure(int errorCode, int isShowToast, String errorMsg);
}
