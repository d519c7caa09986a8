/*
 * Builds the login prompt shown when a logged-out user runs out of OCR uses, and wires its buttons
 * to WeChat login, a full login screen, two web pages and close. WeChat login reports through the
 * OCR callback: onStart on click, then onHideLoading on success, on failure, or when WeChat is not
 * installed. The dialog closes only after a successful login, a switch to the full login screen,
 * or the close button.
 */
package com.pelraria.busniess.ocr.gate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaritor.login.activity.LoginOcrActivity;
import com.quaritor.login.callback.LoginCallback;
import com.quaritor.login.manager.ThirdPartyLoginManager;
import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.dialog.OcrLimitDialog;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.busniess.share.WeChatHelper;

public class OcrLimitHelper {

    /**
     * Has no effect.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 次数用完时弹出的登录提示框
     */
    public static void showLimitDialog(final Context context, final OcrBalanceHelper.OcrResultCallback listener) {
        // Nothing is shown when the context is not a live activity.
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(context)) {
            return;
        }
        final OcrLimitDialog.Builder builder = new OcrLimitDialog.Builder(context);
        builder.create();
        builder.setListener(new OcrLimitDialog.LimitActionListener() {
            @Override
            public void onWeixinLoginClicked() {
                EventTracker.trackClick(context, "ocr_ok_yes_pop_login", "click","ocr");
                // onStart serves here as a loading signal. Each later outcome posts hide-loading
                // to undo it.
                OcrBalanceHelper.dispatchStart(listener);
                if (WeChatHelper.getInstance(context).isWeChatInstalled()) {   //检查微信是否被安装
                    // The cast requires the context to be an Activity.
                    ThirdPartyLoginManager.getInstance().login((Activity) context, 1, new LoginCallback() {
                        @Override
                        public void onError(int platformCode, int errCode, String msg) {
                            OcrBalanceHelper.dispatchHideLoading(listener);
                            // An empty error message shows no toast, and the dialog stays open so
                            // the user can try again.
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils2.showText(msg);
                            }
                        }
                        @Override
                        public void onSuccess(LoginInfo bean) {
                            ToastUtils2.showResId(R.string.login_success);
                            OcrBalanceHelper.dispatchHideLoading(listener);
                            // The dialog closes only after a successful login.
                            builder.dismiss();
                        }
                    });
                } else {
                    OcrBalanceHelper.dispatchHideLoading(listener);
                    ToastUtils2.showResId(R.string.no_install_weixin);
                }
            }

            @Override
            public void onMoreLoginClicked() {
                EventTracker.trackClick(context, "ocr_ok_yes_more", "click","ocr");
                builder.dismiss();
                Bundle bundle = new Bundle();
                // Tells the login screen which screen it was opened from.
                bundle.putString("from", "TextIdentifyActivity");
                LoginOcrActivity.start(context, bundle);
            }

            @Override
            public void onUserAgreementClicked() {
                H5Launcher.open(context, ServerUrls.homeUrl);
            }

            @Override
            public void onPrivacyPolicyClicked() {
                H5Launcher.open(context, ServerUrls.configBaseUrl);
            }

            @Override
            public void onDismissClicked() {
                EventTracker.trackClick(context, "ocr_ok_yes_pop_close", "click","ocr");
                builder.dismiss();
            }
        });
        builder.show();
    }
}
