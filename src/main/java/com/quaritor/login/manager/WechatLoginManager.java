/*
 * Drives WeChat OAuth through a singleton that holds the WeChat API object obtained from
 * WeChatHelper. startAuth remembers the state and callback and sends an authorization request with
 * the snsapi_userinfo scope. The result returns through loginWithCode with an authorization code,
 * or through onResultCode with a cancel or failure code. State and callback sit in shared fields,
 * so each startAuth replaces those of any request still pending.
 */
package com.quaritor.login.manager;

import android.content.Context;

import com.quaritor.login.callback.LoginCallback;
import com.quaritor.login.model.ThirdLoginModel;
import com.pelraria.busniess.login.thirdparty.WechatLogin;
import com.pelraria.business.AppEnv;
import com.pelraria.busniess.share.WeChatHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WechatLoginManager {

    private static WechatLoginManager instance;

    private Context context;

    private IWXAPI api;

    private String state;

    private LoginCallback callback;

    private WechatLoginManager() {
        context = AppEnv.getContext();
        api = WeChatHelper.getInstance(context).getApi();
    }

    public static WechatLoginManager getInstance() {
        if (instance == null) {
            synchronized (WechatLoginManager.class) {
                if (instance == null) {
                    instance = new WechatLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * The state sent with the request is kept so loginWithCode can pass it on to the server.
     */
    public void startAuth(String state, LoginCallback callback) {
        this.state = state;
        this.callback = callback;
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        api.sendReq(req);
    }

    /**
     * Reads the state and callback stored by startAuth, so that must run first; outside the bind
     * case, ThirdLoginModel posts the code and state and reports to the stored callback.
     */
    public void loginWithCode(String code) {
        if (WechatLogin.BIND_STATE.equals(this.state)) { // binding: the profile goes to the bind call, no login
            this.callback.onSuccess(WechatLogin.profile(code));
            return;
        }
        ThirdLoginModel model = new ThirdLoginModel(context);
        model.loginWithAuthCode(code, this.state, this.callback);
    }

    /**
     * Uses the same mapping as the QQ manager but with type 1: result 1 gives error -3, result 2
     * gives -2, and any other value is ignored.
     */
    public void onResultCode(int code) {
        switch (code) {
            case 1:
                if (callback != null) {
                    callback.onError(1, -3, "");
                }
                break;
            case 2:
                if (callback != null) {
                    callback.onError(1, -2, "");
                }
                break;
        }

    }

}
