/*
 * Ties an AdInfo to a listener and keeps one flag, rewarded, so the reward is reported at most
 * once and onClose can say whether it came. reportReward and reportClose are package-private, so
 * only code in this package, such as RewardVideoController, can end the flow. All three report
 * methods drop the call while no listener is set.
 */
package com.fenvenex.xm.reward;

import com.fenvenex.xm.ad.AdInfo;
import com.fenvenex.xm.report.VideoEvent;

/**
 * A reward-video ad: the ad itself and the listener that learns its video events and the result (reward earned or not, closed).
 */
public class RewardAdInfo {

    public interface Listener {
        void onVideoEvent(VideoEvent event);

        /** The video was watched to the end: the reward is due. */
        void onReward();

        /** The screen was closed; rewarded tells whether the reward was earned first. */
        void onClose(boolean rewarded);
    }

    private final AdInfo adInfo;
    private Listener listener;
    private boolean rewarded;

    public RewardAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void reportVideoEvent(VideoEvent event) {
        if (listener != null) {
            listener.onVideoEvent(event);
        }
    }

    void reportReward() {
        // A second completion, for example after a replay, returns here without calling onReward
        // again.
        if (rewarded) {
            return;
        }
        // Set before the listener check, so a reward earned while no listener is attached still
        // counts as rewarded in a later onClose.
        rewarded = true;
        if (listener != null) {
            listener.onReward();
        }
    }

    void reportClose() {
        if (listener != null) {
            listener.onClose(rewarded);
        }
    }
}
