/*
 * Runs SMS login and reports each step to the LoginListener given at construction. sendSmsCode
 * requests a code for a phone number. loginWithSms exchanges the phone and code for a token.
 * fetchUserInfo then uses that token to load the profile, save it as the account and request
 * membership info before reporting success. Network failures are reported with an empty code and
 * the bad_net_work string, server rejections with the server's code and message.
 */
package com.quaritor.login.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quaritor.login.LoginCallbacks.LoginListener;
import com.quaritor.login.bean.LoginBean;
import com.quaritor.login.bean.LoginInfoBean;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhoneLoginModel extends BaseLoginModel {

    private LoginListener listener;

    private Context context;

    public PhoneLoginModel(Context context, LoginListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sends only the phone and SMS type 5, without the common parameters that the login request
     * carries.
     */
    public void sendSmsCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("tel", phone);
        params.put("type", "5");
        HttpRequests.postAsync(ServerUrls.smsSendCodeUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty body is reported the same way as a network failure.
                if (TextUtils.isEmpty(result)) {
                    if (listener != null) {
                        listener.onRequestFailed("", AppEnv.getContext().getString(R.string.bad_net_work));
                    }
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("message");
                    String code = jsonObject.optString("code");
                    // On code "0" the listener hears first and the server's message is then shown
                    // as a toast; any other code goes to onRequestFailed with the server's code
                    // and message.
                    if ("0".equals(code)) {
                        if (listener != null) {
                            listener.onCodeSent();
                        }
                        ToastUtils2.showText(message);
                    } else {
                        if (null != listener) {
                            listener.onRequestFailed(code, message);
                        }
                    }
                } catch (Exception e) {
                    // A body that is not valid JSON is only printed, and the listener hears
                    // nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String desc) {
                if (listener != null) {
                    listener.onRequestFailed("", AppEnv.getContext().getString(R.string.bad_net_work));
                }
            }
        });
    }

    /**
     * smsType 5 is the same type sendSmsCode requests; the common parameters are merged last and
     * win over any same-named key.
     */
    public void loginWithSms(String phone, String smsCode) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        params.put("source", "1");
        params.put("smsType", "5");
        params.put("projectCode", "scanner");
        params.putAll(BaseLoginModel.commonParams());
        HttpRequests.postJsonAsync(ServerUrls.loginUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // Unlike in sendSmsCode, an empty body here returns without telling the listener.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                Log.e("PhoneLoginModel", "onSuccess");
                LoginBean loginBean = GsonUtils.fromJson(result, LoginBean.class);
                // A token is required, so a success code without one is reported as a failure.
                if (null != loginBean && TextUtils.equals("0", loginBean.code) && null != loginBean.data
                        && !StringUtils.isEmpty(loginBean.data.token)) {
                    fetchUserInfo(loginBean.data.token);
                } else {
                    if (null != listener) {
                        // When no bean results, code "-1" and the login_fail string are reported
                        // in place of server values.
                        listener.onRequestFailed(null != loginBean ? loginBean.code : "-1", null != loginBean ? loginBean.message : AppEnv.getContext().getString(R.string.login_fail));
                    }
                }
            }

            @Override
            public void onFailure(String desc) {
                if (listener != null) {
                    listener.onRequestFailed("", AppEnv.getContext().getString(R.string.bad_net_work));
                }
            }
        });
    }
    /**
     * The token travels through postAsyncWithType with the common parameters in the body; an empty
     * body returns without notifying the listener.
     */
    public void fetchUserInfo(String token) {
        Map<String, String> params = new HashMap<>(BaseLoginModel.commonParams());
        HttpRequests.postAsyncWithType(ServerUrls.officeUserInfoUrl, params, token, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                LoginInfoBean infoBean = GsonUtils.fromJson(result, LoginInfoBean.class);
                if (null != infoBean && "0".equals(infoBean.code) && null != infoBean.data) {
                    // The token used for the request replaces the profile's token field, so the
                    // saved account carries it.
                    infoBean.data.token = token;
                    // Saved as platform type 2 through the overload that skips a null context and
                    // attaches an event of type 2.
                    saveAccount(context, infoBean.data, 2);
                    // Membership info is requested only after the account has been saved, and
                    // before the listener hears of success.
                    MemberModel.getInstance().getMemberInfo();
                    if (null != listener) {
                        listener.onLoginSuccess(AppEnv.getContext().getString(R.string.s_login_success));
                    }
                } else {
                    if (null != listener) {
                        listener.onRequestFailed(null != infoBean ? infoBean.code : "-1", null != infoBean ? infoBean.message : AppEnv.getContext().getString(R.string.login_fail));
                    }
                }
            }

            @Override
            public void onFailure(String desc) {
                if (listener != null) {
                    listener.onRequestFailed("", AppEnv.getContext().getString(R.string.bad_net_work));
                }
            }
        });
    }
}
