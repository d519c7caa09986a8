/*
 * Activity that sets no content view: it takes its incoming intent, passes it on and closes itself
 * within onCreate. handleShareIntent gives every non-null intent to ShareInstallHandler. When the
 * intent also carries data with the scheme from share_install_scheme, it starts the app's launch
 * activity with isShare set to true. The other overrides wrap the base lifecycle calls in
 * instrumentation.
 */
package com.pelraria.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quaritor.scanner.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.helper.AppWindowHelper;
import com.pelraria.busniess.welcome.share.ShareInstallHandler;

@NBSInstrumented
public class ShareInstallWakeUpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        AppWindowHelper.setup(this);
        handleShareIntent(getIntent(), this);
        // Finishes straight after handing off the intent, whatever the outcome.
        finish();
        NBSAppInstrumentation.activityCreateEndIns();

    }

    private void handleShareIntent(Intent intent , Context context) {
        String scheme;
        if (intent == null) {
            return;
        }
        // Runs before the data check, so the handler also sees intents with no data or with
        // another scheme.
        ShareInstallHandler.handle(getApplicationContext(), intent);
        scheme = intent.getScheme();
        if (intent.getData() == null){
            return;
        }
        // Data present and a scheme equal to the share_install_scheme string start the launch
        // intent; a different or null scheme starts nothing.
        if (context.getString(R.string.share_install_scheme).equals(scheme) ) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            launchIntent.putExtra("isShare", true);
            context.startActivity(launchIntent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
