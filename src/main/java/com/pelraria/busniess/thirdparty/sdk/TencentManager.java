package com.pelraria.busniess.thirdparty.sdk;

import android.content.Context;

import com.pelraria.busniess.ocr.util.DocUtils;

/**
 * Answers whether the QQ app (or its lite edition) is installed, which QQ login needs.
 */
public class TencentManager {
    private static final String[] QQ_PACKAGES = {"com.tencent.mobileqq", "com.tencent.qqlite", "com.tencent.tim"};
    private static volatile TencentManager instance;
    private final Context context;

    private TencentManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static TencentManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TencentManager.class) {
                if (instance == null) {
                    instance = new TencentManager(context);
                }
            }
        }
        return instance;
    }

    public boolean isInstalled() {
        for (String pkg : QQ_PACKAGES) {
            if (DocUtils.isAppInstalled(context, pkg)) {
                return true;
            }
        }
        return false;
    }
}
