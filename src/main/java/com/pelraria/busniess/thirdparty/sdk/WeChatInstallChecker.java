package com.pelraria.busniess.thirdparty.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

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
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
