/*
 * Tracks whether the app is in the foreground by counting started activities in the start and stop
 * callbacks. On each transition it notifies the held ForegroundListener instances and dispatches
 * an AppEvent of type 4, with value true for foreground and false for background. register must
 * run once with the Application before tracking starts; the count and last-state flags are static
 * and shared by all callers of isForeground. It also applies the saved locale on each activity
 * create and opens WarmSplashActivity on a return from background.
 */
package com.pelraria.business.app.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.utils.language.LanguageUtils;
import com.pelraria.busniess.welcome.exposure.WarmSplashActivity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * The implementation handles lifecycle events
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static ActivityLifecycleTracker instance;
    // The listener list
    private static final List<ListenerHolder> listeners = new LinkedList<>();
    // The number of activities currently started
    private static int startedCount;
    // The last dispatched foreground and background states
    private static boolean wasForeground;
    /**
     * Both flags start false, so the very first start counts as a foreground change but not as a
     * return from background.
     */
    private static boolean wasBackground;

    /**
     * Registers a single tracker with the application; once instance is set, later calls do
     * nothing.
     */
    public static void register(Application application) {
        if (instance == null) {
            synchronized (ActivityLifecycleTracker.class) {
                if (instance == null) {
                    ActivityLifecycleTracker instance = new ActivityLifecycleTracker();
                    application.registerActivityLifecycleCallbacks(instance);
                    ActivityLifecycleTracker.instance = instance;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // set language
        LanguageUtils.applySavedLocale(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When one activity opens another, the new one starts before the old one stops, so the
        // count goes 1 to 2 to 1 and never reaches 0 during the switch.
        startedCount++;
        dispatchForegroundChange(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Rotation example: stop drops the count from 1 to 0 but dispatch is skipped; the
        // recreated activity's start raises it to 1, dispatch sees wasForeground still true, and
        // no event fires.
        startedCount--;
        // An activity stopped only to be recreated (rotation, language switch) is not leaving.
        if (!activity.isChangingConfigurations()) {
            dispatchForegroundChange(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity destroyedActivity) {
        reportDestroyedActivity(destroyedActivity);
    }

    private void reportDestroyedActivity(Activity destroyedActivity) {
        String activityName = destroyedActivity.getClass().getSimpleName();
        if (isForeground()) {
            // Only reported while the app counts as foreground, matching on the simple class name;
            // the first two names post event 27 and the third posts event 28.
            if ("TTRewardVideoActivity".equals(activityName) || "TTRewardExpressVideoActivity".equals(activityName)) {
                AppEventBus.getInstance().postEvent(27);
            } else if ("PortraitADActivity".equals(activityName)) {
                AppEventBus.getInstance().postEvent(28);
            }
        }
    }

    /**
     * @return Returns whether the app is running in the foreground
     */
    public static boolean isForeground() {
        return startedCount > 0;
    }

    private static void dispatchForegroundChange(Activity activity) {
        final boolean isForeground = isForeground();
        final boolean isBackground = !isForeground;
        // Each branch fires only on a change. The flags hold the previous result and are updated
        // after both checks, so notifyForeground still sees the old wasBackground value.
        if (!wasForeground && isForeground) {
            notifyForeground(activity);
        }
        if (!wasBackground && isBackground) {
            notifyBackground(activity);
        }
        wasForeground = isForeground;
        wasBackground = isBackground;
    }

    private synchronized static void notifyForeground(Activity activity) {
        // Holders whose listener has been garbage collected return null and are skipped.
        for (ListenerHolder holder : listeners) {
            ForegroundListener listener = holder.getListener();
            if (listener != null) {
                listener.onForeground(activity);
            }
        }
        // Back from the background (not the first start): the warm splash shows over the screen
        // the user left and closes back to it.
        if (wasBackground) {
            activity.startActivity(new Intent(activity, WarmSplashActivity.class));
        }
        // Broadcast that the app moved to the foreground
        AppEvent appEvent = new AppEvent();
        appEvent.setType(4);
        appEvent.setValue(true);
        AppEventBus.getInstance().dispatchEvent(appEvent);
    }

    private synchronized static void notifyBackground(Activity activity) {
        for (ListenerHolder holder : listeners) {
            ForegroundListener listener = holder.getListener();
            if (listener != null) {
                listener.onBackground(activity);
            }
        }
        // Broadcast that the app moved to the background
        AppEvent appEvent = new AppEvent();
        appEvent.setType(4);
        appEvent.setValue(false);
        AppEventBus.getInstance().dispatchEvent(appEvent);
    }

    static class ListenerHolder {
        WeakReference<ForegroundListener> listenerRef;

        ForegroundListener getListener() {
            return listenerRef == null ? null : listenerRef.get();
        }
    }

    public interface ForegroundListener {

        /**
         * 当 App 从后台转到前台
         */
        void onForeground(Activity activity);

        /**
         * 当 App 从前台转到后台
         */
        void onBackground(Activity activity);
    }
}
