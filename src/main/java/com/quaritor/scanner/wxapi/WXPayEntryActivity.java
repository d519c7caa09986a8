/*
 * Receives WeChat SDK pay callbacks. Each intent goes to the shared API object, and for a pay
 * response the result is posted to PayManager on the main thread as success or as failure with the
 * SDK error code. Requests are ignored.
 */
package com.quaritor.scanner.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelraria.busniess.share.ShareManager;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.sdk.PayManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (ShareManager.getInstance(this).getWxApi() != null) {
            ShareManager.getInstance(this).getWxApi().handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (ShareManager.getInstance(this).getWxApi() != null) {
            // The new intent is passed in directly here, and setIntent keeps getIntent() in step
            // with it.
            ShareManager.getInstance(this).getWxApi().handleIntent(intent, this);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // type 5: response to a pay request
        if (baseResp.getType() == 5) {
            // Copied into a final local so the posted Runnable can read it after this method
            // returns.
            final int errCode = baseResp.errCode;
            if (errCode == 0) {
                ThreadUtils.getMainHandler().post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        PayManager.getInstance().onPaySuccess();
                    }
                });
            } else {
                ThreadUtils.getMainHandler().post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        PayManager.getInstance().onPayFailed(errCode);
                    }
                });
            }
            // Only a pay response closes the activity; any other response type leaves it open.
            finish();
        }
    }
}
