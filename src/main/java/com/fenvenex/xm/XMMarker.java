/*
 * Static entry points that forward to shared runtime singletons. Key-value reads and writes go to
 * AdDispatcher. The lifecycle, listener and intent calls fetch the MokeManager from ShadowRuntime
 * on each call and do nothing when it is absent, so they can run before it exists. The class also
 * exposes a fixed set of activity names, the time since SafeActivity's last result, and a constant
 * string.
 */
package com.fenvenex.xm;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytetor.safewallpaper.activity.SafeActivity;
import com.ellefen.android.core.MokeManager;
import com.ellefen.android.core.RequestListener;
import com.ellefen.android.event.EventListener;
import com.fenvenex.shadow.base.ShadowRuntime;
import com.fenvenex.xm.callback.ValueCallback;
import com.fenvenex.xm.ad.AdDispatcher;

import java.util.HashSet;
import java.util.Set;

public class XMMarker {

    /**
     * Holds bare class names, not fully qualified ones, so lookups must use the bare name;
     * matching is exact and case-sensitive.
     */
    private static final Set<String> MOKE_REWARD_VIDEO_ACTIVITIES = new HashSet<>();
    static {
        MOKE_REWARD_VIDEO_ACTIVITIES.add("ADActivity");
        MOKE_REWARD_VIDEO_ACTIVITIES.add("PortraitADActivity");
        MOKE_REWARD_VIDEO_ACTIVITIES.add("LandscapeADActivity");
        MOKE_REWARD_VIDEO_ACTIVITIES.add("RewardvideoPortraitADActivity");
        MOKE_REWARD_VIDEO_ACTIVITIES.add("RewardvideoLandscapeADActivity");
        MOKE_REWARD_VIDEO_ACTIVITIES.add("TTRewardVideoActivity");
        MOKE_REWARD_VIDEO_ACTIVITIES.add("TTRewardExpressVideoActivity");
        MOKE_REWARD_VIDEO_ACTIVITIES.add("TTFullScreenExpressVideoActivity");
        MOKE_REWARD_VIDEO_ACTIVITIES.add("TTFullScreenVideoActivity");
        MOKE_REWARD_VIDEO_ACTIVITIES.add("XMRewardVideoActivity");
        MOKE_REWARD_VIDEO_ACTIVITIES.add("KsRewardVideoActivity");
        MOKE_REWARD_VIDEO_ACTIVITIES.add("KsFullScreenVideoActivity");
        MOKE_REWARD_VIDEO_ACTIVITIES.add("KSFeedDownloadActivity");
        MOKE_REWARD_VIDEO_ACTIVITIES.add("KsFullScreenLandScapeVideoActivity");
        MOKE_REWARD_VIDEO_ACTIVITIES.add("KSRewardLandScapeVideoActivity");
        MOKE_REWARD_VIDEO_ACTIVITIES.add("MobRewardVideoActivity");
        MOKE_REWARD_VIDEO_ACTIVITIES.add("MTGRewardVideoActivity");
    }

    public static void marker0(
            @NonNull String key,
            @Nullable String value,
            @Nullable ValueCallback listener
    ) {
        // Pure pass-through: handling of a null value or callback is up to AdDispatcher.
        AdDispatcher.getInstance().setValue(key, value, listener);
    }

    @Nullable
    public static String marker1(@NonNull String key) {
        return AdDispatcher.getInstance().getValue(key);
    }

    @NonNull
    public static Set<String> marker11() {
        // Returns the shared mutable set itself, so a caller that adds or removes names changes it
        // for every caller.
        return MOKE_REWARD_VIDEO_ACTIVITIES;
    }

    public static boolean marker2(@Nullable Intent data) {
        MokeManager moke = ShadowRuntime.getInstance().getMokeManager();
        if (moke != null) {
            // With no MokeManager, the intent is reported as not handled.
            return moke.handleIntent(data);
        }
        return false;
    }

    public static void marker3() {
        MokeManager moke = ShadowRuntime.getInstance().getMokeManager();
        if (moke != null) {
            moke.resume();
        }
    }

    public static void marker4() {
        MokeManager moke = ShadowRuntime.getInstance().getMokeManager();
        if (moke != null) {
            moke.pause();
        }
    }

    public static void marker5() {
        MokeManager moke = ShadowRuntime.getInstance().getMokeManager();
        if (moke != null) {
            moke.destroy();
        }
    }

    public static void marker6() {
        MokeManager moke = ShadowRuntime.getInstance().getMokeManager();
        if (moke != null) {
            moke.stop();
        }
    }

    // milliseconds elapsed since SafeActivity.lastResultTime
    public static long marker7() {
        // Uses wall-clock time, so a device clock change between the two readings shifts the
        // result.
        return System.currentTimeMillis() - SafeActivity.lastResultTime;
    }

    public static void marker8(@Nullable EventListener listener) {
        // With no manager the listener is silently dropped, so setting it too early has no effect
        // once the manager appears.
        MokeManager moke = ShadowRuntime.getInstance().getMokeManager();
        if (moke != null) {
            moke.setEventListener(listener);
        }
    }

    public static void marker9(@Nullable RequestListener listener) {
        MokeManager moke = ShadowRuntime.getInstance().getMokeManager();
        if (moke != null) {
            moke.setRequestListener(listener);
        }
    }

    @NonNull
    public static String marker10() {
        return "1.2.404";
    }
}
