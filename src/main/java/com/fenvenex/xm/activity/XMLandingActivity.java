/*
 * Shows an ad's landing page in a WebView, taking the ad from the static pendingAd slot that
 * setPendingAd fills before launch. onCreate reads and clears that slot, then builds the title bar
 * and the WebView and loads the ad's landing URL. The WebView client sends web URLs to default
 * handling. Other URLs go first to the ad's click handler and then to any app that can open them.
 * Downloads are passed to AdDispatcher. The static closeListener is notified once, then cleared,
 * when the user leaves by the back icon or by the back key. A LandingTracker, made only for
 * WebAdInfo ads, is told of create, stop and destroy.
 */
package com.fenvenex.xm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.ShadowBase;
import com.fenvenex.shadow.base.ShadowConfig;
import com.fenvenex.xm.ad.AdDispatcher;
import com.fenvenex.xm.ad.AdInfo;
import com.fenvenex.xm.ad.WebAdInfo;
import com.fenvenex.xm.util.UrlUtils;
import com.fenvenex.xm.landing.AdUrlHelper;
import com.fenvenex.xm.landing.LandingTracker;
import com.fenvenex.xm.reward.RewardVideoController;
import com.fenvenex.xm.view.XMWebView;

@NBSInstrumented
public class XMLandingActivity extends Activity {
    /**
     * Static so it can be set before the activity exists; onCreate takes it and clears it, and
     * onDestroy clears it again, so each value feeds at most one instance.
     */
    private static AdInfo pendingAd;
    /**
     * Static like pendingAd; it is called at most once per value, because both exit paths null it
     * right after calling onClose.
     */
    private static RewardVideoController.CloseListener closeListener;
    private XMWebView webView;
    private ImageView backIcon;
    private TextView titleView;

    private LinearLayout webContainer;
    private ProgressBar progressBar;

    private ShadowConfig config = ShadowBase.getConfig();
    /**
     * Ad of this instance, copied from pendingAd in onCreate; the WebView callbacks and download
     * listener read it, so they rely on onCreate having passed its null check.
     */
    private AdInfo ad;
    /**
     * Only created for WebAdInfo ads; stays null otherwise, which is why onStop and onDestroy
     * check it before use.
     */
    private LandingTracker helper;

    private WebViewClient webViewClient = new NBSWebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        // Returning true means the WebView does not load the URL itself; only web URLs reach the
        // default handling, every other URL is consumed here.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (UrlUtils.isWebUrl(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Let the ad consume the URL first
            if (ad instanceof WebAdInfo && AdUrlHelper.handleClick(url, (WebAdInfo) ad)) {
                return true;
            }

            // Open other schemes in a matching app
            if (!TextUtils.isEmpty(url) && UrlUtils.isAppScheme(url)) {
                // The intent is started only when UrlUtils.canHandle finds a handler; NEW_TASK
                // opens the target app in its own task, and the read flag passes URI read
                // permission to it.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (UrlUtils.canHandle(XMLandingActivity.this, intent)) {
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
            // Reached also when the URL is not an app scheme or no app can take it; the URL is
            // still swallowed, so the WebView never tries to load it.
            return true;
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar shows while loading and hides at 100, resetting to 0 so the next load starts
            // from empty; for example 40 shows a bar at 40, and 100 hides it.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * Order matters: the title bar, title and container are looked up before initWebView adds the
     * WebView to webContainer, and the URL is loaded only after the WebView is fully set up. When
     * the network is unavailable nothing loads and only a toast is shown.
     */
    private void initViews() {
        initTitleBar();
        titleView = findViewById(R.id.tv_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.xm_title_bar).setElevation(5);
        }
        webContainer = findViewById(R.id.xm_web_container);
        progressBar = findViewById(R.id.xm_progress_bar);

        initWebView();
        if (config.isNetworkAvailable()) {
            webView.loadUrl(ad.getLandingUrl());
            // The layout's default title is replaced only when the ad has a non-empty title.
            if (!TextUtils.isEmpty(ad.getTitle())) {
                titleView.setText(ad.getTitle());
            }
        } else {
            showToast(R.string.xm_feed_load_network_error_not_available);
        }
    }

