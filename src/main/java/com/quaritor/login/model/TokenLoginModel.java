/*
 * Exchanges an auth token for a login. loginWithAuthToken posts it to autoByTelUrl, and a success
 * code with a token leads to fetchUserInfo. That saves the profile as a type 2 account, requests
 * membership info and reports the login_success string. Server rejections and request failures
 * reach TokenLoginCallback.onFailure without detail, while an empty body at either step ends with
 * no callback at all.
 */
package com.quaritor.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.quaritor.login.bean.LoginBean;
import com.quaritor.login.bean.LoginInfoBean;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class TokenLoginModel extends BaseLoginModel {

    private Context context;

    public TokenLoginModel() {
        this.context = AppEnv.getContext();
    }

    public void loginWithAuthToken(String token, TokenLoginCallback callback) {
        Map<String, String> param = new HashMap<>();
        // plantForm "1" and the project code are sent with the token, and the common parameters
        // are merged last.
        param.put("plantForm", "1");
        param.put("authToken", token);
        param.put("projectCode", "scanner");
        param.putAll(BaseLoginModel.commonParams());
        HttpRequests.postJsonAsync(ServerUrls.autoByTelUrl, param, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    // An empty body returns without calling back, so the caller waits with no
                    // result.
                    return;
                }
                LoginBean loginBean = GsonUtils.fromJson(result, LoginBean.class);
                // Success needs code "0", a data block and a non-empty token; anything else
                // becomes a bare onFailure.
                if (null != loginBean && TextUtils.equals("0", loginBean.code) && null != loginBean.data
                        && !StringUtils.isEmpty(loginBean.data.token)) {
                    fetchUserInfo(loginBean.data.token, callback);
                } else {
                    if (null != callback) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(String desc) {
                if (null != callback) {
                    callback.onFailure();
                }
            }
        });

    }

    /**
     * The token travels through postAsyncWithType and is also written into the profile before it
     * is saved as the account.
     */
    public void fetchUserInfo(String token, TokenLoginCallback callback) {
        Map<String, String> params = new HashMap<>(BaseLoginModel.commonParams());
        HttpRequests.postAsyncWithType(ServerUrls.officeUserInfoUrl, params, token, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                LoginInfoBean infoBean = GsonUtils.fromJson(result, LoginInfoBean.class);
                if (null != infoBean && "0".equals(infoBean.code) && null != infoBean.data) {
                    infoBean.data.token = token;
                    // Saved as platform type 2 through the overload that skips a null context and
                    // attaches an event of type 2.
                    saveAccount(context, infoBean.data, 2);
                    MemberModel.getInstance().getMemberInfo();
                    if (null != callback) {
                        callback.onSuccess(AppEnv.getContext().getString(R.string.s_login_success));
                    }
                } else {
                    if (null != callback) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(String desc) {
                if (null != callback) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Gives only a success message or a bare failure, with no code or reason.
     */
    public interface TokenLoginCallback {
        void onSuccess(String msg);

        void onFailure();
    }
}
