package com.pelraria.busniess.thirdparty.sdk;

import android.content.Context;

import com.pelraria.busniess.ocr.util.DocUtils;

/**
 * Answers whether the WeChat app is installed, which WeChat login needs.
 */
public class WeChatInstallChecker {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static volatile WeChatInstallChecker instance;
    private final Context context;

    private WeChatInstallChecker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static WeChatInstallChecker getInstance(Context context) {
        if (instance == null) {
            synchronized (WeChatInstallChecker.class) {
                if (instance == null) {
                    instance = new WeChatInstallChecker(context);
                }
            }
        }
        return instance;
    }

    public boolean isInstalled() {
        return DocUtils.isAppInstalled(context, WECHAT_PACKAGE);
    }
}
