package com.pelraria.busniess.login.thirdparty;

import com.quaritor.login.callback.LoginCallback;
import com.quaritor.login.manager.WechatLoginManager;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.login.callback.LoginResultCallback;
import com.pelraria.busniess.share.WeChatHelper;

/**
 * WeChat authorisation for the old account screens, through the app's WechatLoginManager. Without
 * WeChat installed it fails at once with a toast.
 */
public class WechatLogin {

    private static volatile WechatLogin instance;

    public static WechatLogin getInstance() {
        if (instance == null) {
            synchronized (WechatLogin.class) {
                if (instance == null) {
                    instance = new WechatLogin();
                }
            }
        }
        return instance;
    }

    public void login(final LoginResultCallback callback) {
        if (!WeChatHelper.getInstance(AppEnv.getContext()).isWeChatInstalled()) {
            String msg = AppEnv.getContext().getString(R.string.wechat_not_installed);
            ToastUtils2.show(msg);
            if (callback != null) {
                callback.onFailure(-1, 1, msg);
            }
            return;
        }
        WechatLoginManager.getInstance().startAuth("bind", new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                if (callback != null) {
                    callback.onSuccess(loginInfo);
                }
            }

            @Override
            public void onError(int type, int code, String errorMessage) {
                if (callback != null) {
                    callback.onFailure(code, 0, errorMessage);
                }
            }
        });
    }
}
