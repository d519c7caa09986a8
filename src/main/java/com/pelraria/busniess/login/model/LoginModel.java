package com.pelraria.busniess.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.quaritor.login.LoginCallbacks;
import com.quaritor.login.bean.LoginBean;
import com.quaritor.login.model.BaseLoginModel;
import com.quaritor.login.model.PhoneLoginModel;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.busniess.login.LoginContract;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Phone-code login for PhoneLoginOcrActivity. The code request and the profile fetch after login
 * are PhoneLoginModel's; the login request itself also carries the captcha token and the verify
 * type the screen collects on a retry. Every result goes to the View2 given at construction.
 */
public class LoginModel extends BaseLoginModel {

    private final LoginContract.View2 view;
    private final PhoneLoginModel phoneLoginModel;

    public LoginModel(Context context, LoginContract.View2 view) {
        this.view = view;
        this.phoneLoginModel = new PhoneLoginModel(context, new LoginCallbacks.LoginListener() {
            @Override
            public void onCodeSent() {
                if (LoginModel.this.view != null) {
                    LoginModel.this.view.onSmsCodeSent();
                }
            }

            @Override
            public void onLoginSuccess(String extra) {
                if (LoginModel.this.view != null) {
                    LoginModel.this.view.onLoginComplete(extra);
                }
            }

            @Override
            public void onRequestFailed(String action, String msg) {
                reportError(action, msg);
            }
        });
    }

    /**
     * Every scene uses the login code type PhoneLoginModel sends.
     */
    public void sendSmsCode(String phone, String scene) {
        phoneLoginModel.sendSmsCode(phone);
    }

    public void login(String phone, String smsCode, String captchaToken, String verifyType) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        params.put("source", "1");
        params.put("smsType", "5");
        params.put("projectCode", "scanner");
        if (!TextUtils.isEmpty(captchaToken)) {
            params.put("captchaToken", captchaToken);
        }
        if (!TextUtils.isEmpty(verifyType)) {
            params.put("verifyType", verifyType);
        }
        params.putAll(BaseLoginModel.commonParams());
        HttpRequests.postJsonAsync(ServerUrls.loginUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LoginBean loginBean = TextUtils.isEmpty(result) ? null : GsonUtils.fromJson(result, LoginBean.class);
                if (loginBean != null && TextUtils.equals("0", loginBean.code) && loginBean.data != null
                        && !StringUtils.isEmpty(loginBean.data.token)) {
                    // Saves the profile and then reports onLoginComplete through the listener.
                    phoneLoginModel.fetchUserInfo(loginBean.data.token);
                } else {
                    reportError(loginBean != null ? loginBean.code : "-1",
                            loginBean != null ? loginBean.message : AppEnv.getContext().getString(R.string.login_fail));
                }
            }

            @Override
            public void onFailure(String desc) {
                reportError("", AppEnv.getContext().getString(R.string.bad_net_work));
            }
        });
    }

    private void reportError(String code, String msg) {
        if (view != null) {
            view.onLoginError(code, msg);
        }
    }
}
