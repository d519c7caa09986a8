/*
 * Shows a new-user guide: a swipeable banner of guide images with a page indicator and a skip
 * button, moving on one page every 5000 ms until the last image. A Handler that holds this view
 * weakly drives the timer. Each page selection stores the page in currentPage and restarts the
 * countdown, and a drag on any page after the first cancels it. When the context is a
 * LifecycleOwner, its start and stop events start and stop the timer.
 */
package com.pelraria.busniess.ocr.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.quaritor.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerLifecycleObserver;
import com.youth.banner.util.BannerLifecycleObserverAdapter;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.splash.banner.GuideBannerAdapter;
import com.pelraria.busniess.ocr.util.click.ThrottledClickListener;

import java.lang.ref.WeakReference;

/**
 * 新手引导页面的容器View包括轮播图与跳过按钮
 */
public class NewUserGuideView extends FrameLayout implements BannerLifecycleObserver {

    private Banner<Integer, GuideBannerAdapter> banner;
    private int currentPage = 0;
    /**
     * Messages this handler posts don't keep the view reachable; stopAutoPlay clears all of them.
     */
    private final GuideHandler handler = new GuideHandler(this);

    private GuideListener listener;

    public NewUserGuideView(@NonNull Context context) {
        this(context, null);
    }

    public NewUserGuideView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUserGuideView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The listener is kept here for the skip button and also passed to the adapter, whose continue
     * text on the last page calls onFinish.
     */
    public void setOnNewUserGuideCallback(GuideListener listener) {
        this.listener = listener;
        if (banner != null && banner.getAdapter() != null) {
            ((GuideBannerAdapter) banner.getAdapter()).setListener(listener);
        }
    }

    private void initView(Context context) {
        View.inflate(getContext(), R.layout.view_new_user_guide, this);

        findViewById(R.id.tv_skip).setOnClickListener(new ThrottledClickListener(this::onSkipClick));

        banner = findViewById(R.id.view_banner);
        // Only a LifecycleOwner context delivers onStart, onStop and onDestroy here; with any
        // other context, auto-play begins only after the first page selection.
        if (context instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
            lifecycleOwner.getLifecycle().addObserver(new BannerLifecycleObserverAdapter(lifecycleOwner, this));
        }
        banner.setAdapter(new GuideBannerAdapter());
        banner.setIndicator(new CircleIndicator(context));
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Restarting on every selection gives each new page a full 5000 ms, whether it
                // came from a swipe or from showNextPage.
                startAutoPlay();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag on the first page leaves the timer running; on a later page it clears the
                // pending message until the next selection restarts it.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING && (currentPage > 0)) {
                    stopAutoPlay();
                }
            }

        });
    }

    private void onSkipClick(View v) {
        if (listener != null) {
            listener.onSkip();
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        startAutoPlay();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        stopAutoPlay();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        stopAutoPlay();
    }

    private void startAutoPlay() {
        // Removing first keeps at most one MSG_AUTO_PLAY queued, so repeated starts can't skip
        // several pages at once.
        handler.removeMessages(GuideHandler.MSG_AUTO_PLAY);
        handler.sendEmptyMessageDelayed(GuideHandler.MSG_AUTO_PLAY, 5000);
    }

    private void stopAutoPlay() {
        // A null token removes every callback and message on this handler, not only MSG_AUTO_PLAY.
        handler.removeCallbacksAndMessages(null);
    }

    private void showNextPage() {
        // Moves on only while a next page exists: with four images and currentPage 3, 3 + 1 < 4
        // fails, so the banner stays on the last page and no further selection restarts the timer.
        if (banner != null && banner.getAdapter() != null && (currentPage + 1) < banner.getAdapter().getRealCount()) {
            banner.setCurrentItem(++currentPage);
        }
    }

    private static class GuideHandler extends Handler {
        private static final int MSG_AUTO_PLAY = 1;
        private final WeakReference<NewUserGuideView> viewRef;

        GuideHandler(NewUserGuideView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // A message delivered after the view has been collected is dropped here.
            NewUserGuideView view = viewRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case MSG_AUTO_PLAY:
                    view.showNextPage();
                default:
                    break;
            }
        }
    }

    public interface GuideListener {
        /**
         * 跳过时点击事件
         */
        void onSkip();

        void onFinish();
    }
}
