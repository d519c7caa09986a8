/*
 * Runs the process-wide set-up in onCreate as one fixed sequence with no branching or error
 * handling, so a throw in any step stops the steps after it; onPrivacyAgreed is a separate static
 * entry point for later.
 */
package com.quaritor.scanner;

import android.app.Application;
import android.content.Context;

import com.pelraria.ApplicationSetup;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.account.strings.AccountStrings;
import com.pelraria.business.app.base.ActivityLifecycleTracker;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.params.ChannelUtils;
import com.pelraria.business.app.params.QidHelper;
import com.pelraria.business.app.params.UserAgentHelper;
import com.pelraria.business.update.common.UpdateManager;
import com.pelraria.sdk.AnalyticsInitializer;
import com.pelraria.sdk.CommonSdkInitializer;
import com.quaritor.startup.ContextInitializer;

/**
 * The app's start-up, in the order the static initialisers need: the context first, the hosts
 * before anything touches ServerUrls, then the lifecycle tracker and the SDK set-up.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppEnv.setApplication(this);
        AppEnv.setContext(this);
        AppEnv.setEnabled(false);
        AppEnv.setChannelId(ChannelUtils.getChannel(this));
        UrlConfig.init(this, false, false);
        ActivityLifecycleTracker.register(this);
        AccountStrings.loadStrings(this);
        QidHelper.initQid(this);
        UserAgentHelper.saveUserAgent();
        // Flags the channel set-up as done only after the channel id, hosts, qid and user agent
        // are in place.
        ChannelUtils.setInitialized(true);
        AnalyticsInitializer.initAnalytics(this);
        // UpdateManager's singleton stays registered for the life of the process, as nothing here
        // removes it.
        AppEventBus.getInstance().addObserver(UpdateManager.getInstance());
        ApplicationSetup.init(this);
        ContextInitializer.init(this);
    }

    /** The SDKs that may start only after the user agreed to the privacy policy. */
    public static void onPrivacyAgreed(Context context) {
        // Only the application context is used, so any component's Context works, and both SDKs
        // receive the Application.
        Application app = (Application) context.getApplicationContext();
        AnalyticsInitializer.initUmengCore(app);
        CommonSdkInitializer.initXmCommon(app);
    }
}
