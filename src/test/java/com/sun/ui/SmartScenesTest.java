/*
 * Runs the two scene pop-ups under SunRunner so the com.sun.ui classes load in Robolectric's
 * sandbox. With a connected Wi-Fi network active, SmartWifiActivity stays open and sets
 * MokeConfig.wifiShowing; its close button finishes it and clears the flag. SmartCycleActivity,
 * started with scene_type "2", sets cycleShowing and shows the charge title, and its close button
 * does the same.
 */
package com.sun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.ellefen.android.core.MokeConfig;
import com.fenvenex.mediation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The scene pop-ups open their panel when their scene holds and close from its close button. */
@RunWith(SunRunner.class)
public class SmartScenesTest {

    @Test
    public void wifiAndCycleScenesOpenAndClose() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is set as Wi-Fi, connected and available, with subtype 0; this is the state
        // the Wi-Fi scene is checked under.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<SmartWifiActivity> wifi = Robolectric.buildActivity(SmartWifiActivity.class).setup();
        assertFalse(wifi.get().isFinishing());
        // The showing flags are static and outlive the activity, which is why each close is
        // checked to clear them.
        assertTrue(MokeConfig.wifiShowing.get());
        wifi.get().findViewById(R.id.moke_scene_close).performClick();
        assertTrue(wifi.get().isFinishing());
        assertFalse(MokeConfig.wifiShowing.get());

        Intent charging = new Intent(RuntimeEnvironment.getApplication(), SmartCycleActivity.class)
                .putExtra("scene_type", "2");
        ActivityController<SmartCycleActivity> cycle = Robolectric.buildActivity(SmartCycleActivity.class, charging).setup();
        assertTrue(MokeConfig.cycleShowing.get());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.moke_scene_charge_title),
                ((TextView) cycle.get().findViewById(R.id.moke_scene_title)).getText().toString());
        cycle.get().findViewById(R.id.moke_scene_close).performClick();
        assertTrue(cycle.get().isFinishing());
        assertFalse(MokeConfig.cycleShowing.get());
    }
}
