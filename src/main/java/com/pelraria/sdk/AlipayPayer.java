/*
 * Runs an Alipay payment for a server-supplied order string and reports the SDK result through
 * PayCallback. A payType of "2" jumps to the installed Alipay client instead and never calls back.
 * Other types run PayTask.payV2 on a new thread and pass its result map through a Handler back to
 * the thread that called pay.
 */
package com.pelraria.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.ocr.util.DocUtils;

import java.util.Map;

/**
 * 支付宝支付
 */
public class AlipayPayer {

    private AlipayPayer() {
    }

    /**
     * Holder-class singleton: INSTANCE is created once, on the first getInstance call, by class
     * initialization.
     */
    private static class SingletonHolder {
        private static final AlipayPayer INSTANCE = new AlipayPayer();
    }

    public static AlipayPayer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void pay(Activity activity, String payCode, String payType, PayCallback payCallback) {
        // The no-argument Handler binds to the calling thread's Looper, so pay must be called on a
        // thread that has one, and onPayResult runs there.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payCallback.onPayResult(payResult);
                }
            }
        };

        // payType 为 "2" 时跳转支付宝客户端支付
        boolean isBalance = TextUtils.equals(payType, "2");
        if (isBalance) {
            if (DocUtils.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
                Intent intent = new Intent("android.intent.action.VIEW");
                android.net.Uri uri = android.net.Uri.parse("alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=" + Uri.encode(payCode.replace("https://openapi.alipay.com/gateway.do?", "")));
                intent.setData(uri);
                activity.startActivity(intent);
            } else {
                ToastUtils2.showText(AppEnv.getContext().getString(R.string.s_ali_apy_no_install));
            }
            // Both branches return without calling payCallback.
            return;
        }

        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment ends, hence the separate thread; the map is sent
                // with what=1, the only code handleMessage accepts.
                PayTask alipay = new PayTask(activity);
                //调用pay接口，获取支付结果
                Map<String, String> result = alipay.payV2(payCode, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付结果回调
     */
    public interface PayCallback {
        void onPayResult(PayResult payResult);
    }

    public class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        /**
         * Copies only resultStatus, result and memo, ignoring other keys. A null map leaves all
         * three null, so getResultStatus can return null.
         */
        public PayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={"
                    + memo + "};result={" + result + "}";
        }

        public String getResultStatus() {
            return resultStatus;
        }
    }
}
