/*
 * Gives the portrait full-screen video activity a CompatAdapter and NBS lifecycle reporting.
 * onCreate creates the adapter with this activity and the shared AppState.webViewForeground flag
 * and attaches it. The overrides of finish, onDestroy, onPause and onResume forward to the adapter
 * once the superclass has run. startActivity consults the adapter before launching anything. The
 * adapter field is filled only in onCreate, so that call must precede every forwarding method.
 */
package com.kwad.sdk.api.proxy.activity;

import ad.ext.activity.adapter.base.compat.CompatAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.proxy.app.KsFullScreenVideoActivity;
import com.ellefen.android.state.AppState;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 兼容优化后的KsFullScreenVideoActivity
 */
@NBSInstrumented
public class KsFullScreenVideoCompatActivity extends KsFullScreenVideoActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Holds the adapter from onCreate onward; shared by all forwarding overrides.
     */
    private CompatAdapter compatDelegate;

    @Override
    public void finish() {
        super.finish();
        // super.finish comes first, then the adapter's finish.
        compatDelegate.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
      NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The adapter is made and attached after super.onCreate, using the same foreground flag
        // AdWebViewCompatActivity sets.
        compatDelegate = CompatAdapter.create(this, AppState.webViewForeground);
        compatDelegate.attach();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order is superclass first, then adapter.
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
        // Resumed after the superclass and before activityResumeEndIns, so the adapter's work
        // counts toward the measured resume.
        compatDelegate.resume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void startActivity(Intent intent) {
        // If the adapter claims the intent by returning true, the method returns without calling
        // super.startActivity.
        if (compatDelegate.interceptStartActivity(this, intent)) {
            return;
        }
        super.startActivity(intent);
    }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The key event is reported before it reaches the superclass; the return value is the
    // superclass result.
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
