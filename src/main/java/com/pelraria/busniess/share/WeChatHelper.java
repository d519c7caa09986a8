package com.pelraria.busniess.share;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * WeChat checks for sign-in and sharing, on ShareManager's API object.
 */
public class WeChatHelper {

    private static volatile WeChatHelper instance;

    private final Context context;

    private WeChatHelper(Context context) {
        this.context = context;
    }

    public static WeChatHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (WeChatHelper.class) {
                if (instance == null) {
                    instance = new WeChatHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public IWXAPI getApi() {
        return ShareManager.getInstance(context).getWxApi();
    }

    public boolean isWeChatInstalled() {
        IWXAPI api = getApi();
        return api != null && api.isWXAppInstalled();
    }
}
