/*
 * Runs QQ sign-in as a short-lived activity. onCreate starts the Tencent SDK login, and
 * onActivityResult hands the SDK's result back to it. The first listener stores the returned
 * openid, token and expiry under platform 3, sets them on the Tencent instance and requests the
 * user profile. The second listener turns that profile into a LoginInfo, passes it to QqLogin and
 * finishes the activity. An error, empty reply or exception reports result 2 to QqLogin, and a
 * cancel reports 1; the remaining lifecycle overrides only add NBS tracing calls around the
 * standard ones.
 */
package com.pelraria.busniess.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quaritor.scanner.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.bean.Oauth2AccessToken;
import com.pelraria.busniess.share.QqShareHelper;
import com.pelraria.busniess.login.thirdparty.QqLogin;
import com.quaritor.login.storage.LoginTokenStore;
import com.pelraria.business.common.toast.ToastUtils2;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * @Description QQ登录
 */
@NBSInstrumented
public class QQLoginActivity extends Activity {

    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void handleJson(JSONObject response) {
            try {
                String openid = response.getString("openid");
                long expires_in = response.getLong("expires_in");
                String access_token = response.getString("access_token");
                Oauth2AccessToken token = new Oauth2AccessToken();
                // expires_in is kept as text because both the token bean and setAccessToken take a
                // string.
                token.setExpiresIn(expires_in + "");
                token.setToken(access_token);
                token.setUid(openid);
                // The token is stored first because userInfoListener reads it back from
                // LoginTokenStore under the same platform number 3.
                LoginTokenStore.saveToken(QQLoginActivity.this, 3, token);
                // The token and openid must be set on the SDK instance before getQQToken is read
                // for the profile request.
                tencent.setAccessToken(access_token, expires_in + "");
                tencent.setOpenId(openid);
                UserInfo userInfo = new UserInfo(QQLoginActivity.this, tencent.getQQToken());
                userInfo.getUserInfo(userInfoListener);
                // The toast shows while the profile request runs; the activity stays open until
                // userInfoListener finishes it.
                ToastUtils2.show(getApplicationContext(), getString(R.string.s_getting_auth_info), 0);
            } catch (Exception e) {
                e.printStackTrace();
                notifyLoginResult(2);
            }
        }
    };
    IUiListener userInfoListener = new BaseUiListener() {
        @Override
        protected void handleJson(JSONObject response) {
            try {
                String figureurl = response.getString("figureurl_qq_2");
                String name = response.getString("nickname");
                String gender = response.getString("gender");
                // The two gender values matched here map to 1 and 2; any other value leaves 0.
                int sex = 0;
                if (gender.equals("男")) {
                    sex = 1;
                } else if (gender.equals("女")) {
                    sex = 2;
                }
                Oauth2AccessToken token = LoginTokenStore.loadToken(QQLoginActivity.this, 3);
                LoginInfo info = new LoginInfo(3, token, sex, name, "", figureurl);
                // The unionid is set to the same value as the openid taken from the stored token.
                info.setUnionid(info.getOpenId());
                notifyLoginInfo(info);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                notifyLoginResult(2);
            }
        }
    };
    Tencent tencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        tencent = QqShareHelper.getInstance(this).getTencent();
        // The SDK reports to loginListener, which depends on onActivityResult below forwarding its
        // result.
        tencent.login(this, "all", loginListener);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the SDK's activity result to loginListener; without this the login reply would
        // not reach the listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    private void notifyLoginResult(int result) {
        QqLogin.getInstance().notifyLoginResult(result);

    }

    private void notifyLoginInfo(LoginInfo info) {
        QqLogin.getInstance().notifyLoginInfo(info);

    }

    /**
     * Shared base for both listeners. onComplete turns away null and empty replies and hands the
     * JSON to handleJson, which each listener overrides. Error and cancel both close the activity.
     */
    class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                finish();
                notifyLoginResult(2);
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.length() == 0) {
                finish();
                notifyLoginResult(2);
                return;
            }
            handleJson((JSONObject) response);
        }

        /**
         * Empty by default; only the two listeners above give it behaviour.
         */
        protected void handleJson(JSONObject response) {

        }

        @Override
        public void onError(UiError e) {
            finish();
            notifyLoginResult(2);
        }

        @Override
        public void onCancel() {
            finish();
            // 1 marks a user cancel, as distinct from the 2 used for every failure.
            notifyLoginResult(1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tracing hook only; the key handling itself is left to Activity.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
