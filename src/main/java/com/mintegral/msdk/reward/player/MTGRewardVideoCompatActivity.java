package com.mintegral.msdk.reward.player;

import ad.ext.activity.adapter.base.compat.CompatAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.mintegral.msdk.video.bt.module.MTGTempContainer;
import com.mintegral.msdk.video.bt.module.MintegralBTContainer;
import com.ellefen.android.core.MokeConfig;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.lang.reflect.Field;

/**
 * Reward video activity that shares MokeConfig.activeFlag with a CompatAdapter and tears down the
 * superclass's two containers itself, on whichever of finish or onDestroy runs first.
 */
@NBSInstrumented
public class MTGRewardVideoCompatActivity extends MTGRewardVideoActivity {
    public NBSTraceUnit _nbs_trace;

    private CompatAdapter rewardController;
    private MTGTempContainer tempContainer;
    private MintegralBTContainer btContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);


        MokeConfig.activeFlag.set(true);
        // The adapter receives the same flag object, so the set(true) here and the set(false) in
        // onPause are what it sees.
        rewardController = CompatAdapter.create(this, MokeConfig.activeFlag);
        rewardController.onActivityCreate();
        // Both fields are looked up on the direct superclass only, in one try, so a missing "t"
        // also skips "u"; a failed or mistyped read leaves the matching field null and the
        // teardown below passes over it.
        try {
            // Grab the superclass's private containers so they can be torn down here
            Field declaredField = getClass().getSuperclass().getDeclaredField("t");
            declaredField.setAccessible(true);
            Object object = declaredField.get(this);
            if (null != object && object instanceof MTGTempContainer) {
                tempContainer = (MTGTempContainer) object;
            }

            declaredField = getClass().getSuperclass().getDeclaredField("u");
            declaredField.setAccessible(true);
            Object object2 = declaredField.get(this);
            if (null != object2 && object2 instanceof MintegralBTContainer) {
                btContainer = (MintegralBTContainer) object2;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        rewardController.onActivityDestroy();
        if (null != tempContainer) {
            tempContainer.onPause();
            tempContainer.onDestroy();
            tempContainer = null;
        }

        if (null != btContainer) {
            btContainer.onPause();
            btContainer.onDestroy();
            btContainer = null;
        }
    }

    /**
     * Containers are released here as well as in onDestroy; nulling them afterwards makes the
     * later call skip them instead of destroying them twice.
     */
    @Override
    public void finish(){
        super.finish();
        rewardController.onActivityFinish();
        if (null != tempContainer) {
            tempContainer.onPause();
            tempContainer.onDestroy();
            tempContainer = null;
        }

        if (null != btContainer) {
            btContainer.onPause();
            btContainer.onDestroy();
            btContainer = null;
        }
    }

    @Override
    public void onPause() {
        if (null != tempContainer) {
            tempContainer.onPause();
        }

        if (null != btContainer) {
            btContainer.onPause();
        }
        super.onPause();
        // The flag is cleared after super.onPause and before the adapter's pause, so the adapter
        // already sees it false.
        MokeConfig.activeFlag.set(false);
        rewardController.onActivityPause();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        rewardController.onActivityResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void startActivity(Intent intent) {
        // An intent the adapter reports as handled is dropped here and never reaches
        // super.startActivity.
        if (rewardController.interceptStartActivity(this, intent)) {

            return;
        }
        super.startActivity(intent);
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
