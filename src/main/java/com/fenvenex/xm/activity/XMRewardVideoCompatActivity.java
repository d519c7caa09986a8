/*
 * Variant of the reward video screen that attaches a CompatAdapter built on the shared
 * MokeConfig.compatRunning flag and passes its lifecycle on to it. The adapter is created after
 * the parent's onCreate, told of pause and resume after the parent has handled playback, and
 * detached after the parent has released the controller. Every startActivity call is offered to
 * the adapter first and reaches the normal launch only when the adapter declines.
 */
package com.fenvenex.xm.activity;

import ad.ext.activity.adapter.base.compat.CompatAdapter;

import android.content.Intent;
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
public class XMRewardVideoCompatActivity extends XMRewardVideoActivity {
    /**
     * Assigned in onCreate; the other overrides use it without a null check, so they rely on
     * onCreate having run.
     */
    private CompatAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Created even when the parent's initController called finish for lack of an ad, so later
        // calls still find an adapter.
        adapter = CompatAdapter.create(this, MokeConfig.compatRunning);
        adapter.attach();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached only after the parent has released the video controller.
        adapter.detach();
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.pause();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        adapter.resume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void startActivity(Intent intent) {
        // A true result means the adapter handled the launch, and the intent never reaches the
        // normal startActivity.
        if (adapter.handleStartActivity(this, intent)) {
            return;
        }
        super.startActivity(intent);
    }

    /**
     * Instrumentation hooks that only report key and lifecycle events before passing them on.
     */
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

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
