package com.pelraria.business.app.params;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.pelraria.business.R;
import com.pelraria.lib.common.utils.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel, version, network type and carrier the request params and the update check read. */
@RunWith(RobolectricTestRunner.class)
public class AppDataRefresherTest {

    @Test
    public void channelAndVersionGettersReturnChannelAndVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.m), AppDataRefresher.getChannelName());
        String installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("1.0.0", installed);
        assertEquals(installed, AppDataRefresher.getAppVersionName());
        assertEquals(installed, LoginState.getInstalledVersion());
    }

    @Test
    public void networkTypeAndCarrierAreReadOffTheConnection() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Test Mobile");
        assertEquals("Test Mobile", AppDataRefresher.getCarrier());
        assertEquals(String.valueOf(NetworkUtils.getNetworkType2(app)), AppDataRefresher.getNetworkType());
    }
}
