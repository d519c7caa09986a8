/*
 * Drives an order payment from a JSON request. If the request names WXPAY or ALIPAY and an order
 * ID, it goes straight to that method; otherwise it shows a payment-mode dialog. Both routes ask
 * the server for pay parameters with requestOrder, then hand the response to payWechat or
 * payAlipay, which report the outcome on the ViewActionListener through reset, setTitleVisible or
 * setTitle. The static dialogBuilder is shared state: it is set while the dialog exists and
 * cleared by the dialog's dismiss listener, and pay ignores new requests while it is set.
 */
package com.pelraria.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.model.ApiClient;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.dialog.PayModeDialog;
import com.pelraria.busniess.nativeh5.callback.ViewActionListener;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.sdk.AlipayPayer;
import com.pelraria.sdk.PayListener;
import com.pelraria.sdk.PayManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付辅助类
 */
public class PayHelper {

    /**
     * Non-null from showPayDialog until the dismiss listener clears it. pay treats a non-null
     * value as a dialog in progress and returns.
     */
    public static PayModeDialog.Builder dialogBuilder;
    public static DecimalFormat amountFormat = new DecimalFormat("##########0.00##");

    /**
     * Returns without notifying the listener when the activity is an invalid BaseActivity or a
     * dialog already exists. The payMethod match is case-sensitive. For example,
     * {"payMethod":"ALIPAY","orderId":""} reports setTitle(false, "-1"), while "wxpay" or a
     * missing payMethod falls through to showPayDialog.
     */
    public static void pay(final Activity activity, JSONObject object, final ViewActionListener listener) {
        if ((activity instanceof BaseActivity && ((BaseActivity) activity).isActivityInvalid()) || dialogBuilder != null) {
            return;
        }
        String payMethod = object.optString("payMethod", "");
        if (!StringUtils.isEmpty(payMethod) && (TextUtils.equals("WXPAY", payMethod) || TextUtils.equals("ALIPAY", payMethod))) {
            String orderId = object.optString("orderId", "");
            if (!StringUtils.isEmpty(orderId)) {
                payByMethod(activity, orderId, payMethod, listener);
            } else {
                if (listener != null) {
                    listener.setTitle(false, "-1");
                }
            }
        } else {
            showPayDialog(activity, object, listener);
        }
    }

    /**
     * Direct route: loading is shown before the request and hidden on both outcomes. A failed
     * request reports the server's code through setTitle and toasts msg only when it is non-empty.
     */
    private static void payByMethod(Activity activity, String orderId, String payMethod, ViewActionListener callback) {
        // Posted through ThreadUtils.runOnMainThread so the listener's onShow runs on the main
        // thread.
        ThreadUtils.runOnMainThread(() -> showLoading(callback));
        if (TextUtils.equals("WXPAY", payMethod)) {
            // 微信支付
            requestOrder("WXPAY", orderId, new ResultCallback<String>() {
                @Override
                public void onSuccess(String payContent) {
                    hideLoadingAsync(callback);
                    payWechat(payContent, callback);
                }

                @Override
                public void onFailure(String code, String msg) {
                    hideLoadingAsync(callback);
                    dismissDialog();
                    if (callback != null) {
                        callback.setTitle(false, code);
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils2.showText(msg);
                    }

                }
            });
        } else if (TextUtils.equals("ALIPAY", payMethod)) {
            // 支付宝支付
            requestOrder("ALIPAY", orderId, new ResultCallback<String>() {
                @Override
                public void onSuccess(String payContent) {
                    hideLoadingAsync(callback);
                    payAlipay(activity, payContent, callback);
                }

                @Override
                public void onFailure(String code, String msg) {
                    hideLoadingAsync(callback);
                    dismissDialog();
                    if (callback != null) {
                        callback.setTitle(false, code);
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils2.showText(msg);
                    }
                }
            });
        } else {
            // Any other method sends no request; the loading posted above is hidden and "-1" is
            // reported, as for a missing orderId.
            hideLoadingAsync(callback);
            if (callback != null) {
                callback.setTitle(false, "-1");
            }
        }
    }

    private static void showLoading(ViewActionListener listener) {
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * Missing commodityName, price or orderId default to empty strings, and orderId is sent to the
     * server as is. Unlike payByMethod, no loading indicator surrounds the order request.
     */
    private static void showPayDialog(final Activity activity, JSONObject object, final ViewActionListener callback) {
        String commodityName = object.optString("commodityName", "");
        String price = object.optString("price", "");
        String orderId = object.optString("orderId", "");
        // Assigned before the dialog shows, so a pay call made while it is open is ignored.
        dialogBuilder = new PayModeDialog.Builder(activity).showWithPrice(commodityName, price);
        dialogBuilder.setCallback(new PayModeDialog.PayModeCallback() {
            @Override
            public void onAlipay() {
                // Closes the choice dialog before requesting the order. The null check covers the
                // case where the dismiss listener has already cleared the field.
                if (dialogBuilder != null && dialogBuilder.isDialogShowing()) {
                    dialogBuilder.dismissDialog();
                }

                requestOrder("ALIPAY", orderId, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String payContent) {
                        payAlipay(activity, payContent, callback);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        dismissDialog();
                        if (callback != null) {
                            callback.setTitle(false, code);
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils2.showText(msg);
                        }
                    }
                });
            }

            @Override
            public void onWechat() {
                if (dialogBuilder != null && dialogBuilder.isDialogShowing()) {
                    dialogBuilder.dismissDialog();
                }

                requestOrder("WXPAY", orderId, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String payContent) {
                        payWechat(payContent, callback);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        dismissDialog();
                        if (callback != null) {
                            callback.setTitle(false, code);
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils2.showText(msg);
                        }
                    }
                });
            }

