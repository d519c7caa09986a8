/*
 * Wraps OneKeyLoginManager calls and turns their results into AuthManager notifications. initSdk
 * and preFetch are called from AuthManager.initSdk; fetchToken applies the auth page theme,
 * registers the action listener and opens the auth page, whose open result goes to
 * LoginResultCallback and whose token result goes to TokenCallback. These callbacks keep no state
 * and look up the AuthManager singleton when called, so they reach whichever listener is installed
 * at that moment.
 */
package com.quaritor.login2

import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.ActionListener
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
import com.chuanglan.shanyan_sdk.listener.InitListener
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.pelraria.business.AppEnv

object ShanyanHelper {

    fun initSdk() {
        OneKeyLoginManager.getInstance().init(AppEnv.getContext(), "YOUR_SHANYAN_APP_ID", InitCallback())
    }

    fun preFetch() {
        OneKeyLoginManager.getInstance().getPhoneInfo(PreLoginCallback())
    }

    fun fetchToken(homeUrl: String, configUrl: String) {
        // Two views built from the same arguments, one for each theme slot of setAuthThemeConfig.
        val authUI = LoginUiBuilder.buildLoginView(AppEnv.getContext(), homeUrl, configUrl)
        val oneKeyUI = LoginUiBuilder.buildLoginView(AppEnv.getContext(), homeUrl, configUrl)
        OneKeyLoginManager.getInstance().setAuthThemeConfig(authUI, oneKeyUI)
        // Registered before the auth page opens; the flag it sets is what TokenCallback checks on
        // a non-1000 token result.
        setAuthListener()
        OneKeyLoginManager.getInstance().openLoginAuth(false, LoginResultCallback, TokenCallback)
    }

    fun finishAuthPage() {
        OneKeyLoginManager.getInstance().finishAuthActivity()
    }

    fun setAuthListener() {
        OneKeyLoginManager.getInstance().setActionListener(AuthResultCallback())
    }

    fun setLogEnabled(enabled: Boolean) {
        // The flag only sets the visibility of the SDK loading view.
        OneKeyLoginManager.getInstance().setLoadingVisibility(enabled)
    }

    class InitCallback : InitListener {
        override fun getInitStatus(code: Int, result: String) {
        }
    }

    class PreLoginCallback : GetPhoneInfoListener {
        override fun getPhoneInfoStatus(code: Int, result: String) {
        }
    }

    object LoginResultCallback : OpenLoginAuthListener {
        override fun getOpenLoginAuthStatus(code: Int, message: String?) {
            // Any open result other than 1000 routes to onPrecheckPassed and the manual login
            // screen; 1000 only hides the caller's loading via onFinished.
            if (code != 1000) {
                AuthManager.obtain()?.notifyPrecheckPassed()
            } else {
                AuthManager.obtain()?.notifyFinished()
            }
        }
    }

    object TokenCallback : OneKeyLoginListener {
        override fun getOneKeyLoginStatus(code: Int, token: String?) {
            // Code 1000 forwards the token even when null, and QuickLogin then falls back to the
            // manual screen; other codes report failure only if action code 3 was seen since the
            // last reset, otherwise nothing is reported.
            if (code == 1000) {
                AuthManager.obtain()?.notifyTokenReceived(token)
            } else if (AuthManager.obtain()?.getLoggedIn() == true) {
                AuthManager.obtain()?.notifyLoginFailed()
            }
        }
    }

    class AuthResultCallback : ActionListener {
        override fun ActionListner(code: Int, subCode: Int, message: String) {
            // Only action code 3 is acted on, and the flag it sets stays until AuthManager.reset.
            if (code == 3) {
                AuthManager.obtain()?.setLoggedIn(true)
            }
        }
    }
}
