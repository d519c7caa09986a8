package com.pelraria.busniess.login.model;

import android.content.Context;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.busniess.login.callback.LoginResultCallback;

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
        postBindingChange(context, ServerUrls.thirdBindUrl, params, info, true, callback);
    }
}
