/*
 * Process-wide singleton that links the SDK callbacks in ShanyanHelper to whichever AuthListener
 * QuickLogin last installed. The notify methods forward to that listener and do nothing when none
 * is set; reset clears it after each flow. It also holds a logged-in flag set from the SDK action
 * callback and cleared by reset, and guards SDK setup so it runs once per process and only while
 * no user is logged in.
 */
package com.quaritor.login2

import android.text.format.DateUtils
import com.pelraria.business.AppEnv
import com.pelraria.business.app.params.LoginState
import com.pelraria.business.common.prefs.SharedPrefs
import com.quaritor.login.quicklogin.QuickLogin

class AuthManager private constructor() {
    private var listener: AuthListener? = null
    private var initialized = false
    /**
     * Set true by AuthResultCallback on action code 3; TokenCallback reports a failed token result
     * only while this is true.
     */
    private var loggedIn = false

    companion object {
        private var instance: AuthManager? = null

        @JvmStatic
        fun obtain(): AuthManager? {
            if (instance == null) {
                synchronized(AuthManager::class.java) {
                    if (instance == null) {
                        instance = AuthManager()
                    }
                }
            }
            return instance
        }
    }

    fun setLoggedIn(value: Boolean) {
        loggedIn = value
    }

    fun getLoggedIn(): Boolean = loggedIn

    fun initSdk() {
        // initialized is set only after init and prefetch are issued, so when a user is logged in
        // both are skipped and a later call tries again.
        if (!initialized && !LoginState.isLoggedIn()) {
            ShanyanHelper.initSdk()
            ShanyanHelper.preFetch()
            initialized = true
        }
    }

    /**
     * Called by the home screen on every resume: initSdk, and on the first visit of a day the
     * saved login token logs in again (AutoLoginModel records each attempt's time under
     * key_auto_login_yesterday_to_home).
     */
    fun refresh() {
        initSdk()
        val last = SharedPrefs.getLong("key_auto_login_yesterday_to_home", 0L)
        // Example: the last attempt was yesterday evening, so isToday is false and a logged-in
        // user logs in again with the saved token; the default 0 also counts as not today.
        if (LoginState.isLoggedIn() && !DateUtils.isToday(last)) {
            QuickLogin.loginWithCachedToken(AppEnv.getContext())
        }
    }

    fun setListener(value: AuthListener?) {
        listener = value
    }

    fun reset() {
        listener = null
        loggedIn = false
    }

    fun notifyTokenReceived(token: String?) {
        listener?.onTokenReceived(token)
    }

    fun notifyPrecheckPassed() {
        listener?.onPrecheckPassed()
    }

    fun notifyLoginFailed() {
        listener?.onLoginFailed()
    }

    fun notifyFinished() {
        listener?.onFinished()
    }

    interface AuthListener {
        fun onPrecheckPassed()
        fun onTokenReceived(token: String?)
        fun onLoginFailed()
        fun onFinished()
    }
}
