/*
 * Builds and shows a phone-and-code login dialog, or a bind-phone variant picked by a constructor
 * flag. The Builder inflates the layout, binds its fields with ButterKnife and routes clicks. The
 * get-code view checks the phone and calls LoginCallback.onSendCode, the confirm view checks both
 * inputs and calls onLogin, and the close view dismisses. build must run before showDialog, which
 * does nothing while dialog is null. startCountDown locks the get-code view for 60 seconds, and
 * any dismissal cancels the countdown and unbinds the views.
 */
package com.pelraria.common.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.business.view.StrokeTextView;
import com.pelraria.lib.common.utils.PhoneUtils;

public class LoginDialog extends BaseDialog {

    private LoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Hides the soft keyboard first when a text field holds focus (EditText is a TextView), so the
     * keyboard does not stay open after the dialog closes.
     */
    @Override
    public void dismiss() {
        View focusView = this.getCurrentFocus();
        if (focusView instanceof TextView) {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        super.dismiss();
    }

    public static class Builder {
        @Bind(R.id.cw)
        EditText editPhone;
        @Bind(R.id.cv)
        EditText editIdentifyCode;
        @Bind(R.id.rc)
        TextView tvGetIdentifyCode;
        @Bind(R.id.hg)
        TextView iv_title;
        @Bind(R.id.bf)
        StrokeTextView btn_sure;
        private LoginCallback callback;
        private Context context;
        private LoginDialog dialog;
        private CountDownTimer countDownTimer;
        /**
         * Appended to the remaining seconds in the countdown label.
         */
        private String secondSuffix = "s";
        private boolean bindPhoneMode = false;


        public Builder(Context context, boolean bindPhoneMode) {
            this.context = context;
            this.bindPhoneMode = bindPhoneMode;
        }

        public Builder setCallback(LoginCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder build() {
            // Width comes from a dimension resource and height wraps the content. The layout
            // params are passed with setContentView so they apply to the root view.
            dialog = new LoginDialog(context, R.style.eo);
            View view = LayoutInflater.from(context).inflate(R.layout.cj, null);
            int width = context.getResources().getDimensionPixelSize(R.dimen.dd);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
            dialog.setContentView(view, params);
            dialog.getWindow().setGravity(Gravity.CENTER);

            // Touches outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
            ButterKnife.bind(this, view);
            // Every dismissal, however it is triggered, runs release, which stops the countdown
            // and unbinds the fields.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Builder.this.release();
                }
            });
            // The title and confirm texts depend on the mode flag given to the constructor.
            if (bindPhoneMode) {
                iv_title.setText("绑定手机号");
                btn_sure.setText("确认绑定");
            } else {
                iv_title.setText("登录");
                btn_sure.setText("确定");
            }
            return this;
        }


        /**
         * One handler for three ids, told apart by view id.
         */
        @OnClick({R.id.f_, R.id.rc, R.id.bf})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.rc:
                    sendIdentifyCode();
                    break;
                case R.id.bf:
                    submitLogin();
                    // The event is logged after submitLogin returns, whether or not its checks
                    // passed.
                    EventLogger.logEvent("1000003", "page", "mrddz", "", "", "click");
                    break;
                case R.id.f_:
                    dismissDialog();
                    break;
            }
        }

        /**
         * 提交登录
         */
        private void submitLogin() {
            String phone = editPhone.getText().toString();
            String code = editIdentifyCode.getText().toString();
            // The phone is checked before the code, so when both are invalid only the phone
            // message is shown.
            if (!PhoneUtils.isPhoneNumber(phone)) {
                ToastUtils2.show(context.getString(R.string.d_));
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils2.show(context.getString(R.string.d9));
                return;
            }

            // The callback receives only a phone that passed PhoneUtils.isPhoneNumber and a
            // non-empty code.
            if (callback != null) {
                callback.onLogin(phone, code);
            }
        }

        /**
         * 获取验证码
         */
        private void sendIdentifyCode() {
            String phone = editPhone.getText().toString();
            if (!PhoneUtils.isPhoneNumber(phone)) {
                ToastUtils2.show(context.getString(R.string.d_));
                return;
            }
            // Focus moves to the code field before the callback is notified; the countdown is not
            // started here.
            editIdentifyCode.requestFocus();
            if (callback != null) {
                callback.onSendCode(editPhone.getText().toString());
            }
        }

        /**
         * 倒计时处理
         */
        public void startCountDown() {
            // Cancelling any running timer first keeps a single timer driving the label when this
            // is called again.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division of the remaining time; for example, 45300 ms gives 45 and
                    // the label "45s".
                    long second = millisUntilFinished / 1000;
                    // The field is null after release has unbound the Builder.
                    if (tvGetIdentifyCode != null) {
                        tvGetIdentifyCode.setText(second + secondSuffix);
                        tvGetIdentifyCode.setEnabled(false);
                    }
                }

                @Override
                public void onFinish() {
                    if (tvGetIdentifyCode != null) {
                        // After 60 seconds the label text is restored and the view is enabled
                        // again.
                        tvGetIdentifyCode.setText(AppEnv.getContext().getString(R.string.dp));
                        tvGetIdentifyCode.setEnabled(true);
                    }
                }
            };
            countDownTimer.start();
        }

        /**
         * Runs from the dismiss listener set in build.
         */
        private void release() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            ButterKnife.unbind(this);
        }


        /**
         * Clears dialog and callback after dismissing, so repeated calls do nothing and no
         * callback fires afterwards. Exceptions from dismiss are swallowed.
         */
        public void dismissDialog() {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                    callback = null;
                }
            } catch (Exception e) {
            }
        }

        public void showDialog() {
            try {
                if (dialog != null) {
                    // Binds again against the dialog, because an earlier dismissal that did not go
                    // through dismissDialog unbinds the fields while dialog stays set.
                    ButterKnife.bind(this, dialog);
                    dialog.show();
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Implemented by the caller. onSendCode receives the phone text once it passes the phone
     * check, and onLogin receives the phone and a non-empty code.
     */
    public interface LoginCallback {
        void onSendCode(String phoneNum);

        void onLogin(String phoneNum, String validateCode);
    }

}
