/*
 * Acts as the entry point for third-party login, as a singleton. login records the caller's
 * callback and activity, then dispatches by type: 0 goes to QqLoginManager, 1 to a WeChat flow.
 * The WeChat flow first asks the server for a URL, takes its state parameter and starts WeChat
 * authorization with it. Both flows receive a ForwardingCallback. It relays each result to
 * whatever callback is stored here when the result arrives, so a later login call also redirects
 * results still pending from an earlier one.
 */
package com.quaritor.login.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.quaritor.login.callback.LoginCallback;
import com.quaritor.login.model.BaseLoginModel;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThirdPartyLoginManager {

    private static ThirdPartyLoginManager instance;

    private LoginCallback callback;

    private Activity activity;

    public static ThirdPartyLoginManager getInstance() {
        if (instance == null) {
            synchronized (ThirdPartyLoginManager.class) {
                if (instance == null) {
                    instance = new ThirdPartyLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Any type other than 0 or 1 starts nothing and never calls back.
     */
    public void login(Activity activity, int type, LoginCallback callback) {
        this.callback = callback;
        this.activity = activity;
        ForwardingCallback forwardingCallback = new ForwardingCallback();

        switch (type) {
            case 0:
                //qq
                QqLoginManager.getInstance().login(this.activity, forwardingCallback);
                break;
            case 1:
                //wechat
                fetchLoginState(forwardingCallback);
                break;
        }
    }

    /**
     * Reads the outer callback field on every call without a null check, so the callback passed to
     * login must be non-null.
     */
    private class ForwardingCallback implements LoginCallback {
        @Override
        public void onSuccess(LoginInfo loginInfo) {
            ThirdPartyLoginManager.this.callback.onSuccess(loginInfo);
        }

        @Override
        public void onError(int type, int code, String errorMessage) {
            ThirdPartyLoginManager.this.callback.onError(type, code, errorMessage);
        }
    }

    /**
     * 获取微信state
     */
    public void fetchLoginState(ForwardingCallback forwardingCallback) {
        // The request carries fixed project and source values, and the common parameters are
        // merged last, so they win over any same-named key.
        Map<String, String> param = new HashMap<>();
        param.put("projectCode", "scanner");
        param.put("loginSource", "1");
        param.putAll(BaseLoginModel.commonParams());
        HttpRequests.postAsync(ServerUrls.wechatLoginUrl, param, new ResultCallback() {
            @Override
            public void onSuccess(String obj) {
                // An empty body returns silently and the caller gets no callback at all.
                if (TextUtils.isEmpty(obj)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    String message = jsonObject.optString("message");
                    String code = jsonObject.optString("code");
                    String res = jsonObject.optString("data");
                    // Code "0" means data holds a URL whose state parameter is passed to WeChat;
                    // other codes are reported with type 1, the code converted by
                    // StringUtils.toInt, and the server message.
                    if ("0".equals(code)) {
                        String state = extractState(res);
                        WechatLoginManager.getInstance().startAuth(state, forwardingCallback);
                    } else {
                        if (ThirdPartyLoginManager.this.callback != null) {
                            ThirdPartyLoginManager.this.callback.onError(1, StringUtils.toInt(code), message);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from starting authorization is only printed,
                    // and the caller receives no callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String desc) {
                if (ThirdPartyLoginManager.this.callback != null) {
                    ThirdPartyLoginManager.this.callback.onError(1, -1, desc);
                }
            }
        });
    }

    /**
     * Returns the value of the first state= parameter after the first '?', cut at any '#'. It
     * returns empty when the input is empty or holds no such parameter. Example:
     * "a?x=1&state=ab#r" splits into "x=1" and "state=ab#r", giving "ab".
     */
    public String extractState(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        // With no '?', indexOf gives -1, so substring(0) keeps the whole string and scans it as a
        // query.
        int index = url.indexOf("?");
        String tmp = url.substring(index + 1);
        String[] strings = tmp.split("&");
        for (String item : strings) {
            if (StringUtils.isEmpty(item)) {
                continue;
            }
            if (item.startsWith("state=")) {
                // Only the text between the first and second '=' is kept, so "state=a=b" yields
                // "a".
                String s = item.split("=")[1];
                // A value starting with '#' such as "#ab" splits to an empty first part, so an
                // empty state is returned.
                if (!StringUtils.isEmpty(s) && s.contains("#")) {
                    s = s.split("#")[0];
                }
                return s;
            }
        }
        return "";
    }

}
