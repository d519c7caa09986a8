/*
 * Built from the reward screen's content view: it finds the tip, close and video container views,
 * gets a player from AdDispatcher and starts loading at once. The state moves from loading to
 * showing to playing when the video is prepared, between playing and paused through pause and
 * resume, and to ended on completion or to error on failure. Every change goes through setState,
 * which sets the tip text, shows the close button only for ended and error, and tells the
 * Listener. On completion the reward is reported through RewardAdInfo before the state becomes
 * ended.
 */
package com.fenvenex.xm.reward;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.VideoPlayer;
import com.fenvenex.xm.ad.AdDispatcher;
import com.fenvenex.xm.ad.AdInfo;
import com.fenvenex.xm.report.VideoEvent;

/**
 * Plays a reward ad's video in the reward screen's layout, reports its events and the result
 * (reward due once the video has played to the end) through the RewardAdInfo, and closes the
 * screen from its close button, which shows once the video has ended or failed.
 */
public class RewardVideoController {

    public interface Listener {
        void onStateChanged();
    }

    public interface CloseListener {
        void onClose();
    }

    /**
     * Controller states, separate from VideoPlayer's STATUS_* codes; these values are what
     * VideoEvent.state carries.
     */
    private static final int STATE_LOADING = 1;
    private static final int STATE_SHOWING = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_ENDED = 5;
    private static final int STATE_ERROR = 6;

    private final Activity activity;
    private final RewardAdInfo rewardAd;
    private final TextView tipView;
    private final View closeView;
    /**
     * Read once, when the controller is made; later volume changes do not show in the events.
     */
    private final boolean soundOn;
    private VideoPlayer player;
    private Listener listener;
    private int state;

    public RewardVideoController(Activity activity, View contentView, RewardAdInfo rewardAd) {
        this.activity = activity;
        this.rewardAd = rewardAd;
        tipView = contentView.findViewById(R.id.xm_incentive_tip);
        closeView = contentView.findViewById(R.id.xm_incentive_close);
        // Hidden until the state reaches ENDED or ERROR, and setState keeps it in step with the
        // state from then on.
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Any music-stream volume above 0 counts as sound on; a missing AudioManager counts as
        // off.
        soundOn = audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;

        AdInfo ad = rewardAd.getAdInfo();
        String videoUrl = ad == null ? null : ad.getVideoUrl();
        // Without a video there is no player: the state goes straight to ERROR, the close button
        // shows at once, and player stays null, which pause, play, report and release all check.
        if (TextUtils.isEmpty(videoUrl)) {
            // No Listener can be set yet inside the constructor, so this change reaches none.
            setState(STATE_ERROR);
            return;
        }
        FrameLayout container = contentView.findViewById(R.id.xm_incentive_video_container);
        player = AdDispatcher.getInstance().createVideoPlayer(activity);
        player.setOnPreparedListener(new VideoPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Event "1" is sent with position 0 and with the state still LOADING, because
                // setState comes after it.
                report("1", 0);
                // Only the first preparation starts playback; a later prepared callback only
                // reports.
                if (state == STATE_LOADING) {
                    setState(STATE_SHOWING);
                    play();
                }
            }
        });
        player.setOnCompletionListener(new VideoPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // With XMVideoPlayer the status is already COMPLETED here, so getDuration still
                // returns the real length. The reward is reported before setState, so a Listener
                // that reacts to ENDED finds it already delivered.
                report("7", player.getDuration());
                rewardAd.reportReward();
                setState(STATE_ENDED);
            }
        });
        player.setOnErrorListener(new VideoPlayer.OnErrorListener() {
            @Override
            public boolean onError(int what, int extra) {
                // XMVideoPlayer sets its status to ERROR before calling this, so both the position
                // here and the duration read in report come out 0.
                report("33", player.getCurrentPosition());
                setState(STATE_ERROR);
                return true;
            }
        });
        // The player's view fills the whole container.
        container.addView(player.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // LOADING has to be set before setVideoURI, because onPrepared only starts playback from
        // LOADING.
        setState(STATE_LOADING);
        player.setVideoURI(Uri.parse(videoUrl));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    public boolean isShowing() {
        return state == STATE_SHOWING;
    }

    public boolean isEnded() {
        return state == STATE_ENDED;
    }

    public boolean isError() {
        return state == STATE_ERROR;
    }

    /** True while the video plays. */
    public boolean isActive() {
        return state == STATE_PLAYING;
    }

    public void pause() {
        // Only a playing video is paused; event "8" carries the position at the pause.
        if (state == STATE_PLAYING && player != null) {
            player.pause();
            report("8", player.getCurrentPosition());
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        // Only from SHOWING or PAUSED; LOADING, ENDED and ERROR are left alone, so resume after
        // the end does not restart the video.
        if (state == STATE_PAUSED || state == STATE_SHOWING) {
            play();
        }
    }

    /**
     * After release the player is null, so pause, play and report treat the controller as having
     * no player; the state itself is not changed.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void play() {
        if (player == null) {
            return;
        }
        player.start();
        // Set again on every play, including each resume.
        player.setKeepScreenOn(true);
        setState(STATE_PLAYING);
    }

    private void close() {
        // Reported before finish, so onClose reaches the listener while the activity still exists.
        rewardAd.reportClose();
        activity.finish();
    }

    private void report(String type, int position) {
        // The state is read now, so it is the value from before any setState that follows the
        // call, such as LOADING for event "1".
        int duration = player == null ? 0 : player.getDuration();
        rewardAd.reportVideoEvent(new VideoEvent(type, duration, position, state, soundOn));
    }

    private void setState(int newState) {
        state = newState;
        if (tipView != null) {
            // The tip reads rewarded for ENDED and error for ERROR, and shows the watching text
            // for every other state, LOADING and PAUSED included.
            if (newState == STATE_ENDED) {
                tipView.setText(R.string.xm_incentive_rewarded);
            } else if (newState == STATE_ERROR) {
                tipView.setText(R.string.xm_incentive_error);
            } else {
                tipView.setText(R.string.xm_incentive_watching);
            }
        }
        // closeView is used without a null check, so the layout must contain the close view.
        closeView.setVisibility(newState == STATE_ENDED || newState == STATE_ERROR ? View.VISIBLE : View.GONE);
        if (listener != null) {
            listener.onStateChanged();
        }
    }
}
