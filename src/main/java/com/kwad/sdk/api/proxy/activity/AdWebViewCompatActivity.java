/*
 * Tracks whether the ad web view screen is in the foreground and reports its lifecycle to the NBS
 * instrumentation. onCreate and onResume set the shared AppState.webViewForeground flag to true,
 * and onPause sets it to false, so the flag follows whether this screen is resumed. The video
 * compat activities pass this same flag to their CompatAdapter. Each instrumented callback calls
 * NBS hooks, keyed by the runtime class name, around or before the superclass call.
 */
package com.kwad.sdk.api.proxy.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.proxy.app.AdWebViewActivity;
import com.ellefen.android.state.AppState;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 兼容优化后的AdWebViewActivity
 */
@NBSInstrumented
public class AdWebViewCompatActivity extends AdWebViewActivity {
    public NBSTraceUnit _nbs_trace;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
      // Tracing starts before super.onCreate, so the superclass setup falls inside the span that
      // activityCreateEndIns closes.
      NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        AppState.webViewForeground.set(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared only after super.onPause returns, so anything reading it sees false
        // from then until the next onResume.
        AppState.webViewForeground.set(false);
    }

    @Override
    protected void onResume
      ()
    {
      // The begin and end hooks bracket both super.onResume and the flag update.
      NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        AppState.webViewForeground.set(true);
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
    // Unlike onCreate and onResume, the start is reported before the superclass call; onStop
    // reports the stop the same way.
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
