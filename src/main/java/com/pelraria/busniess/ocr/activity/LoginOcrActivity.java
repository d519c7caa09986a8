/*
 * Login screen that offers phone, WeChat and QQ sign-in, all held back until the user ticks a
 * privacy agreement. onCreate styles the system bars, inflates and binds the layout, then records
 * the optional "from" extra. onViewClicked dispatches on view id and shares two pieces of state:
 * agreedPrivacy, which gates the three login paths, and fromSource, which later picks the exit
 * route. The third-party paths show a loading dialog, check that the app is installed, and call
 * ThirdPartyLoginManager with a type code. On success they reach applyLoginAndExit. The remaining
 * lifecycle overrides mostly forward begin and end hooks to the instrumentation library.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritor.scanner.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.config.AccountConfig;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.ActivityHolder;
import com.pelraria.business.common.toast.ToastUtils2;
import com.quaritor.login.callback.LoginCallback;
import com.quaritor.login.manager.ThirdPartyLoginManager;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.ocr.util.PrivacyHintHelper;
import com.pelraria.busniess.thirdparty.sdk.TencentManager;
import com.pelraria.busniess.thirdparty.sdk.WeChatInstallChecker;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;

@NBSInstrumented
public class LoginOcrActivity extends BaseActivity {
    /**
     * Bound fields are left package-private because the generated ViewBinder in this package
     * assigns them directly.
     */
    @Bind(R.id.iv_close)
    ImageView iv_close;
    @Bind(R.id.iv_agree_bg)
    ImageView iv_agree_bg;
    @Bind(R.id.tv_center_phone)
    TextView tv_center_phone;
    @Bind(R.id.tv_privacy)
    TextView tv_privacy;
    @Bind(R.id.ll_wechat_login)
    LinearLayout ll_wechat_login;
    @Bind(R.id.ll_qq_login)
    LinearLayout ll_qq_login;
    @Bind(R.id.ll_agree_privacy_left)
    LinearLayout ll_agree_privacy_left;
    @Bind(R.id.ll_bottom_agree_privacy)
    LinearLayout ll_bottom_agree_privacy;
    /**
     * An alias of this, used wherever a Context is passed to launchers and install checkers.
     */
    private final Context context = this;
    /**
     * Only the ll_agree_privacy_left click flips this. It starts false on every new instance and
     * is not saved, so a recreated activity asks for agreement again.
     */
    private boolean agreedPrivacy = false;

    public static void start(Context context) {
        ActivityUtils.startActivity(context, LoginOcrActivity.class);
    }

    public static void start(Context context, Bundle bundle) {
        ActivityUtils.startActivity(context, LoginOcrActivity.class, bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the measured span covers the whole creation, and
        // activityCreateEndIns closes it at the end.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // setNavigationBarColor needs API 21 and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so
        // each call is guarded by its own level.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // OR-ing keeps whatever visibility flags are already set and adds dark status-bar
            // icons.
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_login_ocr);
        // Must follow setContentView, because the binder's findRequiredView throws if the ids are
        // not inflated yet.
        ButterKnife.bind(this);
        readFromIntent();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Reapplied on every resume, presumably because system UI visibility can be reset while
        // the activity is in the background.
        ScreenUtils.setImmersive(this);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Stays null unless the launching intent carries a "from" string, and it may also be an empty
     * string.
     */
    private String fromSource;

    private void readFromIntent() {
        Intent intent = getIntent();
        if (intent.getStringExtra("from") != null) {
            fromSource = intent.getStringExtra("from");
        }
    }

    /**
     * These ids match the listeners the ViewBinder attaches, and all of them arrive here.
     */
    @OnClick({R.id.iv_close, R.id.tv_privacy, R.id.tv_center_phone, R.id.tv_policy, R.id.ll_wechat_login, R.id.ll_qq_login, R.id.ll_agree_privacy_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Fields are null after unbind, so a click delivered late does nothing.
                if (iv_close != null) {
                    finish();
                }
                break;
            case R.id.tv_center_phone:
                // With no agreement, the hint is shown on the bottom agreement row and no login
                // starts. The WeChat and QQ cases use the same gate.
                if (!agreedPrivacy) {
                    PrivacyHintHelper.showHint(ll_bottom_agree_privacy);
                } else {
                    if (tv_center_phone != null) {
                        // Finishing after starting the phone screen removes this screen from the
                        // back stack.
                        PhoneLoginOcrActivity.start(this);
                        finish();
                    }
                }
                break;
            case R.id.tv_policy:
                // The policy link opens ServerUrls.configBaseUrl, and the privacy link opens
                // ServerUrls.homeUrl.
                H5Launcher.open(context, ServerUrls.configBaseUrl);
                break;
            case R.id.tv_privacy:
                if (tv_privacy != null) {
                    H5Launcher.open(context, ServerUrls.homeUrl);
                }
                break;
            case R.id.ll_wechat_login:
                if (!agreedPrivacy) {
                    PrivacyHintHelper.showHint(ll_bottom_agree_privacy);
                } else {
                    loginWithWeChat();
                }
                break;
            case R.id.ll_qq_login:
                if (!agreedPrivacy) {
                    PrivacyHintHelper.showHint(ll_bottom_agree_privacy);
                } else {
                    loginWithQQ();
                }
                break;
            case R.id.ll_agree_privacy_left:
                // The image is chosen from the old value before flipping it. Starting from false,
                // it shows the pressed icon and agreedPrivacy becomes true, and a second tap
                // reverses both.
                if (iv_agree_bg != null) {
                    if (!(agreedPrivacy)) {
                        iv_agree_bg.setImageResource(R.drawable.ocr_icon_shape_right_press);
                    } else {
                        iv_agree_bg.setImageResource(R.drawable.ocr_icon_shape_right_normal);
                    }
                    agreedPrivacy = !agreedPrivacy;
                }
                break;
        }
    }

    private void loginWithWeChat() {
        // The dialog is shown before the install check. The not-installed branch and onError both
        // dismiss it.
        showLoadingDialog(true);
        boolean isWxInstalled = WeChatInstallChecker.getInstance(context).isInstalled();
        if (isWxInstalled) {
            // login type 2: WeChat
            ThirdPartyLoginManager.getInstance().login(this, 2, new LoginCallback() {
                @Override
                public void onError(int type, int errorCode, String errorMsg) {
                    dismissLoading();
                    // An empty error message only dismisses the dialog, without a toast.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils2.show(errorMsg);
                    }
                }

                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    // loginInfo is not read here, and finishLogin only handles navigation.
                    finishLogin();
                }
            });
        } else {
            dismissLoading();
            ToastUtils2.show(R.string.no_install_weixin);
        }
    }

    private void loginWithQQ() {
        showLoadingDialog(true);
        // Same flow as loginWithWeChat, except TencentManager checks for the QQ app.
        boolean isQQInstalled = TencentManager.getInstance(context).isInstalled();
        if (isQQInstalled) {
            // login type 3: QQ
            ThirdPartyLoginManager.getInstance().login(this, 3, new LoginCallback() {
                @Override
                public void onError(int type, int errorCode, String errorMsg) {
                    dismissLoading();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils2.show(errorMsg);
                    }
                }

                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    finishLogin();
                }
            });
        } else {
            dismissLoading();
            ToastUtils2.show(R.string.no_install_qq);
        }
    }

    // 登录后
    private void finishLogin() {
        // Passes false because this path is reached only from WeChat or QQ login.
        applyLoginAndExit(false);
    }

    private void applyLoginAndExit(boolean bIsPhoneLogin) {
        // A static flag, written before the screen closes, that records whether the session came
        // from phone login.
        AccountConfig.isPhoneLogin = bIsPhoneLogin;
        // Example: fromSource null or "" starts MainOcrActivity, while "toOcrLogin" just finishes.
        // In both cases finish below closes this screen.
        if (fromSource != null && fromSource.length() > 0) {
            finish();
        } else {
            Intent intent = new Intent(this, MainOcrActivity.class);
            startActivity(intent);
        }
        finish();
        // Only for "toOcrLogin": any open CommonH5Activity is closed by class name, then a new one
        // opens ServerUrls.webViewUrl with the VIP-center title.
        if (!TextUtils.isEmpty(fromSource) && fromSource.equals("toOcrLogin")) {
            ActivityHolder.finishActivity(CommonH5Activity.class.getName());
            String url = ServerUrls.webViewUrl;
            H5Launcher.openWithTitle(context, url, false, getString(R.string.s_vip_center));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy nulls the view fields so the destroyed activity no
        // longer keeps references to its views.
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is reported to the instrumentation first, and the default handling's result is
        // returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        boolean ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // The start is reported to the application-state monitor before super.onStart, and onStop
        // reports the stop the same way.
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
