package com.pelraria.busniess.welcome.exposure;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaritor.scanner.R;

/**
 * Drives the hot-start splash: builds its content view, keeps it up for a short while and then
 * reports the end through SplashCallback. No ad network is wired in, so no ad is ever shown and
 * the splash ends on its timer alone.
 */
public class SplashPresenter {

    /** How long the splash stays up once started, while the activity is in the foreground. */
    private static final long SPLASH_DURATION_MS = 1500L;

    private final Activity activity;
    private final SplashCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = this::finishSplash;
    private FrameLayout contentView;
    private boolean started;
    private boolean finished;

    public SplashPresenter(Activity activity, SplashCallback callback, int adPosition) {
        this.activity = activity;
        this.callback = callback;
    }

    public View getContentView() {
        if (contentView == null) {
            contentView = new FrameLayout(activity);
            contentView.setBackgroundColor(Color.WHITE);
            TextView title = new TextView(activity);
            title.setText(R.string.app_name);
            title.setTextSize(24);
            title.setTextColor(Color.BLACK);
            contentView.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return contentView;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        schedule();
    }

    /** The timer only runs while the activity is resumed; a resume after a pause restarts it. */
    public void resume() {
        if (started && !finished) {
            schedule();
        }
    }

    public void pause() {
        handler.removeCallbacks(finishTask);
    }

    public void destroy() {
        handler.removeCallbacks(finishTask);
        finished = true;
    }

    private void schedule() {
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, SPLASH_DURATION_MS);
    }

    private void finishSplash() {
        if (finished) {
            return;
        }
        finished = true;
        if (callback != null) {
            callback.onSplashFinished();
        }
    }

    public interface SplashCallback {
        void onSplashFinished();

        void onAdShown();

        void onAdClicked();

        void onAdSkipped();
    }
}
