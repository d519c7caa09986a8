/*
 * Wraps the banner library's view to remember whether start or stop was called last, and exposes
 * that as isStarting. Both overrides set the flag before delegating and return the library's own
 * result, so calls still chain.
 */
package com.quaritor.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.adapter.BannerAdapter;

/**
 * The app's banner: youth's Banner, which also tells whether its auto loop was started, so the
 * home screen can stop a running banner and restart a stopped one.
 */
public class Banner<T, BA extends BannerAdapter<T, ?>> extends com.youth.banner.Banner<T, BA> {
    /**
     * False until start is first called.
     */
    private boolean starting;

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public com.youth.banner.Banner start() {
        starting = true;
        return super.start();
    }

    @Override
    public com.youth.banner.Banner stop() {
        starting = false;
        return super.stop();
    }

    public boolean isStarting() {
        return starting;
    }
}
