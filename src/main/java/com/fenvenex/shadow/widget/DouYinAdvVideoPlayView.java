/*
 * Plays one looping ad video in an inflated container and reports its playback through the
 * RewardAdInfo given to setVideoSource. Attaching to a window calls prepare, which builds a fresh
 * player from AdDispatcher, registers this view as its listener and starts playback. onPrepared
 * then starts a one-second main-thread tick that adds to the effective play time, samples the
 * position and emits progress and quartile events. Buffering, pause and errors stop the tick;
 * resume, buffering end and replay restart it. Completion reports end events and replays while
 * counting loops, and detaching releases the player.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.VideoPlayer;
import com.fenvenex.xm.ad.AdDispatcher;
import com.fenvenex.xm.TouchInfo;
import com.fenvenex.xm.report.VideoEventDetail;
import com.fenvenex.xm.reward.RewardAdInfo;
import com.fenvenex.xm.report.VideoEvent;

public class DouYinAdvVideoPlayView extends LinearLayout implements VideoPlayer.OnCompletionListener,
        VideoPlayer.OnErrorListener, VideoPlayer.OnInfoListener, VideoPlayer.OnPreparedListener {

    /**
     * Static and bound to the main looper, so ticks run on the UI thread. stopProgressTimer removes
     * only this instance's pending tick from it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context context;
    private FrameLayout container;
    private ImageView startImage;

    private VideoPlayer.OnErrorListener errorListener;
    private VideoPlayer.OnInfoListener infoListener;
    private VideoPlayer.OnPreparedListener preparedListener;

    /**
     * Recreated by every prepare, with the previous instance released first; it is null until the
     * first prepare with a non-empty URL, which is why the public methods check it.
     */
    private VideoPlayer player;

    private String videoUrl;
    private RewardAdInfo reporter;

    /**
     * 有效播放（时长）
     */
    private long effectivePlayTime = 0L;
    /**
     * 播放次数
     */
    private int loopCount = 1;

    /**
     * Sampled once in initView from the music stream volume, so later volume changes do not show
     * in reported events.
     */
    private boolean soundOn;
    /**
     * Index into the quartile tables used by the tick. It advances by one per reported quartile
     * and is never reset, so replays report no quartiles.
     */
    private int nextQuartile = 0;
    /**
     * Position as of the last tick, not the live player position. End, pause and error events use
     * it, so it can trail real playback by up to a second.
     */
    private int playPosition;

    private Runnable progressTask;

    public DouYinAdvVideoPlayView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Runs from onCompletion on the same player. effectivePlayTime and the quartile index carry
     * over from earlier loops.
     */
    private void replay() {
        loopCount++;
        player.start();
        startProgressTimer();
        setKeepScreenOnWhenPlay(true);
        VideoEvent entity = new VideoEvent(
                "11",
                player.getDuration(),
                0,
                3,
                soundOn
        );
        VideoEventDetail context = entity.detail;
        context.replayType = 0;
        context.complete = 1;
        context.screenMode = 3;
        reporter.reportVideoEvent(entity);
    }

    /**
     * Stopping first keeps at most one tick chain per instance queued on the shared handler, even
     * when start is called repeatedly, for example by onPrepared and then by buffering end.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        progressTask = new Runnable() {
            @Override
            public void run() {
                // A full second is added per tick however far playback moved, so this counts
                // milliseconds of running timer rather than media progress.
                effectivePlayTime += 1000;
                // The tick reposts itself before doing its work, so the next one is queued
                // whatever this one reports.
                mainHandler.postDelayed(this, 1000);

                int total = player.getDuration();
                playPosition = player.getCurrentPosition();
                VideoEvent entity = new VideoEvent(
                        "tick",
                        total,
                        playPosition,
                        3,
                        soundOn
                );
                reporter.reportVideoEvent(entity);

                // 上报四分位进度
                float[] progressArray = new float[]{0, .25f, .5f, .75f};
                int len = progressArray.length;
                String[] progressCodeArray = new String[]{
                        "3",
                        "4",
                        "5",
                        "6"
                };
                // At most one quartile is reported per tick. Example: with duration 20000 and a
                // first sampled position of 11000, this tick reports index 0 (threshold 0). The
                // next two ticks report index 1 (threshold 5000) and index 2 (threshold 10000), so
                // catching up takes one tick per quartile. Requiring a positive position keeps the
                // 0 threshold from firing before playback moves.
                if (playPosition > 0 && nextQuartile < len) {
                    float nextProgress = progressArray[nextQuartile];
                    if (playPosition >= nextProgress * total) {
                        VideoEvent quartileEntity = new VideoEvent(
                                progressCodeArray[nextQuartile],
                                total,
                                playPosition,
                                3,
                                soundOn
                        );
                        reporter.reportVideoEvent(quartileEntity);
                        nextQuartile++;
                    }
                }
            }
        };
        mainHandler.postDelayed(progressTask, 1000);
    }

    /**
     * Removes only the pending tick; before the first start there is no task and nothing happens.
     */
    private void stopProgressTimer() {
        if (progressTask != null) {
            mainHandler.removeCallbacks(progressTask);
        }
    }

    private void setKeepScreenOnWhenPlay(boolean keepScreenOn) {
        if(player != null) {
            player.setKeepScreenOn(keepScreenOn);
        }
    }

    @Override
    public void onCompletion() {
        // The tick stops before the end events and is restarted by replay. Both events carry the
        // last ticked position rather than the duration.
        stopProgressTimer();
        VideoEvent endEntity = new VideoEvent(
                "7",
                player.getDuration(),
                playPosition,
                6,
                soundOn
        );
        reporter.reportVideoEvent(endEntity);

        VideoEvent replayEntity = new VideoEvent(
          "0",
          player.getDuration(),
          playPosition,
          6,
          soundOn
        );
        VideoEventDetail context = replayEntity.detail;
        context.complete = 1;
        context.loop = 1;
        context.screenMode = 1;
        reporter.reportVideoEvent(replayEntity);
        replay();
    }

    @Override
    public boolean onError(int what, int extra) {
        // The outside listener hears of the error before the error event is reported.
        stopProgressTimer();
        if(errorListener != null) {
            errorListener.onError(what, extra);
        }

        VideoEvent errorEntity = new VideoEvent(
                "33",
                player.getDuration(),
                playPosition,
                5,
                soundOn
        );
        reporter.reportVideoEvent(errorEntity);

        return false;
    }

    @Override
    public void onPrepared() {
        // Ticks start here rather than in prepare, so time before the player is ready is not
        // counted.
        startProgressTimer();
        if(preparedListener != null) {
            preparedListener.onPrepared();
        }

        VideoEvent prepareEntity = new VideoEvent(
                "1",
                player.getDuration(),
                0,
                2,
                soundOn
        );
        prepareEntity.touchInfo = new TouchInfo();
        // The size is this view's current size, which is 0 by 0 if it has not been laid out yet.
        prepareEntity.touchInfo.setWidth(getWidth());
        prepareEntity.touchInfo.setHeight(getHeight());
        reporter.reportVideoEvent(prepareEntity);
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Halting the tick during buffering keeps stalls out of effectivePlayTime; other codes
        // just pass through to the outer listener.
        switch (what) {
            case 701: // buffering started
                stopProgressTimer();
                break;
            case 702: // buffering ended
                startProgressTimer();
                break;
        }

        if(infoListener != null) {
            infoListener.onInfo(what, extra);
        }
        return false;
    }

    /**
     * Only stores the values. Playback begins at the next prepare, normally on attach, so this
     * must be called before the view joins a window.
     */
    public void setVideoSource(String url, RewardAdInfo reporter) {
        this.videoUrl = url;
        this.reporter = reporter;
    }

    public void prepare() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        // Clearing the container and releasing the old player first leaves one player and one
        // player view per instance.
        container.removeAllViews();

        if(player != null) {
            player.release();
        }

        player = AdDispatcher.getInstance().createVideoPlayer(context);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        View view = player.getView();
        container.addView(view, layoutParams);

        String cachedUrl = "cache:" + videoUrl;
        Uri uri = Uri.parse(cachedUrl);
        player.setVideoURI(uri);
        player.start();
        setKeepScreenOnWhenPlay(true);

        // This event is sent before onPrepared, so the duration read here comes from a player that
        // may not be prepared yet.
        VideoEvent entity = new VideoEvent(
                "tick",
                player.getDuration(),
                0,
                3,
                soundOn
        );
        reporter.reportVideoEvent(entity);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates into this view, so the layout must provide layout_video_container and iv_start.
        LinearLayout.inflate(this.context, R.layout.xm_douyin_videoplayview, this);
        container = findViewById(R.id.layout_video_container);
        startImage = findViewById(R.id.iv_start);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            soundOn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
        }

    }

    /**
     * 继续播放
     */
    public void resume() {
        if (player != null) {
            player.start();
            startImage.setVisibility(View.GONE);
            startProgressTimer();
            setKeepScreenOnWhenPlay(true);
        }
    }

    public int getCurrentPosition() {
        return playPosition;
    }

    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public long getEffectivePlayTime() {
        return this.effectivePlayTime;
    }

    /**
     * Starts at 1 for the first play, so after two completions it returns 3.
     */
    public int getLoopTimes() {
        return this.loopCount;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        prepare();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus resumes only when the player reports status 4. Losing focus always
        // pauses, which also sends the pause events.
        if (hasWindowFocus && player != null && player.getCurrentStatus() == 4) {
            resume();
        } else if (!hasWindowFocus) {
            pause();
        }
    }

    public void setOnErrorListener(VideoPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(VideoPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPreparedListener(VideoPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * The second event sets loop to 0, unlike the loop of 1 sent from onCompletion. Both events
     * carry the last ticked position.
     */
    public void pause() {
        if (player != null) {
            startImage.setVisibility(View.VISIBLE);
            player.pause();
            stopProgressTimer();
            setKeepScreenOnWhenPlay(false);

            int total = getDuration();
            VideoEvent stopEntity = new VideoEvent(
                    "8",
                    total,
                    playPosition,
                    4,
                    soundOn
            );
            reporter.reportVideoEvent(stopEntity);

            VideoEvent endEntity = new VideoEvent(
                    "0",
                    total,
                    playPosition,
                    4,
                    soundOn
            );
            VideoEventDetail context = endEntity.detail;
            context.complete = 1;
            context.loop = 0;
            context.screenMode = 1;
            reporter.reportVideoEvent(endEntity);
        }
    }

    /**
     * Unlike pause, this reports no events.
     */
    public void release() {
        if (player != null) {
            player.release();
            startImage.setVisibility(View.GONE);
            stopProgressTimer();
            setKeepScreenOnWhenPlay(false);
        }
    }
}
