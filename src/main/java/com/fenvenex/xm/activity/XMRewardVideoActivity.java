/*
 * Plays a reward video ad full screen from a RewardAdInfo passed through the static
 * pendingRewardAd slot. setPendingRewardAd stores the ad and posts a task that clears it after a
 * delay, so the activity must reach onCreate before that task runs. onCreate inflates the layout,
 * then initController takes the ad, fixes orientation and hands the view to a
 * RewardVideoController. The paused and resumeNeeded flags stop playback while the screen is
 * hidden and restart it on return, and each touch down is stored as touch info on the ad.
 */
package com.fenvenex.xm.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.fenvenex.mediation.R;
import com.fenvenex.xm.TouchInfo;
import com.fenvenex.xm.ad.AdDispatcher;
import com.fenvenex.xm.ad.AdInfo;
import com.fenvenex.xm.reward.RewardAdInfo;
import com.fenvenex.xm.reward.RewardVideoController;

@NBSInstrumented
public class XMRewardVideoActivity extends Activity {
    /**
     * Cleared either by initController when it takes the ad or by the delayed task from
     * setPendingRewardAd, whichever runs first.
     */
    private static RewardAdInfo pendingRewardAd;
    private View contentView;
    private RewardAdInfo rewardAd;
    private RewardVideoController controller;
    /**
     * True from onPause until onResume; the controller listener reads it to pause again if the
     * state changes while hidden.
     */
    private boolean paused;
    /**
     * Set in onPause from the controller state; onResume resumes playback only when it is true.
     */
    private boolean resumeNeeded;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Before initController sets rewardAd, or when it finished without one, touches pass
        // through unrecorded.
        if (rewardAd == null) {
            return super.dispatchTouchEvent(event);
        }
        // Only the down event is recorded, and the up point is set equal to it; a tap at (120,
        // 300) stores down and up as (120, 300) with the content view's current width and height.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            TouchInfo info = rewardAd.getAdInfo().getTouchInfo();
            if (info == null) {
                info = new TouchInfo();
                rewardAd.getAdInfo().setTouchInfo(info);
            }
            int x = (int) event.getX();
            int y = (int) event.getY();
            int width = contentView.getWidth();
            int height = contentView.getHeight();
            info.setDownX(x);
            info.setDownY(y);
            info.setUpX(x);
            info.setUpY(y);
            info.setWidth(width);
            info.setHeight(height);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        initContentView();
        initController();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * controller is null when initController finished without an ad, hence the check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.release();
        }
    }

    /**
     * Empty, so the back key never leaves this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller == null) {
            return;
        }
        // Pause playback and remember to resume it later
        if (controller.isPlaying()) {
            controller.pause();
            resumeNeeded = true;
        } else {
            // Loading, showing, ended and error also count as needing a resume; any other
            // non-playing state leaves resumeNeeded false.
            if (controller.isLoading() || controller.isShowing() || controller.isEnded() || controller.isError()) {
                resumeNeeded = true;
            } else {
                resumeNeeded = false;
            }
        }
        paused = true;
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Resumes only when onPause asked for it and the controller is not already active, so an
        // active controller is not restarted.
        if (resumeNeeded && controller != null && !controller.isActive()) {
            controller.resume();
        }
        paused = false;
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initContentView() {
        // Kept in contentView so the touch handler can read its size and the controller can draw
        // into it.
        contentView = LayoutInflater.from(this).inflate(R.layout.xm_activity_incentive, null);
        setContentView(contentView);
    }

    private void initController() {
        RewardAdInfo adInfo = pendingRewardAd;
        // With no pending ad, never set or already cleared by the delayed task, the screen closes
        // and controller stays null.
        if (adInfo == null) {
            finish();
            return;
        }
        rewardAd = adInfo;
        AdInfo ad = rewardAd.getAdInfo();
        // Landscape only when the ad info says so; a null ad info falls back to portrait.
        if (ad != null && ad.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        pendingRewardAd = null;
        controller = new RewardVideoController(this, contentView, rewardAd);

        controller.setListener(new RewardVideoController.Listener() {
            @Override
            public void onStateChanged() {
                    if (paused) {
                    controller.pause();
                }
            }
        });
    }

    /**
     * The delayed task clears the slot whether or not an activity took the ad, so a launch must
     * read it before the delay ends.
     */
    public static void setPendingRewardAd(RewardAdInfo adInfo) {
        pendingRewardAd = adInfo;
        AdDispatcher.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                pendingRewardAd = null;
            }
        }, 3000L);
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

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
