/*
 * Receives WeChat SDK callbacks for login. Both the launch intent and any later intent go to the
 * shared API object, which calls onReq or onResp. A request relaunches the app's welcome screen.
 * An auth response is turned into either a login code or an error code, which is posted to
 * WechatLoginManager on the main thread, and the activity then closes.
 */
package com.quaritor.scanner.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quaritor.login.manager.WechatLoginManager;
import com.pelraria.busniess.share.ShareManager;
import com.pelraria.busniess.welcome.WelcomeActivity;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (ShareManager.getInstance(this).getWxApi() != null) {
            ShareManager.getInstance(this).getWxApi().handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is required because the next line reads getIntent(); without it the old intent
        // would be handled again.
        setIntent(intent);
        if (ShareManager.getInstance(this).getWxApi() != null) {
            ShareManager.getInstance(this).getWxApi().handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Any incoming request simply brings the app to the front through its launcher entry and
        // closes this screen.
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setAction("android.intent.action.MAIN");
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        intent.setFlags(270532608);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The cast or the read of a null response can throw; every such failure is reported as
        // error 1.
        try {
            // type 1: response to a SendAuth request
            if (baseResp.getType() == 1) {
                handleAuthResponse((SendAuth.Resp) baseResp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportAuthError(1);
        }
        // Finishes for every response type, not only for auth responses.
        finish();
    }

    private void handleAuthResponse(SendAuth.Resp resp) {
        if (resp == null) {
            reportAuthError(1);
            return;
        }
        // errCode 0 sends the code on; -5, -4 and -3 become error 2; -2 becomes error 1; any other
        // code reports nothing.
        if (resp.errCode == 0) {
            reportAuthCode(resp.code);
            return;
        }
        switch (resp.errCode) {
            case -5:
            case -4:
            case -3:
                reportAuthError(2);
                return;
            case -2:
                reportAuthError(1);
                return;
            default:
                return;
        }
    }

    /**
     * Posts to the main handler so that WechatLoginManager callbacks always run on the UI thread,
     * whatever thread delivered the response.
     */
    private void reportAuthError(final int i) {
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                WechatLoginManager.getInstance().onResultCode(i);
            }
        });
    }

    private void reportAuthCode(final String str) {
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                WechatLoginManager.getInstance().loginWithCode(str);
            }
        });
    }
}