    /**
     * Builds the WebView in code instead of the layout, so webContainer must already be assigned
     * before this runs.
     */
    private void initWebView() {
        webView = new XMWebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.init();
        // Pages skip the HTTP cache, while DOM storage, database and app cache stay on; the wide
        // viewport with overview mode fits the page to the screen width.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebChromeClient(chromeClient);
        NBSWebLoadInstrument.setWebViewClient(webView, webViewClient);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // A download ad dispatches the ad itself and ignores the clicked URL; any other ad
                // dispatches a new WebAdInfo that carries only the clicked download URL.
                if (ad.isDownload()) {
                    AdDispatcher.getInstance().dispatch(ad);
                } else {
                    WebAdInfo adInfo = new WebAdInfo();
                    adInfo.setDownloadUrl(url);
                    AdDispatcher.getInstance().dispatch(adInfo);
                }
            }
        });
        webContainer.addView(webView);
        // The user agent is rewritten only for WebAdInfo ads whose page URL is not whitelisted;
        // this runs before initViews calls loadUrl, so the first request already uses it.
        if (ad instanceof WebAdInfo) {
            String pageUrl = ((WebAdInfo) ad).getPageUrl();
            if (!ShadowBase.getConfig().isWhitelisted(pageUrl)) {
                String ua = webView.getSettings().getUserAgentString();
                ua = AdUrlHelper.buildUserAgent(ua);
                webView.getSettings().setUserAgentString(ua);
            }
        }
    }

    private void initTitleBar() {
        backIcon = findViewById(R.id.xm_title_bar_back_icon);
        // The back icon always closes the screen, unlike the back key, which first walks the page
        // history.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (closeListener != null) {
                    closeListener.onClose();
                    closeListener = null;
                }
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key first steps back through page history; only at its start does it notify
        // closeListener and close the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (closeListener != null) {
                closeListener.onClose();
                closeListener = null;
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(ShadowBase.getConfig().getColor(this, R.color.xm_feed_statusbar_color));
        }
        // Only a subclass returning true from isCompatMode gets the screen-on and show-when-locked
        // flags, and they are set before any content.
        if (isCompatMode()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // With no pending ad the screen stays blank, with no views and a null webView;
        // onBackPressed, destroyWebView and the helper checks all allow for that.
        if (pendingAd == null) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        setContentView(R.layout.xm_activity_landing);
        // Clearing the slot right after taking it means one setPendingAd call serves one launch.
        ad = pendingAd;
        pendingAd = null;

        initViews();
        if (ad instanceof WebAdInfo) {
            helper = new LandingTracker((WebAdInfo) ad);
            helper.onActivityCreated(this, (WebAdInfo) ad);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    protected boolean isCompatMode() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // helper is non-null only for WebAdInfo ads, so the cast holds.
        if (helper != null) {
            helper.onActivityDestroyed(this, (WebAdInfo) ad);
        }
        destroyWebView();
        // Also clears an ad set after this instance took its own in onCreate.
        pendingAd = null;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        if (helper != null) {
            helper.onActivityStopped(this, (WebAdInfo) ad);
        }
        super.onStop();
    }

    public static void setPendingAd(AdInfo ad) {
        pendingAd = ad;
    }

    public static void setCloseListener(RewardVideoController.CloseListener closeListener) {
        XMLandingActivity.closeListener = closeListener;
    }

    /**
     * A blank page is loaded before destroy so the current page stops; nulling the field makes a
     * second call do nothing.
     */
    public void destroyWebView() {
        try {
            if (webView != null) {
                webView.loadUrl("about:blank");
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
        }
    }

    private void showToast(@StringRes int resId) {
        String text = getString(resId);
        ShadowBase.getConfig().showToast(this, text, Toast.LENGTH_SHORT);
    }

    /**
     * Instrumentation hooks around the standard key and lifecycle calls; they add no behaviour of
     * their own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
