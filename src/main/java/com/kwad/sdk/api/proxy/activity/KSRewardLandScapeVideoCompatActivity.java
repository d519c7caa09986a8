/*
 * Runs the landscape reward video activity with a CompatAdapter attached and NBS lifecycle hooks
 * added. onCreate builds the adapter from this activity and the shared AppState.webViewForeground
 * flag, then attaches it. finish, onDestroy, onPause and onResume each forward to the adapter
 * after the superclass call. startActivity first asks the adapter whether to handle a launch. The
 * adapter exists only once onCreate has run, so every forwarding method assumes onCreate came
 * first.
 */
package com.kwad.sdk.api.proxy.activity;

import ad.ext.activity.adapter.base.compat.CompatAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.proxy.app.KSRewardLandScapeVideoActivity;
import com.ellefen.android.state.AppState;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 兼容优化后的KSRewardLandScapeVideoActivity
 */
@NBSInstrumented
public class KSRewardLandScapeVideoCompatActivity extends KSRewardLandScapeVideoActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Set once in onCreate and read by each forwarding override for the rest of the activity's
     * life.
     */
    private CompatAdapter compatDelegate;

    @Override
    public void finish() {
        super.finish();
        // The superclass finish runs first, then the adapter is told, so it sees a finish that has
        // already been requested.
        compatDelegate.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
      NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Built only after super.onCreate returns, with the same flag that AdWebViewCompatActivity
        // sets true and false.
        compatDelegate = CompatAdapter.create(this, AppState.webViewForeground);
        compatDelegate.attach();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is destroyed after the superclass teardown, matching the superclass-first
        // order used in finish and onPause.
        compatDelegate.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        compatDelegate.pause();
    }

    @Override
    protected void onResume
      ()
    {
      NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The adapter resumes inside the NBS resume span, after the superclass.
        compatDelegate.resume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void startActivity(Intent intent) {
        // A true result means the adapter handled this intent, and the superclass launch is
        // skipped; false falls through to the normal start.
        if (compatDelegate.interceptStartActivity(this, intent)) {
            return;
        }
        super.startActivity(intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      // The key code is recorded before delegation, and the superclass result is returned
      // unchanged.
      NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
      return super.onKeyDown(keyCode, event);
    }


  @Override
  public void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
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
