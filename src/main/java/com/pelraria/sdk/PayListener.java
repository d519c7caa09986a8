package com.pelraria.sdk;

/**
 * 支付结果回调
 */
public interface PayListener {
    /**
     * 支付成功回调
     */
    void onSuccess();

    /**
     * 支付失败回调
     *
     * @param errorCode 错误类型码
     */
    void onError(int errorCode);
}
