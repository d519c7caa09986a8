/*
 * Contract that ad views and screens play video through: playback calls, a polled status, and
 * listeners for the prepared, completion, error and info events. AdDispatcher.createVideoPlayer
 * hands out the XMVideoPlayer implementation, which updates the status as calls and callbacks
 * arrive.
 */
package com.fenvenex.shadow.base;

import android.net.Uri;
import android.view.View;

/**
 * A video player with its own view, as the ad views and screens use it. Status codes from
 * getCurrentStatus: STATUS_* below.
 */
public interface VideoPlayer {
    /**
     * STATUS_ERROR is the only negative code. XMVideoPlayer reports a duration and position of 0
     * in this status and in STATUS_IDLE.
     */
    int STATUS_ERROR = -1;
    int STATUS_IDLE = 0;
    int STATUS_PREPARING = 1;
    int STATUS_PREPARED = 2;
    int STATUS_PLAYING = 3;
    int STATUS_PAUSED = 4;
    int STATUS_COMPLETED = 5;

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    View getView();

    void setVideoURI(Uri uri);

    void start();

    void pause();

    void release();

    int getDuration();

    int getCurrentPosition();

    int getCurrentStatus();

    void setKeepScreenOn(boolean keepScreenOn);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnPreparedListener(OnPreparedListener listener);
}
