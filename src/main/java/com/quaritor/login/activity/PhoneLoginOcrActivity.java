/*
 * Phone-number and SMS-code login screen. Typing exactly 11 characters enables the get-code and
 * login buttons; get-code validates the number and asks PhoneLoginModel to send an SMS, and
 * reaching 6 code characters submits automatically. The model's outcomes arrive through the
 * LoginListener methods here: onCodeSent starts a 60-second countdown on the code button, success
 * toasts and closes, and failure toasts. onCreate must inflate the layout, then bind views, then
 * attach listeners; onDestroy unbinds and cancels the timer.
 */
package com.quaritor.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaritor.login.LoginCallbacks;
import com.quaritor.login.model.PhoneLoginModel;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.SoftKeyboardHelper;
import com.pelraria.lib.common.utils.StringUtils;

public class PhoneLoginOcrActivity extends BaseActivity implements LoginCallbacks.LoginListener {

    ImageView iv_back;
    EditText et_phone;
    EditText et_code;
    TextView tv_code;
    TextView tv_login;
    ImageView iv_phone_clear;
    private CountDownTimer countDownTimer;

    /**
     * Built in onCreate with this activity passed for both arguments; the LoginListener methods
     * below are where this screen handles its send and login outcomes.
     */
    private PhoneLoginModel presenter;
    private String sourceFrom;
    private String lastPhone;
    private String lastCode;
    private final String loginMode = "s";

    /**
     * Any "from" string in the bundle is read into sourceFrom by onCreate.
     */
    public static void start2(Context context, Bundle bundle) {
        ActivityUtils.startActivity(context, PhoneLoginOcrActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigation bar colour setter exists from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.white));
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // The light-status-bar flag needs API 23 and is OR'ed in so flags already set on the
            // decor view are kept.
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_login_ocr_phone);
        // setContentView must come before ButterKnife.bind so the ids resolve, and bind must
        // precede initListeners, which dereferences et_phone, et_code and tv_code.
        presenter = new PhoneLoginModel(this, this);
        ButterKnife.bind(this);
        initListeners();
        // Cursors are hidden while the soft keyboard is up and shown again when it closes; the
        // null checks cover callbacks arriving after unbind.
        SoftKeyboardHelper.create(this, false, false).addListener(new SoftKeyboardHelper.KeyboardCallback() {
            @Override
            public void onKeyboardShown() {
                if (et_phone != null) {
                    et_phone.setCursorVisible(false);
                }
                if (et_code != null) {
                    et_code.setCursorVisible(false);
                }
            }

            @Override
            public void onKeyboardHidden() {
                if (et_phone != null) {
                    et_phone.setCursorVisible(true);
                }
                if (et_code != null) {
                    et_code.setCursorVisible(true);
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            sourceFrom = intent.getStringExtra("from");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initListeners() {
        ScreenUtils.showKeyboard(et_phone, this);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon appears once text is non-empty but is not hidden here when the
                // field empties; only the clear tap hides it.
                if (s.length() > 0) {
                    iv_phone_clear.setVisibility(View.VISIBLE);
                }
                // Only an exact length of 11 enables both buttons, e.g. 10 or 12 characters
                // disable them and grey the code button.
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
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires whenever the length becomes exactly 6, so deleting a seventh character
                // back to six also resubmits.
                if (s.length() == 6 && tv_login != null) {
                    submitLogin();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void onViewClicked(View view) {
        // The keyboard is hidden for every tap, including the root layout, which falls through to
        // the default branch.
        ScreenUtils.hideKeyboard(this);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_phone_clear:
                et_phone.setText("");
                iv_phone_clear.setVisibility(View.GONE);
                break;
            case R.id.tv_code:
                sendVerifyCode();
                break;
            case R.id.tv_login:
                if (tv_login != null) {
                    submitLogin();
                }
                break;
            default:
                break;
        }
    }

    private void sendVerifyCode() {
        String phone = et_phone.getText().toString();
        // An invalid number stops before focus moves or the loading dialog appears; otherwise the
        // dialog stays until a listener callback dismisses it.
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils2.showText(getString(R.string.enter_correct_phone_number));
            return;
        }
        et_code.requestFocus();
        showLoadingDialog(true);
        presenter.sendSmsCode(phone);
    }

    private void submitLogin() {
        String phone = et_phone.getText().toString();
        String code = et_code.getText().toString();
        // The number is checked before the code, so an invalid number shows only the number toast
        // even when the code is empty.
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils2.showText(getString(R.string.enter_correct_phone_number));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils2.showText(getString(R.string.enter_confirmation_code));
            return;
        }
        showLoadingDialog(true);
        lastPhone = phone;
        lastCode = code;
        presenter.loginWithSms(phone, code);
    }

    @Override
    public void onCodeSent() {
        dismissLoading();
        startCountdown();
    }

    @Override
    public void onLoginSuccess(String extra) {
        ScreenUtils.hideKeyboard(this);
        dismissLoading();
        if (!TextUtils.isEmpty(extra)) {
            ToastUtils2.showText(extra);
        }
        finish();
    }

    @Override
    public void onRequestFailed(String action, String message) {
        dismissLoading();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils2.showText(message);
        }
    }

    public void startCountdown() {
        // Any running timer is cancelled first so a second send never leaves two timers writing to
        // tv_code.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // 60 seconds total with a 1-second interval gives about 60 ticks.
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 59999 ms shows "59s".
                long secondsRemaining = millisUntilFinished / 1000L;
                if (tv_code != null) {
                    tv_code.setText(secondsRemaining + "s");
                    tv_code.setEnabled(false);
                    tv_code.setTextColor(getResources().getColor(R.color.color_6192f4));
                }
            }

            // When the countdown ends the button gets the resend label and is enabled again,
            // whatever the phone field's length.
            public void onFinish() {
                if (tv_code != null) {
                    tv_code.setText(AppEnv.getContext().getString(R.string.get_re_smscode));
                    tv_code.setEnabled(true);
                    tv_code.setTextColor(getResources().getColor(R.color.color_6192f4));
                }
            }
        }.start();
    }

    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The views are unbound before the timer stops; a tick landing in between finds tv_code
        // null and skips its update.
        ScreenUtils.hideKeyboard(this);
        ButterKnife.unbind(this);
        stopCountdown();
        super.onDestroy();
    }
}
