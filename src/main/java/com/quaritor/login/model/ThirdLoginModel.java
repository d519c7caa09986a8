/*
 * Completes QQ and WeChat logins on the server. loginWithThirdParty posts a QQ profile, and
 * loginWithAuthCode posts a WeChat authorization code with its state. On a success code with a
 * token, each calls fetchUserInfo with type 0 or 1. That loads the profile, saves the account
 * under that platform type, requests membership info and reports success. Errors carry the flow's
 * type and code -1 with the server message, the failure text or a fixed login-failure string.
 */
package com.quaritor.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.quaritor.login.bean.LoginBean;
import com.quaritor.login.bean.LoginInfoBean;
import com.quaritor.login.callback.LoginCallback;
import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ThirdLoginModel extends BaseLoginModel {

    private final String tag = "ThirdLoginModel";

    private final Context context;

    public ThirdLoginModel(Context context) {
        this.context = context;
    }

    /**
     * 第三方登录接口请求
     * @param info
     * @param callback
     */
    public void loginWithThirdParty(LoginInfo info, LoginCallback callback) {
        // Profile fields are sent as given, with platform and sex converted by String.valueOf, and
        // the common parameters merged last.
        Map<String, String> param = new HashMap<>();
        param.put("unionId", info.getUnionid());
        param.put("openId", info.getOpenId());
        param.put("userType", String.valueOf(info.getPlatform()));
        param.put("sex", String.valueOf(info.getSex()));
        param.put("headImgUrl", info.getFigureurl());
        param.put("nickname", info.getNickname());
        param.put("projectCode", "scanner");
        param.putAll(BaseLoginModel.commonParams());
        HttpRequests.postJsonAsync(ServerUrls.qqLoginUrl, param, new ResultCallback() {
            @Override
            public void onSuccess(String obj) {
                if (TextUtils.isEmpty(obj)) {
                    // An empty body is routed to onFailure, so the caller gets the qq_login_fail
                    // string rather than silence.
                    onFailure(obj);
                    return;
                }
                LoginBean res = GsonUtils.fromJson(obj, LoginBean.class);

                // Any missing piece, whether no bean, no data, a non-zero code or an empty token,
                // becomes one error with type 0, code -1, and the server message when a bean
                // exists.
                if (null == res || null == res.data || !"0".equals(res.code) || StringUtils.isEmpty(res.data.token)) {
                    if (null != callback) {
                        callback.onError(0, -1, null != res ? res.message : "");
                    }
                    return;
                }
                // Type 0 makes both the saved account's platform and any later error report refer
                // to the QQ flow.
                fetchUserInfo(res.data.token, 0, callback);
            }

            @Override
            public void onFailure(String desc) {
                if (callback != null) {
                    callback.onError(0, -1, context.getString(R.string.qq_login_fail));
                }
            }
        });
    }

    /**
     * 微信登录接口请求
     * @param code
     * @param state
     * @param callback
     */
    public void loginWithAuthCode(String code, String state, LoginCallback callback) {
        // Unlike the QQ request, this body carries no common parameters.
        Map<String, String> param = new HashMap<>();
        param.put("code", code);
        param.put("state", state);
        param.put("projectCode", "scanner");
        HttpRequests.postJsonAsync(ServerUrls.wechatCallbackUrl, param, new ResultCallback() {
            @Override
            public void onSuccess(String obj) {
                if (TextUtils.isEmpty(obj)) {
                    // An empty body goes to onFailure and is reported with the wx_login_fail
                    // string.
                    onFailure(obj);
                    return;
                }
                LoginBean res = GsonUtils.fromJson(obj, LoginBean.class);
                if (null == res || null == res.data || !"0".equals(res.code) || StringUtils.isEmpty(res.data.token)) {
                    if (null != callback) {
                        callback.onError(1, -1, null != res ? res.message : "");
                    }
                    return;
                }
                // Type 1 marks the saved account and any later error as WeChat.
                fetchUserInfo(res.data.token, 1, callback);
            }

            @Override
            public void onFailure(String desc) {
                // The callback is called here without a null check, so this path needs a non-null
                // callback.
                callback.onError(1, -1, context.getString(R.string.wx_login_fail));
            }
        });
    }

    /**
     * type is both the platform saved in the account and the type in error reports. An empty body
     * is passed to onFailure as its description, so the error message is the empty string.
     */
    public void fetchUserInfo(String token, int type, LoginCallback callback) {
        Map<String, String> params = new HashMap<>(BaseLoginModel.commonParams());
        HttpRequests.postAsyncWithType(ServerUrls.officeUserInfoUrl, params, token, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    onFailure(result);
                    return;
                }
                LoginInfoBean infoBean = GsonUtils.fromJson(result, LoginInfoBean.class);
                if (null != infoBean && "0".equals(infoBean.code) && null != infoBean.data) {
                    infoBean.data.token = token;
                    // Uses the overload that skips a null context or profile and attaches an event
                    // of type 2, whatever the platform type.
                    saveAccount(context, infoBean.data, type);
                    MemberModel.getInstance().getMemberInfo();

                    if (null != callback) {
                        // Success reports a new, empty LoginInfo; the fetched profile goes only
                        // into the saved account.
                        callback.onSuccess(new LoginInfo());
                    }
                } else {
                    if (null != callback) {
                        callback.onError(type, -1, null != infoBean ? infoBean.message : "");
                    }
                }
            }

            @Override
            public void onFailure(String desc) {
                if (null != callback) {
                    callback.onError(type, -1, desc);
                }
            }
        });
    }
}
