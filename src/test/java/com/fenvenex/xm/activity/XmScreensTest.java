/*
 * Two Robolectric tests for the ad screens. Each hands its ad to the activity through a static
 * setter before building it, then inspects the created views and drives clicks or video callbacks.
 * The landing test checks the loaded URL, the title and the back icon. The reward test checks the
 * video source, the close button's visibility around playback, and the order of the listener
 * calls.
 */
package com.fenvenex.xm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenvenex.mediation.R;
import com.fenvenex.xm.ad.AdInfo;
import com.fenvenex.xm.ad.WebAdInfo;
import com.fenvenex.xm.report.VideoEvent;
import com.fenvenex.xm.reward.RewardAdInfo;
import com.fenvenex.xm.reward.RewardVideoController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/** The XM ad screens: the landing page loads the ad's page; the reward screen reports its result. */
@RunWith(RobolectricTestRunner.class)
public class XmScreensTest {

    @Test
    public void landingLoadsTheAdPageAndClosesFromBack() {
        WebAdInfo ad = new WebAdInfo();
        ad.setLandingUrl("http://127.0.0.1:1/landing.html");
        ad.setTitle("Spring sale");
        final boolean[] closed = new boolean[1];
        // Both static setters must run before buildActivity, because setup() creates the activity
        // and the activity reads the pending ad and close listener during creation.
        XMLandingActivity.setPendingAd(ad);
        XMLandingActivity.setCloseListener(new RewardVideoController.CloseListener() {
            @Override
            public void onClose() {
                closed[0] = true;
            }
        });
        XMLandingActivity activity = Robolectric.buildActivity(XMLandingActivity.class).setup().get();

        ViewGroup container = activity.findViewById(R.id.xm_web_container);
        // The page is read as the container's first child, so any view inserted before the WebView
        // would break this cast.
        WebView web = (WebView) container.getChildAt(0);
        assertEquals("http://127.0.0.1:1/landing.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Spring sale", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        activity.findViewById(R.id.xm_title_bar_back_icon).performClick();
        assertTrue(closed[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rewardScreenReportsTheRewardOnceTheVideoEnds() {
        AdInfo ad = new AdInfo();
        ad.setVideoUrl("http://127.0.0.1:1/reward.mp4");
        RewardAdInfo rewardAd = new RewardAdInfo(ad);
        final List<String> seen = new ArrayList<>();
        rewardAd.setListener(new RewardAdInfo.Listener() {
            @Override
            public void onVideoEvent(VideoEvent event) {
                seen.add("event");
            }

            @Override
            public void onReward() {
                seen.add("reward");
            }

            @Override
            public void onClose(boolean rewarded) {
                seen.add("close:" + rewarded);
            }
        });
        XMRewardVideoActivity.setPendingRewardAd(rewardAd);
        // The compat subclass is built but kept as XMRewardVideoActivity, the class that the
        // pending ad was handed to.
        XMRewardVideoActivity activity = Robolectric.buildActivity(XMRewardVideoCompatActivity.class).setup().get();

        FrameLayout videoContainer = activity.findViewById(R.id.xm_incentive_video_container);
        ShadowVideoView video = shadowOf((VideoView) videoContainer.getChildAt(0));
        assertEquals("http://127.0.0.1:1/reward.mp4", video.getVideoURIString());
        View close = activity.findViewById(R.id.xm_incentive_close);
        // Robolectric's VideoView does not play, so the test fires the prepared and completion
        // listeners itself and passes null for the player.
        video.getOnPreparedListener().onPrepared(null);
        // The close button stays hidden while the video plays and appears only once onCompletion
        // fires.
        assertEquals(View.GONE, close.getVisibility());
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        // The order matters: two video events, then onReward, and onClose with true only after the
        // close click, so the reward is reported before the screen closes.
        assertEquals("[event, event, reward, close:true]", seen.toString());
        assertTrue(activity.isFinishing());
    }
}
