/*
 * Checks the shared MokeConfig.activeFlag across the lifecycles of two wrapper activities, and
 * checks when each one finishes. The common page is driven step by step through create, start and
 * resume, and the reward page is built with setup() followed by an idle of the main looper.
 */
package com.mintegral.msdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellefen.android.core.MokeConfig;
import com.mintegral.msdk.activity.MTGCommonCompatActivity;
import com.mintegral.msdk.reward.player.MTGRewardVideoCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The two Mintegral wrapper screens on the SDK stand-in: MokeConfig.activeFlag is up while they
 * are in front; the common page finishes on its first pause, the reward video when the stand-in
 * has no video.
 */
@RunWith(RobolectricTestRunner.class)
public class MtgCompatActivitiesTest {

    @Test
    public void wrappersStartOnTheSdkAndFinish() {
        // not made visible: the stand-in's own no-ad finish stays queued, so the finish seen is the wrapper's
        ActivityController<MTGCommonCompatActivity> common =
                Robolectric.buildActivity(MTGCommonCompatActivity.class).create().start().resume();
        // The flag is already raised when resume returns, before any pause.
        assertTrue(MokeConfig.activeFlag.get());
        assertFalse(common.get().isFinishing());
        common.pause();
        assertFalse(MokeConfig.activeFlag.get());
        // isFinishing is true right after pause with no looper idle, so the finish happens during
        // onPause itself rather than through queued work.
        assertTrue(common.get().isFinishing());
        common.stop().destroy();

        ActivityController<MTGRewardVideoCompatActivity> reward =
                Robolectric.buildActivity(MTGRewardVideoCompatActivity.class).setup();
        assertTrue(MokeConfig.activeFlag.get());
        // Running the queued main-thread work is what makes the reward page finish, while the flag
        // stays up until pause.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reward.get().isFinishing());
        reward.pause();
        assertFalse(MokeConfig.activeFlag.get());
        reward.stop().destroy();
    }
}
