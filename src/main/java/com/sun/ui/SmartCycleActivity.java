/*
 * Activity that shows the cycle surface through a SurfaceController. initController either shows
 * the controller or clears the showing flag and finishes. The resume, pause and stop times are
 * recorded so that a visit that was too short gets the controller dismissed 200 ms later on the
 * main handler, and onDestroy cancels that dismissal. A static callback set beforehand runs once
 * in the next onCreate. The NBS calls bracket each lifecycle step for instrumentation.
 */
package com.sun.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.ellefen.android.core.MokeConfig;
import com.ellefen.android.core.controller.cycle.SurfaceController;
import com.ellefen.android.device.PhoneState;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.fenvenex.shadow.base.ShadowBase;

@NBSInstrumented
public class SmartCycleActivity extends BaseSurfaceActivity {

    /**
     * Static, so it is shared by all instances. Setting a new callback before the next onCreate
     * replaces the old one.
     */
    private static Runnable pendingCallback;

    /**
     * 设置页面创建时执行一次的回调
     */
    public static void setPendingCallback(Runnable callback) {
        pendingCallback = callback;
    }

    /**
     * 0: resume, 1: pause, 2: stop
     */
    private long[] timestamps = new long[3];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // It is cleared after it runs, so it fires only once even if another instance is created
        // later.
        if (pendingCallback != null) {
            pendingCallback.run();
            pendingCallback = null;
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending dismissal so it cannot run on a destroyed activity.
        ShadowBase.getInstance().getMainHandler().removeCallbacks(deferredCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        timestamps[1] = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        timestamps[0] = SystemClock.elapsedRealtime();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 页面从 resume 到 pause 不足 50 毫秒，或到 stop 不足 200 毫秒时，延迟 200 毫秒交给 controller 处理
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        timestamps[2] = SystemClock.elapsedRealtime();
        // For example, resume at 1000 and pause at 1030 gives 30 ms, so the dismissal is posted.
        // Resume at 1000, pause at 1100 and stop at 1150 gives 150 ms to stop, so it is also
        // posted. Each qualifying stop posts another entry.
        if (timestamps[1] - timestamps[0] < 50 || timestamps[2] - timestamps[0] < 200) {
            ShadowBase.getInstance().getMainHandler().postDelayed(deferredCallback, 200);
        }
        if (PhoneState.isActive()) {
            // sceneType is compared as a string. Only "2" and "4" notify SurfaceController, and
            // only while PhoneState reports the phone as active.
            switch (((SurfaceController) controller).sceneType) {
                case "2":
                case "4":
                    SurfaceController.onActivityStopped();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initController() {
        controller = new SurfaceController(this);
        if (!controller.canShow()) {
            // Resets the shared cycle-showing flag before finishing, so the surface can be shown
            // again.
            MokeConfig.cycleShowing.set(false);
            finish();
        } else {
            controller.show(this);
        }
    }

    /**
     * Created with the instance. It checks controller for null because it runs 200 ms after being
     * posted.
     */
    Runnable deferredCallback = new Runnable() {
        @Override
        public void run() {
            if (controller != null) {
                controller.dismiss();
            }
        }
    };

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
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
