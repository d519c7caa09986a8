/*
 * Checks what the App class's start-up leaves behind under Robolectric. AppEnv holds the
 * application as both application and context, and takes its channel id from R.string.m.
 * ServerUrls points at the local backend port. AppEventBus receives one foreground event once an
 * activity reaches the front.
 */
package com.quaritor.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppEventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App.onCreate sets up the environment, the hosts and the lifecycle tracker the rest of the app reads. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startUpSetsEnvironmentHostsAndLifecycleTracker() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertSame(app, AppEnv.getApplication());
        assertSame(app, AppEnv.getContext());
        assertEquals(app.getString(R.string.m), AppEnv.getChannelId());

        // the hosts are this machine, at the backend port setting
        String base = "http://127.0.0.1:" + app.getResources().getInteger(R.integer.backend_port);
        // Both URLs share one base, so the port comes only from R.integer.backend_port, and any
        // other host or path in ServerUrls fails here.
        assertEquals(base + "/tool/version", ServerUrls.toolVersionUrl);
        assertEquals(base + "/v1/login/", ServerUrls.loginUrl);

        // an activity coming to the front posts the foreground event (type 4, value true)
        final List<AppEvent> events = new ArrayList<>();
        // The observer is added before the activity is built so that it catches the event; each
        // notification's argument is cast to AppEvent.
        AppEventBus.getInstance().addObserver((o, arg) -> events.add((AppEvent) arg));
        Robolectric.buildActivity(Activity.class).setup();
        // Idling the main looper runs the posted callbacks, so the event has arrived before the
        // count is checked, and exactly one is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertEquals(4, events.get(0).getType());
        assertEquals(Boolean.TRUE, events.get(0).getData());
    }
}
