/*
 * Wraps the landscape full-screen video activity so that a CompatAdapter follows its lifecycle and
 * NBS hooks time it. onCreate creates the adapter from this activity and
 * AppState.webViewForeground, then attaches it. finish, onDestroy, onPause and onResume call the
 * superclass first, then the matching adapter method. startActivity lets the adapter decide
 * whether a launch proceeds. Because only onCreate assigns the adapter, calls reaching these
 * overrides before onCreate find it unset.
 */
package com.kwad.sdk.api.proxy.activity;

import ad.ext.activity.adapter.base.compat.CompatAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.proxy.app.KsFullScreenLandScapeVideoActivity;
import com.ellefen.android.state.AppState;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class KsFullScreenLandScapeVideoCompatActivity extends KsFullScreenLandScapeVideoActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Assigned in onCreate; the lifecycle, finish and launch overrides all read it.
     */
    private CompatAdapter compatDelegate;

    @Override
    public void finish() {
        super.finish();
        // The adapter is notified only after super.finish has run.
        compatDelegate.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
      NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so attach runs on an activity whose superclass setup is
        // complete; the flag passed is the one the web view activity toggles.
        compatDelegate = CompatAdapter.create(this, AppState.webViewForeground);
        compatDelegate.attach();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compatDelegate.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter pauses after the superclass, mirroring resume below.
        compatDelegate.pause();
    }

    @Override
    protected void onResume
      ()
    {
      NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The adapter resumes inside the begin/end span of the NBS resume hooks.
        compatDelegate.resume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void startActivity(Intent intent) {
        // When the adapter returns true, it has handled the launch and super.startActivity is
        // never called.
        if (compatDelegate.interceptStartActivity(this, intent)) {
            return;
        }
        super.startActivity(intent);
    }
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      // The key press is logged first, then handled by the superclass, whose result is passed back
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
