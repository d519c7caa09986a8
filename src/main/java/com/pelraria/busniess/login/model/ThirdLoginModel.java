/*
 * Logs in with a third-party account. The platform's identity fields, stored referral values and
 * the common parameters are posted to the login URL, and the encoded reply is decoded and parsed.
 * On code "0" the login state is recorded, the login database is closed and the returned data is
 * saved through doLogin with token saving on; then the callback is told of success. Every other
 * outcome reaches the callback's onFailure with -1 and either the server's message or a
 * platform-specific failure text.
 */
package com.pelraria.busniess.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.status.AppStatus;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.prefs.UserPrefs;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.busniess.login.callback.LoginResultCallback;
import com.pelraria.busniess.login.bean.LoginOptions;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.ocr.db.DocPicDbHelper;
import com.pelraria.lib.common.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 第三方登录Model
 */

public class ThirdLoginModel extends BaseLoginModel {

    /**
     * Used for the failure strings and passed to doLogin, so it is held for as long as the request
     * callback lives.
     */
    private Context context;

    public ThirdLoginModel(Context context) {
        this.context = context;
    }

    public void loginWithThird(LoginInfo info, final LoginResultCallback callback) {

        Map<String, String> comParams = new HashMap<>();
        comParams.put("unionid", info.getUnionid());
        comParams.put("openid", info.getOpenId());
        comParams.put("usertype", String.valueOf(info.getPlatform()));
        comParams.put("sex", String.valueOf(info.getSex()));
        comParams.put("figureurl", info.getFigureurl());
        comParams.put("nickname", info.getNickname());
        // from_visitor, invitecode and from are read from user preferences at the moment of each
        // call.
        comParams.put("from_visitor", UserPrefs.getFromVisitor());
        comParams.put("invitecode", UserPrefs.getInviteCode());
        comParams.put("from", UserPrefs.getFrom());
        // The common parameters are added last, so any key they share with the ones above replaces
        // the earlier value.
        comParams.putAll(getCommonParams());
        HttpRequests.postAsync(ServerUrls.loginUrl, comParams, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty response is reported to the caller through onFailure.
                if (TextUtils.isEmpty(response)) {
                    // This calls the anonymous callback's own onFailure, not the caller's, so the
                    // caller gets the platform-specific text.
                    onFailure(response);
                    return;
                }
                String decode = ResponseDecoder.decode(response);

                LoginResponseInfo ret = GsonUtils.fromJson(decode, LoginResponseInfo.class);
                // A response that does not parse is also reported through onFailure.
                if (ret != null) {
                    // Code "0" means success. The state is set, the previous account's database is closed and
                    // handleLoginSuccess runs before the callback, so the listener sees the
                    // finished login.
                    if ("0".equals(ret.getCode())) {
                        new AppStatus().setState(2);//当前登录状态
                        DocPicDbHelper.getInstance().closeLoginDatabase();
                        handleLoginSuccess(ret, info.getPlatform());
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (callback != null) {
                            // A refusal from the server passes the server's message on unchanged
                            // instead of the platform text.
                            callback.onFailure(info.getPlatform(), -1, ret.getMessage());
                        }
                    }
                } else {
                    onFailure(decode);
                }
            }

            @Override
            public void onFailure(String failureMsg) {
                if (callback != null) {
                    // Platform 2 gets wx_login_fail, and 3, the value QQLoginActivity uses, gets
                    // qq_login_fail; any other platform gets login_fail. failureMsg itself is
                    // never shown.
                    switch (info.getPlatform()) {
                        case 2:
                            callback.onFailure(info.getPlatform(), -1, context.getString(R.string.wx_login_fail));
                            break;
                        case 3:
                            callback.onFailure(info.getPlatform(), -1, context.getString(R.string.qq_login_fail));
                            break;
                        default:
                            callback.onFailure(info.getPlatform(), -1, context.getString(R.string.login_fail));
                            break;
                    }
                }
            }
        });
    }

    private void handleLoginSuccess(LoginResponseInfo response, int type) {
        // With no data nothing is saved, and loginWithThird still calls the caller's onSuccess
        // after this returns.
        if (response.getData() == null) {
            return;
        }
        LoginOptions options = new LoginOptions.Builder()
                .setSaveToken(true)
                .build();
        // Saves the login through the base model's doLogin with token saving enabled.
        super.doLogin(context, response, type, false, options);
    }


}
