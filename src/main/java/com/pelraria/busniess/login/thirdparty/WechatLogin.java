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
 * WeChat authorisation for binding on the old account screens, through the app's WechatLoginManager
 * in the "bind" state: WeChat's answer (through WXEntryActivity) comes back as the WeChat profile
 * for the bind call, without logging in. Without WeChat installed it fails at once with a toast.
 */
public class WechatLogin {

    public static final String BIND_STATE = "bind";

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
        WechatLoginManager.getInstance().startAuth(BIND_STATE, new LoginCallback() {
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

    /**
     * The WeChat profile of an authorisation code: WeChat (platform 2), identified by the code;
     * WeChat's answer carries no nickname or picture.
     */
    public static LoginInfo profile(String code) {
        LoginInfo info = new LoginInfo(2, null, 0, "", code, "");
        info.setOpenId(code);
        return info;
    }
}
