/*
 * Turns the JSON of a successful QQ authorisation into a stored token, then starts a user-info
 * request on the same Tencent client.
 */
package com.quaritor.login.activity;

import android.widget.Toast;

import com.quaritor.login.storage.LoginTokenStore;
import com.quaritor.scanner.R;
import com.pelraria.business.app.account.bean.Oauth2AccessToken;
import com.pelraria.business.common.toast.ToastHelper;
import com.tencent.connect.UserInfo;

import org.json.JSONObject;

/**
 * Handles a successful QQ login: stores the token in slot 0, configures the Tencent client, then
 * requests user info. The activity stays open until that listener finishes it.
 */
class QQLoginListener extends QQLoginActivity.BaseUiListener {

    final QQLoginActivity activity;

    QQLoginListener(QQLoginActivity activity) {
        // The qualified super call is required because BaseUiListener is an inner class of
        // QQLoginActivity, so this activity must serve as its enclosing instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    protected void parseResult(JSONObject response) {
        try {
            // openid, expires_in and access_token must all be present; getString also throws on a
            // missing key.
            String openId = response.getString("openid");
            // A missing key throws JSONException, which the catch turns into result code 2.
            long time = response.getLong("expires_in");
            String token = response.getString("access_token");
            Oauth2AccessToken accessToken = new Oauth2AccessToken();
            // time + "" turns the long into its decimal text, e.g. 7776000 becomes "7776000".
            accessToken.setExpiresIn(time + "");
            accessToken.setToken(token);
            accessToken.setUid(openId);
            // Saved before the user-info request, because the user-info listener reloads the token
            // from the same slot 0.
            LoginTokenStore.saveToken(activity, 0, accessToken);
            // The Tencent client gets the same token and expiry text as the stored copy.
            activity.tencent.setAccessToken(token, time + "");
            activity.tencent.setOpenId(openId);
            // Built after the two setters, so getQQToken already carries this login's token and
            // openid.
            UserInfo userInfo = new UserInfo(activity, activity.tencent.getQQToken());
            userInfo.getUserInfo(activity.userInfoListener);
            ToastHelper.show2(activity.getApplicationContext(), activity.getString(R.string.s_getting_auth_info), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure path only reports code 2; it does not finish the activity.
            QQLoginActivity.dispatchLoginResult(activity, 2);
        }
    }

}
