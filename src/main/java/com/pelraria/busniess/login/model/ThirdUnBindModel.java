package com.pelraria.busniess.login.model;

import android.content.Context;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.busniess.login.callback.LoginResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
* @Description 第三方账号解除绑定
*/

public class ThirdUnBindModel extends BaseLoginModel {
    /**
     * Keeps the given context; this class adds no behaviour beyond BaseLoginModel.
     */
    private Context context;

    public ThirdUnBindModel(Context context) {
        this.context = context;
    }

    /**
     * Unbinds the third-party account in info. On success it is dropped from the account before
     * the callback runs; a failure is shown as a toast and reported with isShowToast 1.
     */
    public void unbind(final LoginInfo info, final LoginResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("unionid", info.getUnionid());
        params.put("openid", info.getOpenId());
        params.put("usertype", String.valueOf(info.getPlatform()));
        postBindingChange(context, ServerUrls.thirdUnbindUrl, params, info, false, callback);
    }
}
