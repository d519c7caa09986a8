/*
 * Sets up Umeng analytics in two steps. initAnalytics pre-initializes with the app key and the
 * channel from ChannelUtils, and registers callbacks reporting each activity resume and pause.
 * initUmengCore completes initialization and stores the device ID and MAC in AppDataRefresher.
 * Both methods return on a null application and swallow any exception.
 */
package com.pelraria.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pelraria.business.app.params.ChannelUtils;
import com.pelraria.business.app.params.AppDataRefresher;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

/**
 * 友盟统计初始化
 */
public class AnalyticsInitializer {

    /**
     * 初始化友盟统计
     */
    public static void initAnalytics(Application application) {
        if (application == null) {
            return;
        }
        try {
            UMConfigure.preInit(application, "YOUR_UMENG_APP_KEY", ChannelUtils.getChannel(application));
            // Only resumed and paused are forwarded to MobclickAgent; the other lifecycle
            // callbacks are left empty.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    MobclickAgent.onResume(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    MobclickAgent.onPause(activity);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 初始化友盟核心
     */
    public static void initUmengCore(Application application) {
        if (application == null) {
            return;
        }
        try {
            UMConfigure.setLogEnabled(false);
            // Uses the same key and channel as preInit.
            UMConfigure.init(application, "YOUR_UMENG_APP_KEY", ChannelUtils.getChannel(application), UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
            // CommonSdkInitializer.initXmCommon reads this device ID, so this must run first for
            // its config to carry the ID. If an earlier call throws, both setters are skipped.
            AppDataRefresher.setUmDeviceId(DeviceConfig.getDeviceIdForGeneral(application));
            AppDataRefresher.setUmMac(DeviceConfig.getMac(application));
        } catch (Exception e) {
            // 忽略异常
        }
    }
}
