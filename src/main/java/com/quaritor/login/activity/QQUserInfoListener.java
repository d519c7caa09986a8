/*
 * Second step of the QQ login: reads profile fields, joins them with the stored token into a
 * LoginInfo, dispatches it and closes the activity.
 */
package com.quaritor.login.activity;

import com.quaritor.login.storage.LoginTokenStore;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.bean.Oauth2AccessToken;

import org.json.JSONObject;

/**
 * Builds a LoginInfo from the QQ user-info response and hands it to QqLoginManager.
 */
class QQUserInfoListener extends QQLoginActivity.BaseUiListener {

    final QQLoginActivity activity;

    QQUserInfoListener(QQLoginActivity activity) {
        // Required because BaseUiListener is an inner class of QQLoginActivity; this activity is
        // its enclosing instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    protected void parseResult(JSONObject response) {
        try {
            // figureurl_qq_2, nickname and gender are all required; a missing one jumps to the
            // catch and reports code 2.
            String iconUrl = response.getString("figureurl_qq_2");
            String userName = response.getString("nickname");
            String gender = response.getString("gender");
            // "男" maps to 1, "女" to 2, and any other value stays 0.
            int sex = 0;
            if (gender.equals("男")) {
                sex = 1;
            } else if (gender.equals("女")) {
                sex = 2;
            }
            // Reads back the token that the login listener stored under slot 0.
            Oauth2AccessToken accessToken = LoginTokenStore.loadToken(activity, 0);
            // Any exception while loading the token or building the info also ends in the catch.
            LoginInfo info = new LoginInfo(0, accessToken, sex, userName, "", iconUrl);
            // The unionid is set to the same value as the openId.
            info.setUnionid(info.getOpenId());
            QQLoginActivity.dispatchLoginInfo(activity, info);
            // Finishes only after the info has been dispatched. The error path finishes before
            // reporting code 2.
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
            QQLoginActivity.dispatchLoginResult(activity, 2);
        }
    }

}
