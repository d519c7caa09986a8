/*
 * Compares the two AppDataRefresher getters and LoginState.getInstalledVersion with values read
 * directly from the application's resources and package manager.
 */
package com.pelraria.business.app.params;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pelraria.business.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel and version the request params and the update check read. */
@RunWith(RobolectricTestRunner.class)
public class AppDataRefresherTest {

    @Test
    public void channelAndVersionGettersReturnChannelAndVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.m), AppDataRefresher.getChannelName());
        String installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // Pins the versionName that Robolectric reports for the test package, so the version
        // checks that follow cannot pass trivially on a null.
        assertEquals("1.0.0", installed);
        assertEquals(installed, AppDataRefresher.getAppVersionName());
        assertEquals(installed, LoginState.getInstalledVersion());
    }
}
