/*
 * Runs the one-key login flow and falls back to LoginOcrActivity. login shows the caller's loading
 * dialog, installs a QuickLoginCallback on the AuthManager singleton, then asks ShanyanHelper to
 * open the auth page; SDK results come back through AuthManager's notify methods into that
 * callback. Every ending except onFinished goes through finishLogin, which hides loading, clears
 * the AuthManager listener and flag and closes the auth page. loginWithCachedToken is a separate
 * path used by AuthManager.refresh.
 */
package com.quaritor.login.quicklogin

import android.content.Context
import android.os.Bundle
import com.quaritor.login.activity.LoginOcrActivity
import com.quaritor.login.model.AutoLoginModel
import com.quaritor.login.model.TokenLoginModel
import com.quaritor.login2.AuthManager
import com.quaritor.login2.ShanyanHelper
import com.quaritor.scanner.R
import com.pelraria.business.AppEnv
import com.pelraria.business.ServerUrls
import com.pelraria.business.app.account.info.AccountManager
import com.pelraria.business.app.base.BaseActivity
import com.pelraria.business.common.toast.ToastUtils2
import com.pelraria.lib.common.utils.ActivityUtils
import com.pelraria.lib.common.utils.StringUtils
import org.json.JSONObject

object QuickLogin {

    @JvmStatic
    fun loginWithCachedToken(context: Context?) {
        val token = AccountManager.getInstance(context).getLoginToken()
        AutoLoginModel().autoLogin(token)
    }

    fun login(context: Context?, bundle: Bundle?) {
        if (context is BaseActivity) {
            context.showLoading()
        }
        // The listener must be set before fetchToken, since SDK results reach this flow only
        // through it.
        AuthManager.obtain()?.setListener(QuickLoginCallback(context, bundle))
        ShanyanHelper.fetchToken(ServerUrls.homeUrl, ServerUrls.configBaseUrl)
    }

    class QuickLoginCallback(
        private val context: Context?,
        private val bundle: Bundle?
    ) : AuthManager.AuthListener {

        override fun onPrecheckPassed() {
            ActivityUtils.startActivity(context, LoginOcrActivity::class.java, bundle)
            finishLogin()
        }

        override fun onTokenReceived(response: String?) {
            if (response != null) {
                // A response with no "token" field gives an empty string, which falls back to the
                // manual screen just like a null response.
                val token = JSONObject(response).optString("token")
                if (!StringUtils.isEmpty(token)) {
                    // Shows the SDK loading view while the token is exchanged; finishLogin turns
                    // it off again.
                    ShanyanHelper.setLogEnabled(true)
                    TokenLoginModel().loginWithAuthToken(token, object : TokenLoginModel.TokenLoginCallback {
                        override fun onSuccess(s: String?) {
                            finishLogin()
                        }

                        override fun onFailure() {
                            // A failed token exchange shows the error toast and opens the manual
                            // login screen.
                            onLoginFailed()
                        }
                    })
                } else {
                    onPrecheckPassed()
                }
            } else {
                onPrecheckPassed()
            }
        }

        override fun onLoginFailed() {
            ToastUtils2.showText(AppEnv.getContext().getString(R.string.s_mobile_auto_error))
            ActivityUtils.startActivity(context, LoginOcrActivity::class.java, bundle)
            finishLogin()
        }

        override fun onFinished() {
            // Only hides loading; unlike finishLogin it leaves the listener installed and the auth
            // page open.
            if (context is BaseActivity) {
                context.dismissLoading()
            }
        }

        fun finishLogin() {
            if (context is BaseActivity) {
                context.dismissLoading()
            }
            ShanyanHelper.setLogEnabled(false)
            AuthManager.obtain()?.reset()
            ShanyanHelper.finishAuthPage()
        }
    }
}
