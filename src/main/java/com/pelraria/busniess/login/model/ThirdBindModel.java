package com.pelraria.busniess.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.login.callback.LoginResultCallback;
import com.pelraria.lib.common.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
* @Description 第三方账号绑定
*/

public class ThirdBindModel extends BaseLoginModel {
    private Context context;

    /**
     * Keeps the given context; this class adds no behaviour beyond BaseLoginModel.
     */
    public ThirdBindModel(Context context) {
        this.context = context;
    }

    /**
     * Binds the third-party account in info to the logged-in account. On success the binding is
     * kept in the account (AccountManager.getLoginInfo(platform) returns it) before the callback
     * runs; a failure is shown as a toast and reported with isShowToast 1.
     */
    public void bind(final LoginInfo info, final LoginResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("unionid", info.getUnionid());
        params.put("openid", info.getOpenId());
        params.put("usertype", String.valueOf(info.getPlatform()));
        params.put("sex", String.valueOf(info.getSex()));
        params.put("figureurl", info.getFigureurl());
        params.put("nickname", info.getNickname());
        params.putAll(getCommonParams());
        HttpRequests.postAsync(ServerUrls.thirdBindUrl, params, new ResultCallback() {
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
                    accountInfo.getAccountMap().put(info.getPlatform(), info);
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

    private void fail(LoginResultCallback callback, String msg) {
        ToastUtils2.show(msg);
        if (callback != null) {
            callback.onFailure(-1, 1, msg);
        }
    }
}