            @Override
            public void onDismissed() {
                if (callback != null) {
                    callback.setTitleVisible(true);
                }
            }
        });
        // Clearing the field on dismissal is what lets pay run again; the listener is set before
        // showDialog.
        dialogBuilder.setOnDismissListener(di -> onDialogDismiss(di));
        dialogBuilder.showDialog();
    }

    private static void onDialogDismiss(DialogInterface di) {
        dialogBuilder = null;
    }

    /**
     * 请求订单
     *
     * @param payment  支付方式
     * @param orderId  订单id
     * @param callback 请求回调
     */
    private static void requestOrder(String payment, String orderId, ResultCallback<String> callback) {
        // Sends payment and orderId to purchasePayOrderUrl; the callback receives the raw response
        // string, which payWechat and payAlipay parse as JSON.
        Map<String, String> params = new HashMap<>();
        params.put("payment", payment);
        params.put("orderId", orderId);

        // http 请求订单
        ApiClient.requestAsync(ServerUrls.purchasePayOrderUrl, params, callback);
    }

    /**
     * 微信支付
     */
    public static void payWechat(String response, ViewActionListener callback) {
        // The response nests JSON in a string: the outer payContent field is itself JSON text
        // holding appid, partnerid, prepayid, package, noncestr, timestamp and sign. Missing keys
        // become empty strings. Text that does not parse lands in the catch, which dismisses any
        // dialog and hides the title.
        try {
            JSONObject res = new JSONObject(response);
            response = res.optString("payContent");
            JSONObject object = new JSONObject(response);
            String packageValue = object.optString("package");
            String sign = object.optString("sign");
            String appid = object.optString("appid");
            String partnerid = object.optString("partnerid");
            String prepayid = object.optString("prepayid");
            String noncestr = object.optString("noncestr");
            String timestamp = object.optString("timestamp");
            // Success resets the listener and toasts the success string. On error the code is
            // ignored and the title is only hidden.
            PayManager.getInstance().pay(
                    appid, partnerid, prepayid, packageValue,
                    noncestr, timestamp, sign, new PayListener() {
                        @Override
                        public void onSuccess() {
                            dismissDialog();
                            if (callback != null) {
                                callback.reset();
                            }
                            ToastUtils2.showText(AppEnv.getContext().getResources().getString(R.string.s_pay_success));
                        }

                        @Override
                        public void onError(int i) {
                            dismissDialog();
                            if (callback != null) {
                                callback.setTitleVisible(false);
                            }
                        }
                    });
        } catch (Exception e) {
            dismissDialog();
            if (callback != null) {
                callback.setTitleVisible(false);
            }
            e.printStackTrace();
        }
    }

    /**
     * 支付宝支付
     */
    public static void payAlipay(Activity activity, String response, ViewActionListener callback) {
        // Reads payContent as a plain string plus payType and passes both to AlipayPayer. With
        // payType "2", AlipayPayer returns without invoking this callback, so neither
        // dismissDialog nor the listener runs.
        try {
            JSONObject res = new JSONObject(response);
            String payContent = res.optString("payContent");
            String payType = res.optString("payType");
            AlipayPayer.getInstance().pay(activity, payContent, payType, new AlipayPayer.PayCallback() {
                @Override
                public void onPayResult(AlipayPayer.PayResult payResult) {
                    dismissDialog();
                    if (callback != null) {
                        // Only resultStatus "9000" takes the reset path. Any other status,
                        // including null when the SDK map lacked the key, hides the title. No
                        // success toast is shown here.
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            callback.reset();
                        } else {
                            callback.setTitleVisible(false);
                        }
                    }
                }
            });
        } catch (Exception e) {
            dismissDialog();
            if (callback != null) {
                callback.setTitleVisible(false);
            }
            e.printStackTrace();
        }
    }

    public static void onActivityResult(Context context, int requestCode, Intent data) {
    }

    /**
     * Callable with no dialog: a null builder is skipped and any exception from dismissing is
     * swallowed, so every result path can call it unconditionally.
     */
    private static void dismissDialog() {
        try {
            if (dialogBuilder != null) {
                dialogBuilder.dismissDialog();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Wraps hideLoading in ThreadUtils.runOnMainThread so onHide reaches the listener on the main
     * thread, whichever thread delivers the request result.
     */
    private static void hideLoadingAsync(ViewActionListener callback) {
        ThreadUtils.runOnMainThread(() -> {
            hideLoading(callback);
        });
    }

    private static void hideLoading(ViewActionListener listener) {
        if (listener != null) {
            listener.onHide();
        }
    }
}
