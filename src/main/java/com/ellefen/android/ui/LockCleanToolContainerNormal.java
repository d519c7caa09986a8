/*
 * Hosts a LockCleanToolMainViewNormal and maps ToolListener and SlideListener events onto its
 * shimmer, refresh and animation calls. While attached it listens for power broadcasts, showing
 * the charge shimmer on connect and the plain shimmer on disconnect. Both a slide-out and an
 * explicit unlock call LockHelper.unlock and finish the activity.
 */
package com.ellefen.android.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ellefen.android.core.listener.SlideListener;
import com.ellefen.android.screen.callback.ToolListener;
import com.ellefen.android.util.LockHelper;
import com.fenvenex.shadow.base.ShadowBase;

/*
 * 锁屏清理 普通布局
 */
public class LockCleanToolContainerNormal extends MokeBaseViewContainer implements ToolListener, SlideListener {

    private Activity activity;
    private LockCleanToolMainViewNormal mainView;

    public LockCleanToolContainerNormal(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The context must be an Activity, because onUnlock finishes it.
        activity = (Activity) context;
        mainView = new LockCleanToolMainViewNormal(activity);
        // This container is the main view's callback, so slide-out and the other callback events
        // reach it.
        mainView.setCallback(this);
        addView(mainView);
    }

    /**
     * 充电
     */
    @Override
    public void onPowerConnected() {
        mainView.showChargeShimmer();
    }

    /**
     * 断开充电
     */
    @Override
    public void onPowerDisconnected() {
        mainView.showShimmer();
    }

    /**
     * 更新时间
     */
    @Override
    public void onTimeUpdate() {
        // A time tick refreshes the whole item rather than only the clock.
        mainView.refreshItem();
    }

    /**
     * 暂停广告
     */
    @Override
    public void onPauseAd() {
        // Pausing here only stops the main view's animation; no ad material is paused.
        mainView.stopAnimation();
    }

    @Override
    public void onUnlock() {
        LockHelper.unlock(ShadowBase.get().getContext());
        activity.finish();
    }

    @Override
    public void onSlideOut() {
        // Sliding out follows the same path as an explicit unlock.
        onUnlock();
    }

    @Override
    public void onUserVisible(boolean visible) {
        // Visibility starts or stops the animation, depending on the flag.
        mainView.startAnimation(visible);
    }

    @Override
    public void onWifiRefresh() {

    }

    @Override
    public void onNewsRefresh() {

    }

    private LockCleanToolContainerNormal.PowerReceiver powerReceiver;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check prevents a second registration if the view is attached again without
        // detaching.
        if (powerReceiver == null) {
            powerReceiver = new LockCleanToolContainerNormal.PowerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            getContext().registerReceiver(powerReceiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (powerReceiver != null) {
            // The receiver is unregistered on detach and the field cleared so the next attach
            // registers a fresh one.
            getContext().unregisterReceiver(powerReceiver);
            powerReceiver = null;
        }
    }

    private class PowerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two power actions pass the filter, so every action other than connect
            // counts as a disconnect.
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                // 充电
                onPowerConnected();
            } else {
                // 断开充电
                onPowerDisconnected();
            }
        }
    }
}
