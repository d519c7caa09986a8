/*
 * Drives a phone-number and SMS-code login screen. The code and login buttons are enabled only
 * while et_phone holds eleven characters; tv_code requests a code through loginModel, and
 * onSmsCodeSent starts a 60-second countdown that blocks it. Login is sent on a tap or as soon as
 * four code characters are typed, and loginModel answers through onLoginComplete or onLoginError.
 * Error "20" opens a slider captcha whose token goes with later logins, and "96" asks for
 * confirmation and then retries with verifyType "1". A completed login sets the AccountConfig
 * flag, opens OcrCenterActivity and finishes this screen.
 */
package com.pelraria.busniess.ocr.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.quaritor.scanner.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.account.config.AccountConfig;
import com.pelraria.business.app.params.ChannelUtils;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.business.common.view.dialog.DialogHelper;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.login.LoginContract;
import com.pelraria.busniess.login.model.LoginModel;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.PhoneUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.SoftKeyboardHelper;

/**
 * ocr  phone login
 */

@NBSInstrumented
public class PhoneLoginOcrActivity extends BaseActivity implements LoginContract.View2 {

    /**
     * These views are filled by ButterKnife.bind in onCreate and set back to null by unbind in
     * onDestroy, which is why the callbacks below check them for null.
     */
    @Bind(R.id.iv_back)
    ImageView iv_back;

    @Bind(R.id.et_phone)
    EditText et_phone;

    @Bind(R.id.et_code)
    EditText et_code;

    @Bind(R.id.tv_code)
    TextView tv_code;
    @Bind(R.id.tv_login)
    TextView tv_login;
    @Bind(R.id.iv_phone_clear)
    ImageView iv_phone_clear;

    /**
     * Appended to the whole seconds left in the countdown, so tv_code reads, for example, "45s".
     */
    private String secondsSuffix = "s";

    public static void start(Context context) {
        ActivityUtils.startActivity(context, PhoneLoginOcrActivity.class);
    }

