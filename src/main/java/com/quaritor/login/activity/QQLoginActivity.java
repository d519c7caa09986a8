/*
 * Runs the Tencent QQ login and hands its outcome to the QqLoginManager singleton. onCreate takes
 * the Tencent instance from QqShareHelper and starts login with scope "all" and qqLoginListener.
 * The SDK's reply comes back through onActivityResult, which passes it to
 * Tencent.onActivityResultData with the same listener. BaseUiListener closes the activity and
 * reports code 2 for a null response, an empty JSON object or an error, and code 1 for cancel. A
 * non-empty response goes to parseResult instead.
 */
package com.quaritor.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quaritor.login.manager.QqLoginManager;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.busniess.share.QqShareHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLoginActivity extends Activity {
    Tencent tencent;
    /**
     * The login listener and the user-info listener are separate instances of BaseUiListener's
     * subclasses QQLoginListener and QQUserInfoListener.
     */
    IUiListener qqLoginListener = new QQLoginListener(this);

    IUiListener userInfoListener = new QQUserInfoListener(this);

    /**
     * Each terminal path calls finish() before notifying the manager; finish only schedules
     * closing, so the notify call still runs.
     */
    class BaseUiListener implements IUiListener  {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                finish();
                notifyLoginResult(2);
                return;
            }
            // A non-empty response is handed on without finishing here, so whatever parseResult
            // does must close the activity and report the result itself.
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.length() == 0) {
                finish();
                notifyLoginResult(2);
                return;
            }
            parseResult(jsonResponse);
        }

        @Override
        public void onError(UiError e) {
            finish();
            notifyLoginResult(2);
        }

        @Override
        public void onCancel() {
            finish();
            notifyLoginResult(1);
        }

        /**
         * Does nothing in this class; a non-empty response has effect only through an override.
         */
        protected void parseResult(JSONObject response) {

        }
    }

    // Package-level bridges so the listener classes can reach the private notifiers.
    static void dispatchLoginResult(QQLoginActivity activity, int code) {
        activity.notifyLoginResult(code);
    }

    static void dispatchLoginInfo(QQLoginActivity activity, LoginInfo info) {
        activity.notifyLoginInfo(info);
    }

    /**
     * Looks up the singleton on each call rather than holding a reference in the activity.
     */
    private void notifyLoginResult(int code) {
        QqLoginManager manager = QqLoginManager.getInstance();
        manager.onResultCode(code);
    }

    private void notifyLoginInfo(LoginInfo info) {
        QqLoginManager manager = QqLoginManager.getInstance();
        manager.loginWithInfo(info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tencent = QqShareHelper.getInstance(this).getTencent();
        tencent.login(this, "all", qqLoginListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward the SDK's login reply would never reach qqLoginListener, and the
        // activity would stay open.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
    }
}
