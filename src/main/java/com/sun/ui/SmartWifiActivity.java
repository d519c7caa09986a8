/*
 * Activity that shows the wifi surface through a WifiController. It creates the controller in
 * initController and either shows it or clears the wifi-showing flag and finishes. Like the cycle
 * activity, it runs a static callback once in the next onCreate and wraps the lifecycle steps with
 * NBS instrumentation. Unlike the cycle activity, it keeps no timestamps and schedules no delayed
 * dismissal.
 */
package com.sun.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.ellefen.android.core.MokeConfig;
import com.ellefen.android.core.controller.wifi.WifiController;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class SmartWifiActivity extends BaseSurfaceActivity {
    /**
     * Static and shared by all instances. It is run and cleared in the next onCreate.
     */
    private static Runnable pendingCallback;

    /**
     * 设置页面创建时执行一次的回调
     */
    public static void setPendingCallback(Runnable callback) {
        pendingCallback = callback;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        if (pendingCallback != null) {
            pendingCallback.run();
            // Clearing it after the run makes the callback fire only once.
            pendingCallback = null;
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initController() {
        controller = new WifiController(this);
        if (!controller.canShow()) {
            // Resets the shared wifi-showing flag so the surface can be shown again, then finishes
            // without showing anything.
            MokeConfig.wifiShowing.set(false);
            finish();
        } else {
            controller.show(this);
        }
    }

    @Override
    protected boolean shouldPositionWindow() {
        return true;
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
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Only reports the stop and calls super. Nothing is dismissed here.
     */
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
