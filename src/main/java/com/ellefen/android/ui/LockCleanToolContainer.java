/*
 * Hosts a LockCleanToolMainView and relays ToolListener events to it. While attached to a window
 * it listens for power broadcasts, switching the item to the horizontal layout on connect and back
 * to the normal layout on disconnect. Unlocking calls LockHelper.unlock and finishes the hosting
 * activity.
 */
package com.ellefen.android.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ellefen.android.screen.callback.ToolListener;
import com.ellefen.android.util.LockHelper;
import com.fenvenex.shadow.base.ShadowBase;

public class LockCleanToolContainer extends MokeBaseViewContainer implements ToolListener {

    private Activity activity;
    private LockCleanToolMainView mainView;

    public LockCleanToolContainer(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The context must be an Activity, because onUnlock finishes it.
        activity = (Activity) context;
        mainView = new LockCleanToolMainView(activity);
        // setListener is also what creates the main view's item view, so it must run before any
        // event is forwarded to the main view.
        mainView.setListener(this);
        addView(mainView);
    }

    /**
     * 充电
     */
    @Override
    public void onPowerConnected() {
        this.mainView.showHorizontalLayout();
    }

    @Override
    public void onPowerDisconnected() {
        this.mainView.showNormalLayout();
    }

    /**
     * 更新时间
     */
    @Override
    public void onTimeUpdate() {
        mainView.updateTime();
    }

    /**
     * 暂停广告
     */
    @Override
    public void onPauseAd() {
        mainView.pauseAd();
    }

    /**
     * 解锁
     */
    @Override
    public void onUnlock() {
        LockHelper.unlock(ShadowBase.get().getContext());
        // The screen is unlocked before the activity is finished.
        activity.finish();
    }

    /**
     * 锁屏页是否可见
     */
    @Override
    public void onUserVisible(boolean visible) {
        mainView.onUserVisible(visible);
    }

    @Override
    public void onWifiRefresh() {

    }

    @Override
    public void onNewsRefresh() {

    }

    private PowerReceiver powerReceiver;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps a second attach from registering a second receiver.
        if (powerReceiver == null) {
            powerReceiver = new PowerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            getContext().registerReceiver(powerReceiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach and clearing the field lets a later attach register again.
        if (powerReceiver != null) {
            getContext().unregisterReceiver(powerReceiver);
            powerReceiver = null;
        }
    }

    private class PowerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the two power actions, so every action other than connect is
            // handled as a disconnect.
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
