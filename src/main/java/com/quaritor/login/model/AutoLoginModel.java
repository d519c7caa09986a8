/*
 * Refreshes a stored login silently. autoLogin posts the saved token; on a success code it stores
 * the returned token in AccountManager and, at most once every two days, fetches the profile and
 * saves it as the account. Codes 410, 411 and 413 log the user out instead. Each path through
 * autoLogin's response handler, including failure and an empty body, ends by posting event 3 on
 * AppEventBus, so listeners learn that the attempt finished.
 */
package com.quaritor.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.quaritor.login.bean.LoginBean;
import com.quaritor.login.bean.LoginInfoBean;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.prefs.SharedPrefs;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.busniess.ocr.util.SpUtil;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 自动登录
 */
public class AutoLoginModel extends BaseLoginModel {

    private Context context;

    public AutoLoginModel() {
        this.context = AppEnv.getContext();
    }

    public void autoLogin(String token) {
        Map<String, String> params = new HashMap<>(BaseLoginModel.commonParams());
        params.put("token", token);
        // The attempt time is stamped under key_auto_login_yesterday_to_home before sending, so it
        // is recorded even when the request fails.
        SharedPrefs.setLong("key_auto_login_yesterday_to_home", System.currentTimeMillis());
        HttpRequests.postJsonAsync(ServerUrls.autoLoginUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    AppEventBus.getInstance().post(3);
                    return;
                }
                LoginBean bean = GsonUtils.fromJson(result, LoginBean.class);
                // Success needs code "0" and a data block; an empty token still counts as success
                // here but stores nothing and fetches nothing.
                if (null != bean && null != bean.data && "0".equals(bean.code)) {
                    if (!StringUtils.isEmpty(bean.data.token)) {
                        AccountManager.getInstance(context).getAccountInfo().setLoginToken(bean.data.token);
                        //两天获取一次用户信息
                        if (System.currentTimeMillis() - SpUtil.getLong(context, "auto_get_user_info", 0L) >= 2 * 24 * 3600 * 1000) {
                            // The timestamp is saved before the fetch, so a failed profile request
                            // still waits the full 2 * 24 * 3600 * 1000 = 172,800,000 ms; with no
                            // saved value the default 0 makes the first check pass.
                            SpUtil.saveLong(context, "auto_get_user_info", System.currentTimeMillis());
                            fetchUserInfo(bean.data.token);
                        }
                    }
                } else if (null != bean && ("410".equals(bean.code) || "411".equals(bean.code) || "413".equals(bean.code))) {
                    // Only these three codes clear the account; any other failure code keeps the
                    // current login.
                    AccountManager.getInstance(context).logout();
                }
                AppEventBus.getInstance().post(3);
            }

            @Override
            public void onFailure(String desc) {
                AppEventBus.getInstance().post(3);
            }
        });
    }

    /**
     * The token travels through postAsyncWithType rather than the parameter map; empty bodies,
     * request failures and non-zero codes are dropped without notice.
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
                    // The token used for the request replaces the profile's own token field, so
                    // the saved account carries it.
                    infoBean.data.token = token;
                    if (null == context) {
                        return;
                    }
                    // Saves with platform type 2 and a null AppEvent, unlike the three-argument
                    // saveAccount, which attaches an event of type 2.
                    saveAccount(context, infoBean.data, 2, null);
                }
            }

            @Override
            public void onFailure(String desc) {
            }
        });
    }

}
