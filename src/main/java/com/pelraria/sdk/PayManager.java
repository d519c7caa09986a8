/*
 * Keeps one pending listener in a process-wide singleton. pay stores the listener and hands a
 * signed order to the WeChat SDK. Whichever of onPaySuccess or onPayFailed runs first takes the
 * listener, clears it and reports once.
 */
package com.pelraria.sdk;

import com.pelraria.business.AppEnv;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：发起支付请求，并把WXPayEntryActivity收到的结果交给本次支付的监听。
 */
public class PayManager {

    /**
     * Only one payment is tracked at a time; starting another replaces the listener, and the
     * earlier listener is then never called.
     */
    private PayListener payListener;

    private PayManager() {
    }

    private static class SingletonHolder {
        private static final PayManager INSTANCE = new PayManager();
    }

    public static PayManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Sends the order to WeChat. The result comes back later through onPaySuccess/onPayFailed;
     * when the request cannot be sent at all the listener gets onError at once.
     */
    public void pay(String appId, String partnerId, String prepayId, String packageValue,
                    String nonceStr, String timeStamp, String sign, PayListener listener) {
        // The listener is stored before the request is sent, so the immediate failure path below
        // can already reach it.
        payListener = listener;
        IWXAPI api = WXAPIFactory.createWXAPI(AppEnv.getContext(), appId, true);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // The check short-circuits: when no WeChat app is installed, sendReq is never called, and
        // both failure cases report ERR_UNSUPPORT.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            onPayFailed(BaseResp.ErrCode.ERR_UNSUPPORT);
        }
    }

    public void onPaySuccess() {
        PayListener listener = payListener;
        // Clearing before the call means a repeated result does not reach the same listener again,
        // and a payment started inside the callback keeps its own new listener.
        payListener = null;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void onPayFailed(int errorCode) {
        PayListener listener = payListener;
        payListener = null;
        if (listener != null) {
            listener.onError(errorCode);
        }
    }
}