    /**
     * loginModel is built in onCreate with this activity as its View2, so its results come back
     * through onSmsCodeSent, onLoginComplete and onLoginError.
     */
    private LoginModel loginModel;
    /**
     * Sent with every login call. It stays "0" until the user confirms the "96" dialog, and after
     * that it stays "1" for all later logins from this screen.
     */
    private String verifyType = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The navigation bar is coloured white from API 21. From API 23 the light-status-bar flag
        // is ORed into the existing flags, so the other system UI flags are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.white));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Order matters: the layout must be set before ButterKnife.bind can find the views, and
        // initListeners must run after bind because it uses the bound fields.
        setContentView(R.layout.activity_login_ocr_phone);
        loginModel = new LoginModel(PhoneLoginOcrActivity.this, this);
        ButterKnife.bind(this);
        initListeners();
        // Shows the cursors of both fields only while the soft keyboard is open and hides them
        // when it closes.
        SoftKeyboardHelper.create(this, false,false).addListener(new SoftKeyboardHelper.KeyboardCallback() {
            @Override
            public void onKeyboardHidden() { // 收起
                if (et_phone != null) {
                    et_phone.setCursorVisible(false);
                }
                if (et_code != null) {
                    et_code.setCursorVisible(false);
                }
            }

            @Override
            public void onKeyboardShown() { // 展开

                if (et_phone != null) {
                    et_phone.setCursorVisible(true);
                }
                if (et_code != null) {
                    et_code.setCursorVisible(true);
                }
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initListeners() {
        // Opens the keyboard on et_phone as soon as the screen is set up.
        ScreenUtils.showSoftInput(et_phone, this);

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown on any input and is hidden only by the clear tap.
                // Exactly eleven characters enable both buttons; at ten or twelve, tv_code turns
                // grey and both buttons are disabled.
                if (s.length() > 0) {
                    //有输入，展示清楚按钮
                    iv_phone_clear.setVisibility(View.VISIBLE);
                }
                //长度等于11的时候启用按钮，否则禁用
                if (s.length() == 11) {
                    tv_code.setEnabled(true);
                    tv_code.setTextColor(getResources().getColor(R.color.color_6192f4));
                    tv_login.setEnabled(true);
                } else {
                    tv_code.setEnabled(false);
                    tv_code.setTextColor(getResources().getColor(R.color.color_999));
                    tv_login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        /*监听验证码输入*/
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every change, so deleting back down to four characters submits
                // again. The tv_login check stops a submit once the views have been unbound.
                if (s.length() == 4) {
                    if (tv_login != null) {
                        submitLogin();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The keyboard is hidden for every click. root_layout has no case of its own, so tapping the
     * background does nothing else.
     */
    @OnClick({R.id.iv_back, R.id.iv_phone_clear, R.id.tv_code, R.id.tv_login, R.id.root_layout})
    public void onViewClicked(View view) {
        ScreenUtils.hideSoftInput(this);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_phone_clear:
                et_phone.setText("");
                iv_phone_clear.setVisibility(View.GONE);
                break;
            case R.id.tv_code:
                requestSmsCode();
                break;
            case R.id.tv_login:
                if (tv_login != null) {
                    submitLogin();
                }
                break;
        }
    }

    /**
     * Validates the phone, moves focus to the code field and keeps the loading dialog up until a
     * callback arrives. The countdown starts only in onSmsCodeSent, so a failed request leaves
     * tv_code usable.
     */
    private void requestSmsCode() {
        String phone = et_phone.getText().toString();
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtils2.show(getString(R.string.enter_correct_phone_number));
            return;
        }
        et_code.requestFocus();
        showLoadingDialog(true);
        loginModel.sendSmsCode(phone, "login");
    }

    /**
     * The phone and code are saved so that retryLogin can send the same values later. captchaToken
     * stays null until a captcha has passed, and verifyType is whatever it currently holds.
     */
    private void submitLogin() {
        String phone = et_phone.getText().toString();
        String code = et_code.getText().toString();
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtils2.show(getString(R.string.enter_correct_phone_number));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils2.show(getString(R.string.enter_confirmation_code));
            return;
        }
        showLoadingDialog(true);
        pendingPhone = phone;
        pendingCode = code;
        loginModel.login(phone, code, captchaToken, verifyType);
    }

    /**
     * These captcha objects are created together in createCaptchaDialog and all cleared by the
     * dialog's dismiss listener.
     */
    private SmCaptchaWebView captchaWebView;
    private RelativeLayout captchaContainer;
    private Dialog captchaDialog;
    /**
     * Holds the result of the last captcha attempt. A failed attempt sets it to false but keeps
     * any earlier token.
     */
    private boolean captchaPassed;
    private String captchaToken;
    private String pendingPhone;
    private String pendingCode;

    private void onLoginFailed() {
        openOcrCenter(false);
    }

    /**
     * The static login flag is set before OcrCenterActivity starts, and finish removes this screen
     * from the back stack.
     */
    private void openOcrCenter(boolean isLogin) {
        AccountConfig.isLogin = isLogin;
        dismissLoading();
        Intent intent = new Intent(PhoneLoginOcrActivity.this, OcrCenterActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Clears the loading dialog from requestSmsCode and locks tv_code for the countdown.
     */
    @Override
    public void onSmsCodeSent() {
        dismissLoading();
        startCountDown();
    }

    /**
     * Shows any server message, then marks the user as logged in and leaves for the OCR center.
     */
    @Override
    public void onLoginComplete(String msg) {
        ScreenUtils.hideSoftInput(this);
        dismissLoading();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils2.show(msg);
        }
        openOcrCenter(true);
    }


    /**
     * 验证码状态异常 重试逻辑
     */
    @Override
    public void onLoginError(String code, String msg) {
        // Every error first clears the loading dialog. Codes other than "20" and "96" only show
        // their message, if there is one.
        dismissLoading();
        // The captcha dialog is built lazily. Dismissing it nulls the web view, so each "20" after
        // a dismissal builds a new one. Clearing et_code means the user types a fresh code, and
        // the fourth character submits again with the captcha token.
        if ("20".equals(code)) {
            if (captchaWebView == null) {
                createCaptchaDialog();
            }
            if (et_code != null) {
                et_code.setText("");
            }
            captchaDialog.show();
        }
        else if ("96".equals(code)) {
            // On confirm, verifyType is switched to "1" and the saved phone and code are resent.
            // Cancel does nothing, so the screen stays as it is.
            DialogHelper.createDialog(this, msg, "", new DialogHelper.DialogCallback() {
                @Override
                public void onCancel(String url) {

                }

                @Override
                public void onConfirm(String action) {
                    //登录
                    verifyType = "1";
                    retryLogin();
                }
            }).show();
        } else {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils2.show(msg);
            }
        }

    }

    /**
     * Sends the phone and code saved by submitLogin, not what the fields show now. While the
     * captcha container is visible, a login goes out only after a passed captcha, and without a
     * loading dialog. Otherwise it shows the loading dialog and retries directly.
     */
    private void retryLogin() {
        ScreenUtils.hideSoftInput(this);
        String phone = pendingPhone;
        String code = pendingCode;
        if (captchaContainer != null && captchaContainer.getVisibility() == View.VISIBLE) {
            if (captchaPassed) {
                loginModel.login(phone, code, captchaToken, verifyType);
            } else {
                ToastUtils2.show(R.string.captcha_error);
            }
        } else {
            showLoadingDialog(true);
            loginModel.login(phone, code, captchaToken, verifyType);
        }
    }

    private void createCaptchaDialog() {
        captchaDialog = new BaseDialog(PhoneLoginOcrActivity.this, R.style.WeslyDialog);

        //验证码外布局
        captchaContainer = new RelativeLayout(PhoneLoginOcrActivity.this);
        //设置拖动验证码高度宽度
        int w = ScreenUtils.getScreenWidth((Context) PhoneLoginOcrActivity.this) - DensityUtils.dp2px(60);
        // The captcha keeps a 300:210 shape inside a 60dp side margin. For example, with a 1080px
        // screen and dp2px(60) giving 180, w = 900 and h = 630.
        int h = (int) (w / 300.0 * 210);

        captchaWebView = new SmCaptchaWebView(PhoneLoginOcrActivity.this);
        RelativeLayout.LayoutParams smcaptchaParams = new RelativeLayout.LayoutParams(w, h);
        captchaWebView.setLayoutParams(smcaptchaParams);


        // An overlay the same size as the web view, hidden at first. onError shows it, and tapping
        // it hides it again and reloads the captcha.
        final TextView tipView = new TextView(PhoneLoginOcrActivity.this);
        tipView.setText(getString(R.string.tx_not_network));
        tipView.setWidth(w);
        tipView.setHeight(h);
        tipView.setTextSize(15f);
        tipView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tipView.setVisibility(View.GONE);
        tipView.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        tipView.setTextColor(getResources().getColor(R.color.color_3));
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                tipView.setVisibility(View.GONE);
                captchaWebView.reloadCaptcha();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        SmCaptchaWebView.ResultListener onVerifyListener = new SmCaptchaWebView.ResultListener() {
            @Override
            public void onError(int throwable) {
                tipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReady() {
                if (tipView.getVisibility() == View.VISIBLE) {
                    tipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(CharSequence token, boolean result) {
                captchaPassed = result;
                if (result && !TextUtils.isEmpty(token)) {
                    captchaToken = token.toString();
                }
                //验证通过
                if (captchaPassed) {
                    dismissCaptchaDialog();
                }
            }
        };
        // Dropping the references here makes the next "20" error rebuild the whole dialog instead
        // of showing the old one.
        captchaDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                captchaDialog = null;
                captchaContainer = null;
                captchaWebView = null;
            }
        });


        // Sets up the captcha with the organization string resource, the app's package name and
        // its channel before its listener is attached.
        SmCaptchaWebView.SmOption builder = new SmCaptchaWebView.SmOption();
        //动态配置信息
        builder.setOrganization(getString(R.string.shumei_organization));
        builder.setAppId(getPackageName());
        builder.setChannel(ChannelUtils.getChannel(this));
        captchaWebView.initWithOption(builder, onVerifyListener);

        // tipView is added after the web view, so inside the RelativeLayout it is drawn on top of
        // the captcha when visible.
        captchaContainer.removeAllViews();
        captchaContainer.addView(captchaWebView);
        captchaContainer.addView(tipView);
        captchaDialog.setContentView(captchaContainer);
    }

    /**
     * The check makes it safe to call when the dialog is missing or already closed.
     */
    private void dismissCaptchaDialog() {
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
        }
    }

    private CountDownTimer countDownTimer;

    /**
     * 开始验证码计时器
     */
    public void startCountDown() {
        // Cancels any running timer first, so only one countdown writes to tv_code, for example
        // after a second code request.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Counts 60 seconds in 1-second ticks and keeps tv_code disabled the whole time.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long l) {
                // Integer division drops the remainder, so 45800 ms left shows as "45s".
                long seconds = l / 1000;
                if (tv_code != null) {
                    tv_code.setText(seconds + secondsSuffix);
                    tv_code.setEnabled(false);
                    tv_code.setTextColor(PhoneLoginOcrActivity.this.getResources().getColor(R.color.color_6192f4));
                }
            }

            @Override
            public void onFinish() {
                // Puts back the request text and enables tv_code again. The null check covers a
                // timer that finishes after the views were unbound.
                if (tv_code != null) {
                    tv_code.setText(AppEnv.getContext().getString(R.string.get_re_smscode));
                    tv_code.setEnabled(true);
                    tv_code.setTextColor(PhoneLoginOcrActivity.this.getResources().getColor(R.color.color_6192f4));
                }

            }
        };
        countDownTimer.start();
    }


    @Override
    protected void onDestroy() {
        // unbind nulls the bound fields here, so later timer or captcha callbacks see null views
        // and skip their UI updates.
        ScreenUtils.hideSoftInput(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //NBS统计点击事件返回键
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // These lifecycle overrides only wrap the super calls in NBS begin/end or state-monitor
        // calls and change no screen behaviour.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
