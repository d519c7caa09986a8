package com.pelraria.busniess.login.thirdparty;

import android.app.Activity;
import android.content.Intent;

import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.busniess.login.callback.LoginResultCallback;
import com.pelraria.busniess.login.view.activity.QQLoginActivity;
import com.pelraria.lib.common.utils.EmojiFilter;

/**
 * QQ authorisation for binding: starts the old QQLoginActivity and hands the QQ profile it reports
 * (or its cancel/error) to the latest caller. Nothing is sent to the app's server here.
 */
public class QqLogin {

    private static volatile QqLogin instance;

    private LoginResultCallback callback;

    public static QqLogin getInstance() {
        if (instance == null) {
            synchronized (QqLogin.class) {
                if (instance == null) {
                    instance = new QqLogin();
                }
            }
        }
        return instance;
    }

    public void login(Activity activity, LoginResultCallback callback) {
        this.callback = callback;
        activity.startActivity(new Intent(activity, QQLoginActivity.class));
    }

    /**
     * 1 cancelled (error -3), 2 failed (error -2); other codes are ignored.
     */
    public void notifyLoginResult(int result) {
        LoginResultCallback cb = callback;
        if (cb == null) {
            return;
        }
        if (result == 1) {
            callback = null;
            cb.onFailure(-3, 0, "");
        } else if (result == 2) {
            callback = null;
            cb.onFailure(-2, 0, "");
        }
    }

    public void notifyLoginInfo(LoginInfo info) {
        LoginResultCallback cb = callback;
        callback = null;
        if (cb != null && info != null) {
            info.setNickname(EmojiFilter.replaceEmoji(info.getNickname()));
            cb.onSuccess(info);
        }
    }
}
