/*
 * Shows a splash ad image from server data on the given activity and reports the outcome through
 * SplashCallback. show starts a 3000 ms timeout and requests the ad. A valid response replaces the
 * activity content with the ad layout and loads the image with Glide. A load that arrives before
 * the timeout clears it, reports onAdShown and schedules the finish after 5000 ms. Timeout,
 * request failure, invalid data or an image error end with onAdDismissed. The close button or the
 * 5000 ms timer end with onAdFinished, which waits for ON_RESUME, so the instance must observe the
 * activity lifecycle.
 */
package com.pelraria.busniess.ocr.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.common.model.ApiClient;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.busniess.ocr.bean.AdSplashBean;
import com.pelraria.busniess.ocr.util.LinkOpener;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.click.ThrottledClickListener;

import java.lang.ref.WeakReference;

/**
 * 私有广告启动页的实现，
 * 包括根据服务器返回的数据并加载图片显示到页面上，
 * 用户点击指定位置进行跳转等操作
 */
public class PrivateAdSplash implements LifecycleObserver {

    /**
     * Runs the two timed steps, MSG_CANCEL for the request timeout and MSG_FINISHED for the end of
     * the display, and holds the splash weakly so queued messages don't keep it reachable.
     */
    private static class SplashHandler extends Handler {
        private static final int MSG_CANCEL = 1;
        private static final int MSG_FINISHED = 2;

        private final WeakReference<PrivateAdSplash> splashRef;

        public SplashHandler(PrivateAdSplash splash) {
            this.splashRef = new WeakReference<>(splash);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PrivateAdSplash splash = splashRef.get();
            if (splash == null) {
                return;
            }
            if (msg.what == MSG_CANCEL) {
                splash.cancel();
            } else if (msg.what == MSG_FINISHED) {
                splash.finishAd();
            }
        }
    }

    public interface SplashCallback {
        /**
         * 广告已显示
         */
        void onAdShown();

        /**
         * 广告已取消
         */
        void onAdDismissed();

        /**
         * 广告已完成
         */
        void onAdFinished();
    }

    private final SplashHandler timer = new SplashHandler(this);

    /**
     * Set only by the timeout; once true, late results from the request and from Glide are
     * ignored.
     */
    private boolean cancelled;

    /**
     * Cleared after onAdDismissed or onAdFinished, so only the first of these two is reported;
     * later calls find it null.
     */
    private SplashCallback callback;

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        resumed = true;
        // A finish that came while paused, from the 5000 ms timer or the close button, completes
        // now.
        if (pendingFinish) {
            finishAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        resumed = false;
    }

    /**
     * 启动页有可能成功也有可能失败，因此需要一个延时消息来处理超时的情况，使用Handler实现
     *
     * @param activity 当前启动页所在的activity
     * @param adCallback 广告结果的回调监听
     */
    public void show(Activity activity, SplashCallback adCallback) {
        // With a null argument nothing is scheduled or requested, and no callback is ever invoked.
        if (activity == null || adCallback == null) {
            return;
        }
        // Resetting these lets one instance be shown again after an earlier timeout or deferred
        // finish.
        cancelled = false;
        pendingFinish = false;
        this.callback = adCallback;
        // 超时后取消广告
        timer.sendEmptyMessageDelayed(SplashHandler.MSG_CANCEL, 3000);
        // Results that arrive after the 3000 ms timeout see cancelled set and return, because
        // cancel has already reported the dismissal.
        ApiClient.requestAsync(ServerUrls.openScreenUrl, null, new ResultCallback<AdSplashBean>() {
            @Override
            public void onSuccess(AdSplashBean result) {
                if (cancelled) {
                    return;
                }
                renderAd(activity, result);
            }

            @Override
            public void onFailure(String errorNo, String errorMsg) {
                if (cancelled) {
                    return;
                }
                dismiss();
            }
        });
    }

    private void renderAd(Activity activity, AdSplashBean result) {
        // 渲染数据之前，先判断activity是否为活着的
        if (!isActivityAlive(activity) || result == null || !result.isValid()) {
            dismiss();
            return;
        }

        // Inflated without a parent and set as the whole content view, so the ad replaces what the
        // activity showed.
        View root = View.inflate(activity, R.layout.view_private_ad_splash, null);
        activity.setContentView(root);

        View tv_close = root.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new ThrottledClickListener(v -> onCloseClick(v)));

        ImageView iv_splash = root.findViewById(R.id.iv_splash);
        iv_splash.setOnClickListener(new ThrottledClickListener(v -> onImageClick(activity, result, v)));
        try {
            Glide.with(activity)
                    .load(result.imgUrl)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves Glide's own failure handling on the target in
                            // place.
                            if (!cancelled) {
                                dismiss();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The close button only becomes visible once the image is ready.
                            if (!cancelled) {
                                tv_close.setVisibility(View.VISIBLE);
                                onAdLoaded();
                            }
                            return false;
                        }
                    })
                    .into(iv_splash);
        } catch (Exception ignored) {

        }
    }

    private void onCloseClick(View v) {
        finishAd();
    }

    private static void onImageClick(Activity activity, AdSplashBean result, View v) {
        LinkOpener.openLink(activity, result.urlType, result.jumpUrl, result.title);
    }

    private void onAdLoaded() {
        // Drops the pending MSG_CANCEL so the timeout can't dismiss an ad that is already on
        // screen.
        timer.removeCallbacksAndMessages(null);
        if (callback != null) {
            callback.onAdShown();
        }
        OcrSettings.increaseTodayPrivateAdSplashCount();
        // 延时5秒关闭广告
        timer.sendEmptyMessageDelayed(SplashHandler.MSG_FINISHED, 5000);
    }

    /**
     * Synchronized together with finishAd, so checking and clearing callback happens as one step
     * between the two.
     */
    private synchronized void dismiss() {
        timer.removeCallbacksAndMessages(null);
        if (callback != null) {
            callback.onAdDismissed();
            callback = null;
        }
    }

    private boolean resumed;
    private boolean pendingFinish;

    private synchronized void finishAd() {
        // Clearing first stops a queued MSG_FINISHED from calling this again; when not resumed the
        // finish is only recorded, and onResume calls back in.
        timer.removeCallbacksAndMessages(null);
        if (!resumed) {
            pendingFinish = true;
            return;
        }
        if (callback != null) {
            callback.onAdFinished();
            callback = null;
        }
    }

    private boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    private void cancel() {
        // Set before dismiss, so the request and Glide callbacks that still arrive return early.
        cancelled = true;
        dismiss();
    }

}
