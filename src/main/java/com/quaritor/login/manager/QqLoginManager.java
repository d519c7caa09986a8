/*
 * Coordinates a QQ login through a lazily created singleton. login stores the caller's callback
 * and starts QQLoginActivity. The outcome then arrives through a later call to onResultCode, for
 * cancel or failure codes, or to loginWithInfo, with the obtained profile. Both report to the
 * stored callback. Because that callback lives in one shared field, a second login call replaces
 * the first caller's callback before the first result comes back.
 */
package com.quaritor.login.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quaritor.login.activity.QQLoginActivity;
import com.quaritor.login.callback.LoginCallback;
import com.quaritor.login.model.ThirdLoginModel;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.lib.common.utils.EmojiFilter;

public class QqLoginManager {

    private static QqLoginManager instance;

    private Context context;

    private LoginCallback callback;

    private QqLoginManager() {
        context = AppEnv.getContext();
    }

    public static QqLoginManager getInstance() {
        if (instance == null) {
            synchronized (QqLoginManager.class) {
                if (instance == null) {
                    instance = new QqLoginManager();
                }
            }
        }
        return instance;
    }

    public void login(Activity activity, LoginCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(activity, QQLoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Result code 1 becomes error code -3 and result code 2 becomes -2, both with type 0 and an
     * empty message; any other code is ignored and no callback fires.
     */
    public void onResultCode(int code) {
        switch (code) {
            case 1:
                if (callback != null) {
                    callback.onError(0, -3, "");
                }
                break;
            case 2:
                if (callback != null) {
                    callback.onError(0, -2, "");
                }
                break;
        }
    }

    /**
     * Emoji in the nickname are replaced through EmojiFilter before ThirdLoginModel posts the
     * profile to the server; that model reports to the callback stored by login.
     */
    public void loginWithInfo(LoginInfo info) {
        info.setNickname(EmojiFilter.replaceEmoji(info.getNickname()));
        ThirdLoginModel model = new ThirdLoginModel(context);
        model.loginWithThirdParty(info, callback);
    }
}
