package com.pelraria.busniess.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.busniess.login.LoginListener;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.lib.common.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a phone number to the logged-in account: a code is sent to the phone, then the phone and
 * code are sent with the account level. The bound phone becomes the account's platform 1 entry
 * and event 12 announces it.
 */
public class PhoneBindModel extends BaseLoginModel {

    private final Context context;
    private final LoginListener.Callback callback;

    public PhoneBindModel(Context context, LoginListener.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * scene tells the server what the code is for ("bind").
     */
    public void sendVerifyCode(String phone, String scene) {
        Map<String, String> params = new HashMap<>();
        params.put("tel", phone);
        params.put("type", scene);
        HttpRequests.postAsync(ServerUrls.smsSendCodeUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LoginResponseInfo ret = TextUtils.isEmpty(result) ? null : GsonUtils.fromJson(result, LoginResponseInfo.class);
                if (ret == null || !"0".equals(ret.getCode())) {
                    fail(ret);
                    return;
                }
                if (callback != null) {
                    callback.onCodeSent();
                }
            }

            @Override
            public void onFailure(String desc) {
                fail(null);
            }
        });
    }

    public void bindPhone(final String phone, String smsCode, int level) {
        Map<String, String> params = new HashMap<>();
        params.put("tel", phone);
        params.put("smsCode", smsCode);
        params.put("level", String.valueOf(level));
        params.putAll(getCommonParams());
        HttpRequests.postAsync(ServerUrls.phoneBindUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LoginResponseInfo ret = TextUtils.isEmpty(result) ? null : GsonUtils.fromJson(result, LoginResponseInfo.class);
                if (ret == null || !"0".equals(ret.getCode())) {
                    fail(ret);
                    return;
                }
                AccountManager accountManager = AccountManager.getInstance(context);
                AccountInfo accountInfo = accountManager.getAccountInfo();
                if (accountInfo != null && accountInfo.getAccountMap() != null) {
                    LoginInfo phoneInfo = new LoginInfo();
                    phoneInfo.setPlatform(1);
                    phoneInfo.setNickname(phone);
                    accountInfo.getAccountMap().put(1, phoneInfo);
                    accountInfo.setMobile(phone);
                    AppEvent event = new AppEvent();
                    event.setType(12);
                    accountManager.updateAccount(accountInfo, event);
                }
                if (callback != null) {
                    callback.onBindSuccess(ret.getMessage());
                }
            }

            @Override
            public void onFailure(String desc) {
                fail(null);
            }
        });
    }

    private void fail(LoginResponseInfo ret) {
        if (callback == null) {
            return;
        }
        if (ret == null) {
            callback.onBindFailure("", context.getString(R.string.bad_net_work));
        } else {
            callback.onBindFailure(ret.getCode(), ret.getMessage());
        }
    }
}
