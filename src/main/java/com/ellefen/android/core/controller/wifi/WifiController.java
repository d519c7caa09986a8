package com.ellefen.android.core.controller.wifi;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.ellefen.android.core.MokeConfig;
import com.ellefen.android.core.controller.BaseController;
import com.fenvenex.mediation.R;
import com.pelraria.lib.common.utils.NetworkUtils;

/**
 * Wi-Fi scene: shown while the device is on a Wi-Fi network, naming that network.
 */
public class WifiController extends BaseController {

    public WifiController(Activity activity) {
        super(activity);
    }

    @Override
    public boolean canShow() {
        return NetworkUtils.isWifiConnected(activity);
    }

    @Override
    public void show(Activity host) {
        MokeConfig.wifiShowing.set(true);
        super.show(host);
    }

    @Override
    protected CharSequence getTitle() {
        return activity.getString(R.string.moke_scene_wifi_title);
    }

    @Override
    protected CharSequence getMessage() {
        String ssid = null;
        WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            WifiInfo info = wm.getConnectionInfo();
            if (info != null) {
                ssid = info.getSSID();
            }
        }
        if (TextUtils.isEmpty(ssid) || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return activity.getString(R.string.moke_scene_wifi_connected);
        }
        return activity.getString(R.string.moke_scene_wifi_connected_to, ssid.replace("\"", ""));
    }

    @Override
    protected void onDismiss() {
        MokeConfig.wifiShowing.set(false);
    }
}
