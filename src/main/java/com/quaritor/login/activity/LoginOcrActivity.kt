/*
 * Shows the social login screen: a close button, QQ and WeChat login rows, a phone-login entry and
 * two agreement links, all routed through one click handler. A local privacy-consent flag gates
 * every login route, and until it is on, login taps shake the privacy row instead. The activity
 * observes the app event bus from onCreate to onDestroy and closes itself when an event of type 2
 * arrives. The companion start methods do not open it directly: they hand off to QuickLogin, whose
 * callbacks open this screen.
 */
package com.quaritor.login.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.databinding.DataBindingUtil
import com.quaritor.login.callback.LoginCallback
import com.quaritor.login.manager.ThirdPartyLoginManager
import com.quaritor.login.quicklogin.QuickLogin
import com.quaritor.scanner.R
import com.pelraria.business.ServerUrls
import com.pelraria.business.app.event.AppEvent
import com.pelraria.business.app.account.bean.LoginInfo
import com.pelraria.business.app.base.BaseActivity
import com.pelraria.business.app.manager.AppEventBus
import com.pelraria.business.common.toast.ToastUtils2
import com.pelraria.business.utils.ShakeAnimator
import com.pelraria.busniess.nativeh5.launcher.H5Launcher
import com.pelraria.busniess.ocr.util.ToastUtil
import com.pelraria.busniess.share.QqShareHelper
import com.pelraria.busniess.share.WeChatHelper
import com.pelraria.lib.common.utils.ScreenUtils
import com.pelraria.walkmonkey.databinding.LoginOcrBinding
import java.util.Observable
import java.util.Observer

class LoginOcrActivity : BaseActivity(), View.OnClickListener, Observer {

    private var binding: LoginOcrBinding? = null
    /**
     * Starts false on every creation, so consent must be given again each time the screen opens;
     * the ivAgreePrivacy image is switched in step with it.
     */
    private var agreePrivacy: Boolean = false
    /**
     * Read from the "from" intent extra in bindViews and not used elsewhere in this class.
     */
    private var fromSource: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The navigation bar colour needs API 21 and the light status bar flag needs API 23, hence
        // two separate version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = resources.getColor(R.color.white)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_ocr)
        // Paired with deleteObserver in onDestroy so the bus keeps no reference to a destroyed
        // activity.
        AppEventBus.getInstance().addObserver(this)
        bindViews()
    }

    override fun onResume() {
        super.onResume()
        ScreenUtils.setImmersive(this)
    }

    private fun bindViews() {
        fromSource = intent?.getStringExtra("from")
        binding?.ivClose?.setOnClickListener(this)
        binding?.llQqLogin?.setOnClickListener(this)
        binding?.llWechatLogin?.setOnClickListener(this)
        binding?.llAgreePrivacyLeft?.setOnClickListener(this)
        binding?.tvPrivacy?.setOnClickListener(this)
        binding?.tvPolicy?.setOnClickListener(this)
        binding?.tvCenterPhone?.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_close -> finish()
            R.id.ll_agree_privacy_left -> {
                // The icon is chosen from the old value before the flip below: false shows the
                // pressed icon and then becomes true.
                if (agreePrivacy) {
                    binding?.ivAgreePrivacy?.setImageResource(R.drawable.ocr_icon_shape_right_normal)
                } else {
                    binding?.ivAgreePrivacy?.setImageResource(R.drawable.ocr_icon_shape_right_press)
                }
                agreePrivacy = !agreePrivacy
            }
            R.id.ll_wechat_login -> {
                if (!agreePrivacy) {
                    // Returns without starting a login; the shake draws attention to the consent
                    // row.
                    binding?.llPrivacy?.let { ShakeAnimator.shake(it) }
                    return
                }
                loginWechat()
            }
            R.id.ll_qq_login -> {
                if (!agreePrivacy) {
                    binding?.llPrivacy?.let { ShakeAnimator.shake(it) }
                    return
                }
                loginQq()
            }
            R.id.tv_center_phone -> {
                if (!agreePrivacy) {
                    // Unlike the QQ and WeChat rows, the phone entry also shows a centred toast
                    // before shaking.
                    ToastUtil.showToast(this, applicationContext.getString(R.string.check_privacy_and_protocol), 0, Gravity.CENTER, 0, 100)
                    binding?.llPrivacy?.let { ShakeAnimator.shake(it) }
                    return
                }
                // Forwards this activity's own extras, so the bundle given to QuickLogin.login
                // reaches the phone screen too.
                val bundle = intent?.extras
                PhoneLoginOcrActivity.start2(this, bundle)
            }
            R.id.tv_privacy -> H5Launcher.open(activity, ServerUrls.homeUrl)
            R.id.tv_policy -> H5Launcher.open(activity, ServerUrls.configBaseUrl)
        }
    }

    private fun loginWechat() {
        // The dialog is shown before the install check, so the not-installed branch and onError
        // both dismiss it.
        showLoadingDialog(true)
        if (WeChatHelper.getInstance(activity).isWeChatInstalled) {
            ThirdPartyLoginManager.getInstance().login(this, 1, object : LoginCallback {
                override fun onSuccess(loginInfo: LoginInfo?) {
                }

                // Falls back to the generic login_fail text when the error message is empty.
                override fun onError(code: Int, subCode: Int, errorMsg: String) {
                    dismissLoading()
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils2.showText(errorMsg)
                    } else {
                        ToastUtils2.showText(getString(R.string.login_fail))
                    }
                }
            })
        } else {
            dismissLoading()
            ToastUtils2.showResId(R.string.no_install_weixin)
        }
    }

    private fun loginQq() {
        showLoadingDialog(true)
        if (QqShareHelper.getInstance(activity).isQqInstalled) {
            ThirdPartyLoginManager.getInstance().login(this, 0, object : LoginCallback {
                override fun onSuccess(loginInfo: LoginInfo) {
                }

                // Unlike the WeChat path, an empty errorMsg shows no toast here.
                override fun onError(code: Int, subCode: Int, errorMsg: String) {
                    dismissLoading()
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils2.showText(errorMsg)
                    }
                }
            })
        } else {
            dismissLoading()
            ToastUtils2.showResId(R.string.no_install_qq)
        }
    }

    override fun onDestroy() {
        AppEventBus.getInstance().deleteObserver(this)
        super.onDestroy()
    }

    /**
     * Anything that is not an AppEvent is ignored, and of AppEvents only type 2 closes the screen.
     */
    override fun update(o: Observable, obj: Any) {
        if (obj !is AppEvent) {
            return
        }
        if (obj.getType() == 2) {
            finish()
        }
    }

    companion object {
        /**
         * Both overloads go through QuickLogin.login, which opens this activity from its precheck,
         * empty-token and failure callbacks; start(context) passes no extras.
         */
        @JvmStatic
        fun start(context: Context?) {
            start(context, null)
        }

        @JvmStatic
        fun start(context: Context?, bundle: Bundle?) {
            QuickLogin.login(context, bundle)
        }
    }
}
