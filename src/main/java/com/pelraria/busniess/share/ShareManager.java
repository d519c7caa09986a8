package com.pelraria.busniess.share;

import android.content.Context;

import com.quaritor.scanner.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Holds the app's WeChat API object (registered with the app's WeChat app id), used for WeChat
 * sign-in, pay and share results.
 */
public class ShareManager {

    private static volatile ShareManager instance;

    private final IWXAPI wxApi;

    private ShareManager(Context context) {
        String appId = context.getString(R.string.wechat_app_id);
        wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        wxApi.registerApp(appId);
    }

    public static ShareManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }
}
