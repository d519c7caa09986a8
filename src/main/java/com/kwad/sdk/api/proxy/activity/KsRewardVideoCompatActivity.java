/*
 * Extends the reward video activity with a CompatAdapter and NBS lifecycle instrumentation.
 * onCreate builds the adapter from this activity and the shared AppState.webViewForeground flag
 * and attaches it. finish, onDestroy, onPause and onResume pass each step to the adapter after the
 * superclass handles it. startActivity gives the adapter first say over every launch. Since
 * onCreate is the only place the adapter is set, it has to run before those methods are called.
 */
package com.kwad.sdk.api.proxy.activity;

import ad.ext.activity.adapter.base.compat.CompatAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.proxy.app.KsRewardVideoActivity;
import com.ellefen.android.state.AppState;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 兼容优化后的KsRewardVideoActivity
 */
@NBSInstrumented
public class KsRewardVideoCompatActivity extends KsRewardVideoActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Assigned in onCreate; each forwarding override depends on it.
     */
    private CompatAdapter compatDelegate;

    @Override
    public void finish() {
        super.finish();
        // The adapter learns of the finish after the superclass has processed it.
        compatDelegate.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
      NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Creation waits for super.onCreate to finish; the adapter shares the foreground flag
        // written by AdWebViewCompatActivity.
        compatDelegate = CompatAdapter.create(this, AppState.webViewForeground);
        compatDelegate.attach();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The superclass is destroyed first, then the adapter.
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
        // The adapter resumes between the NBS begin and end hooks, after the superclass.
        compatDelegate.resume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void startActivity(Intent intent) {
        // A true answer from the adapter means it handled the intent, so the normal launch is
        // skipped.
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
