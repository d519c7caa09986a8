package com.ellefen.android.screen.callback;

/**
 * What the lock-screen page tells its tool view: power, time ticks, visibility, unlock, refreshes.
 */
public interface ToolListener {
    void onPowerConnected();

    void onPowerDisconnected();

    void onTimeUpdate();

    void onPauseAd();

    void onUnlock();

    void onUserVisible(boolean visible);

    void onWifiRefresh();

    void onNewsRefresh();
}
