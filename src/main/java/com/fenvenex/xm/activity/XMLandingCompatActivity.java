/*
 * Variant of the landing page that reuses all of its logic and sets isCompatMode to true, so the
 * parent adds the screen-on and show-when-locked window flags. It also keeps the shared
 * MokeConfig.compatRunning flag true from onCreate and onResume until onPause, tracking whether
 * this screen is in front.
 */
package com.fenvenex.xm.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.ellefen.android.core.MokeConfig;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class XMLandingCompatActivity extends XMLandingActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Set after super.onCreate returns, including when the parent returned early for lack of a
        // pending ad.
        MokeConfig.compatRunning.set(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume sets it back to true, so the flag follows foreground state.
        MokeConfig.compatRunning.set(false);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        MokeConfig.compatRunning.set(true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Read by the parent's onCreate to decide whether to add the screen-on and show-when-locked
     * flags.
     */
    @Override
    protected boolean isCompatMode() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * The parent's onStop still runs after this, so the LandingTracker is still told of the stop.
     */
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
