package com.pelraria.busniess.login.model;

import android.content.Context;

import com.pelraria.business.app.event.AppEvent;
import com.pelraria.busniess.login.bean.LoginOptions;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.quaritor.login.bean.LoginInfoBean;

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
}
