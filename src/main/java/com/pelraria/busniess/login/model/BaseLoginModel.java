package com.pelraria.busniess.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.busniess.login.bean.LoginOptions;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.login.callback.LoginResultCallback;
import com.pelraria.lib.common.utils.GsonUtils;
import com.quaritor.login.bean.LoginInfoBean;
import com.quaritor.scanner.R;

import java.util.Map;

/**
 * The old login models' base: the app's BaseLoginModel (account saving, common params) under the
 * names the old models call.
 */
public class BaseLoginModel extends com.quaritor.login.model.BaseLoginModel {

    public Map<String, String> getCommonParams() {
        return commonParams();
    }

    /**
     * Saves the logged-in account of the given platform from the response's profile. silent
     * saves it without announcing it (no event 2); options without saveToken drop the token.
     */
    public void doLogin(Context context, LoginResponseInfo response, int type, boolean silent, LoginOptions options) {
        LoginInfoBean.Data data = response.getData();
        if (context == null || data == null) {
            return;
        }
        if (options != null && !options.isSaveToken()) {
            data.token = null;
        }
        AppEvent event = null;
        if (!silent) {
            event = new AppEvent();
            event.setType(2);
        }
        saveAccount(context, data, type, event);
    }

    /**
     * Posts a bind (or unbind) of the third-party account in info. On success the binding is kept
     * in (or dropped from) the saved account before the callback runs; a failure is shown as a
     * toast and reported with isShowToast 1.
     */
    protected void postBindingChange(final Context context, String url, Map<String, String> params, final LoginInfo info,
                                     final boolean bind, final LoginResultCallback callback) {
        params.putAll(getCommonParams());
        HttpRequests.postAsync(url, params, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LoginResponseInfo ret = TextUtils.isEmpty(response) ? null
                        : GsonUtils.fromJson(ResponseDecoder.decode(response), LoginResponseInfo.class);
                if (ret == null || !"0".equals(ret.getCode())) {
                    fail(callback, ret != null && !TextUtils.isEmpty(ret.getMessage()) ? ret.getMessage() : context.getString(R.string.bad_net_work));
                    return;
                }
                AccountManager accountManager = AccountManager.getInstance(context);
                AccountInfo accountInfo = accountManager.getAccountInfo();
                if (accountInfo != null && accountInfo.getAccountMap() != null) {
                    if (bind) {
                        accountInfo.getAccountMap().put(info.getPlatform(), info);
                    } else {
                        accountInfo.getAccountMap().remove(info.getPlatform());
                    }
                    accountManager.updateAccount(accountInfo, null);
                }
                if (callback != null) {
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(String failureMsg) {
                fail(callback, context.getString(R.string.bad_net_work));
            }
        });
    }

    private static void fail(LoginResultCallback callback, String msg) {
        ToastUtils2.show(msg);
        if (callback != null) {
            callback.onFailure(-1, 1, msg);
        }
    }
}
