/*
 * Adapts a platform VideoView to VideoPlayer and keeps its own status field. setVideoURI sets
 * PREPARING, the prepared callback sets PREPARED, start, pause and release set PLAYING, PAUSED and
 * IDLE, and the completion and error callbacks set COMPLETED and ERROR. The MediaPlayer callbacks
 * are registered once, in the constructor, and forward to whichever VideoPlayer listeners are set
 * when they fire, so listeners can be set or replaced after construction. Duration and position
 * come from the VideoView, but both are reported as 0 in IDLE or ERROR.
 */
package com.fenvenex.xm.ad;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.fenvenex.shadow.base.VideoPlayer;

/**
 * VideoPlayer on the platform VideoView. A "cache:" prefix (a cached stream) is played from the
 * address after it.
 */
class XMVideoPlayer implements VideoPlayer {
    /**
     * setVideoURI strips exactly this prefix, so "cache:file.mp4" plays "file.mp4".
     */
    private static final String CACHE_PREFIX = "cache:";

    private final VideoView videoView;
    private int status = STATUS_IDLE;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPreparedListener preparedListener;

    XMVideoPlayer(Context context) {
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Only a PREPARING player becomes PREPARED, so a start() made before preparation
                // finished is not set back to PREPARED; the listener is called either way.
                if (status == STATUS_PREPARING) {
                    status = STATUS_PREPARED;
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                status = STATUS_COMPLETED;
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                status = STATUS_ERROR;
                // true: handled here, VideoView shows no dialog of its own
                if (errorListener != null) {
                    errorListener.onError(what, extra);
                }
                // The listener's own return value is not used; true always goes back to the
                // VideoView.
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // With no listener set, false is returned and the VideoView handles the info event
                // by default.
                return infoListener != null && infoListener.onInfo(what, extra);
            }
        });
    }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public void setVideoURI(Uri uri) {
        // A null uri skips the prefix check and is passed to the VideoView as null.
        String s = uri == null ? null : uri.toString();
        if (s != null && s.startsWith(CACHE_PREFIX)) {
            uri = Uri.parse(s.substring(CACHE_PREFIX.length()));
        }
        // Set before the uri is handed over, so the prepared callback, which checks for PREPARING,
        // can move the status on.
        status = STATUS_PREPARING;
        videoView.setVideoURI(uri);
    }

    @Override
    public void start() {
        videoView.start();
        // When the video is not yet prepared, VideoView starts it later by itself, but the status
        // reads PLAYING from this point.
        status = STATUS_PLAYING;
    }

    @Override
    public void pause() {
        videoView.pause();
        status = STATUS_PAUSED;
    }

    @Override
    public void release() {
        // stopPlayback releases the MediaPlayer; the VideoView stays and can take a new uri
        // through setVideoURI.
        videoView.stopPlayback();
        status = STATUS_IDLE;
    }

    @Override
    public int getDuration() {
        // VideoView returns -1 when it knows no duration, and max(0, …) turns that into 0. For
        // example, a PREPARING player with no duration yet gives 0.
        return status == STATUS_IDLE || status == STATUS_ERROR ? 0 : Math.max(0, videoView.getDuration());
    }

    @Override
    public int getCurrentPosition() {
        return status == STATUS_IDLE || status == STATUS_ERROR ? 0 : Math.max(0, videoView.getCurrentPosition());
    }

    @Override
    public int getCurrentStatus() {
        return status;
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        videoView.setKeepScreenOn(keepScreenOn);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }
}
