/*
 * Shows either a web page or inline HTML in an activity with a title bar, and its intent extras
 * decide how it behaves. onCreate first reads the extras. It then sets up the title bar from those
 * extras and from flags inside the URL, builds the WebView with the two inner client classes, and
 * starts loading. The clients pass page progress, titles and errors back into the activity's
 * views. A failed load sets loadFailed, and from then on both back paths close the page instead of
 * walking the history. Subclasses change behaviour through the protected create and should hooks,
 * and the activity watches the app event bus so it can close or reload.
 */
package com.pelraria.busniess.nativeh5.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.LoadingDialogs;
import com.pelraria.busniess.nativeh5.callback.ChromeClientAdapter;
import com.pelraria.busniess.nativeh5.callback.WebClientAdapter;
import com.pelraria.busniess.nativeh5.callback.WebViewConfig;
import com.pelraria.busniess.nativeh5.view.widget.BaseWebChromeClient;
import com.pelraria.busniess.nativeh5.view.widget.BaseWebViewClient;
import com.pelraria.busniess.nativeh5.view.widget.CommonWebView;
import com.pelraria.busniess.nativeh5.view.widget.SaveImageDialog;
import com.pelraria.common.view.widget.TitleBar;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.SoftKeyboardHelper;

import java.util.Observable;
import java.util.Observer;

/**
 * Description: CommonH5Activity 通用的H5页面，并且可以设置加载布局
 */
public class CommonH5Activity extends BaseActivity implements Observer {

    /**
     * Each title string is resolved once, when the class is first initialised, so
     * AppEnv.getContext() must already return a context by then. updateTitle compares page titles
     * with these two strings and blanks the bar on an exact match.
     */
    private static final String pageNotFoundTitle = AppEnv.getContext().getString(
            R.string.s_page_not_found);
    private static final String pageCannotOpenTitle = AppEnv.getContext().getString(
            R.string.s_page_cannot_opened);
    /**
     * These two strings are matched as substrings in onReceivedTitle, where a match swaps the back
     * arrow for a close icon.
     */
    private static final String serviceAgreementTitle = AppEnv.getContext().getString(
            R.string.s_service_agreement);
    private static final String privacyPolicyTitle = AppEnv.getContext().getString(
            R.string.s_privacy_policy_1);

    protected TitleBar titleBar;
    protected CommonWebView webView;
    /**
     * 接口异常加载错误图
     */
    protected RelativeLayout errorLayout;
    protected LinearLayout countTimeLayout;
    /**
     * 优化加载动画
     */
    protected ScrollView loadingScrollView;
    protected ImageView loadingImage;
    /**
     * h5的url
     */
    protected String url;
    /**
     * 来⾃于哪⾥的跳转
     */
    protected String fromSource;
    /**
     * 是否需要隐藏title栏的关闭按钮
     */
    protected boolean hideTitleLeft;
    /**
     * These two adapters come from createPageListener and createChromeListener and are null by
     * default. When one is null, the matching client callbacks fall straight through to the base
     * client behaviour.
     */
    private WebClientAdapter pageListener;
    private ChromeClientAdapter chromeListener;
    private BaseWebChromeClient chromeClient;
    private BaseWebViewClient viewClient;
    private LinearLayout webViewContainer;
    private ProgressBar progressBar;
    private FrameLayout webFrame;
    private String html;
    private String title;//这个是栏的名称
    private boolean hideTitle;
    /**
     * 是否在顶部显示分享按钮。
     */
    private boolean showShareBtn;
    private boolean isMemberPage;
    /**
     * 是否加载失败
     */
    private boolean loadFailed;
    /**
     * The dialog is created lazily by the first showLoadingDialog call and reused after that. It
     * is only touched when showPreloading is true.
     */
    private LoadingDialog loadingDialog2;
    /**
     * 优化加载动画
     */
    private boolean showPreloading;
    /**
     * This drawable resource is put into loadingImage while preloading. It is 0 when the intent
     * has no preloading_image_id extra.
     */
    private int preloadingImageId;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and above, the light-status-bar flag is ORed into the current decor flags, so
        // flags that are already set stay in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility() | View
                            .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_native_h5);

        // The activity is registered here and removed in onDestroy. Between the two, update()
        // receives every object posted to AppEventBus.
        AppEventBus.getInstance().addObserver(this);

        // The order matters. initTitleBar reads title, url, hideTitleLeft and showShareBtn, so the
        // extras must be read first. startLoad needs the webView and errorLayout that initViews
        // creates.
        readIntentExtras();
        initTitleBar();
        initViews();
        if (shouldShowContent()) {
            startLoad();
        }
        // This runs even when shouldShowContent returns false. It does nothing unless
        // show_preloading was set.
        showLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.webView.resume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity comes back to the front, the keyboard is hidden and both the root view
        // and the WebView are asked to lay out again.
        ScreenUtils.hideKeyboard(this);
        if (rootView != null) {
            rootView.requestLayout();
        }
        if (webView != null) {
            webView.requestLayout();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.webView.pause();
    }

    private void initViews() {
        rootView = findViewById(R.id.fl_root);
        webViewContainer = findViewById(R.id.webViewContainer);
        progressBar = findViewById(R.id.progressBar);
        errorLayout = findViewById(R.id.error_layout);
        countTimeLayout = findViewById(R.id.layout_count_time_circle);
        loadingScrollView = findViewById(R.id.sc_loading);
        loadingImage = findViewById(R.id.iv_loading);

        // The WebView is built in code and added to webViewContainer further down. The view client
        // is given whatever createViewConfig returns, and that may be null.
        webView = new CommonWebView(this);
        pageListener = createPageListener();
        chromeListener = createChromeListener();
        chromeClient = new CommonWebChromeClient(this);
        viewClient = new CommonWebViewClient(this, webView, createViewConfig());
        webView.setWebViewClient(viewClient);
        webView.setWebChromeClient(chromeClient);
        // This anonymous client replaces the one set just above, and it is the instance left in
        // chromeClient. So it is the one onActivityResult forwards to. It adds title handling to
        // CommonWebChromeClient's progress and JS dialog handling.
        webView.setWebChromeClient(chromeClient = new CommonWebChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String rTitle) {
                super.onReceivedTitle(view, rTitle);
                if (rTitle != null) {
                    // With hideTitle set the bar stays blank. A title containing the
                    // service-agreement or privacy-policy text gets the close icon, and any other
                    // non-null title gets the back arrow.
                    if (hideTitle) {
                        titleBar.setTitelText("");
                    } else {
                        titleBar.setTitelText(rTitle);
                    }
                    if (rTitle.contains(serviceAgreementTitle) ||
                            rTitle.contains(privacyPolicyTitle)) {
                        titleBar.setLeftImgBtnImg(R.drawable.ic_left_close);
                    } else {
                        titleBar.setLeftImgBtnImg(R.drawable.back);
                    }
                }
            }
        });
        webViewContainer.addView(webView);
        errorLayout.setOnClickListener(this::onErrorLayoutClick);
        // Long-press handling is only installed when the intent carries can_long_click set to
        // true.
        if (getIntent() != null && getIntent().getBooleanExtra("can_long_click", false)) {
            webView.setOnLongClickListener(this::onWebLongClick);
        }
    }

    private void onErrorLayoutClick(View v) {
        reloadPage();
    }

    /**
     * For the two image hit types, getExtra gives the image URL, which is handed to
     * SaveImageDialog. Returning true consumes the long press, and returning false leaves it to
     * the WebView's default handling.
     */
    private boolean onWebLongClick(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result != null) {
            switch (result.getType()) {
                case WebView.HitTestResult.IMAGE_TYPE:
                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    SaveImageDialog dialog = new SaveImageDialog(this, result.getExtra());
                    dialog.show();
                    return true;
            }
        }
        return false;
    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBar() {
        titleBar = findViewById(R.id.titleBar);
        webFrame = findViewById(R.id.fg_web);
        // The second left button starts visible unless the hide_title_left extra was true. A URL
        // flag further down, or updateBackButton during navigation, can still change this.
        if (!hideTitleLeft) {
            titleBar.setLeftSecondBtnVisibility(true);
        } else {
            titleBar.setLeftSecondBtnVisibility(false);
        }

        // When title_bar_back is true, the left image button is hidden completely.
        if (getIntent().getBooleanExtra("title_bar_back", false)) {
            titleBar.setLeftImgBtnVisibility(false);
        }

        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitelText(title);
        }

        // This listener behaves the same as onBackPressed. After a failed load it closes the page;
        // otherwise it goes back one history entry while one exists.
        this.titleBar.setLeftBtnOnClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                if (ScreenUtils.isKeyboardShowing(CommonH5Activity.this)) {
                    ScreenUtils.hideKeyboard(CommonH5Activity.this);
                }
                if (loadFailed) {
                    finish();
                    return;
                }
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // 返回上个界面
                    finish();
                }
            }
        });
        this.titleBar.setLeftSecondBtnOnClickListener(new TitleBar.OnLeftSecondClickListener() {
            @Override
            public void onLeftSecondClick() {
                finish();
            }
        });
        if (showShareBtn) {
            addShareButton();
            onShareButtonReady();
        }

        // The flags are checked as case-sensitive substrings in else-if order, so only the first
        // match applies. For example, a URL with both isfullscreen=1 and touming=1 only hides the
        // bar. isHideLeft=1 also sets hideTitleLeft, which keeps updateBackButton from showing the
        // close button later.
        if (url != null) {
            SoftKeyboardHelper.create(this, false);
            // isFullscreen
            if (url.contains("isfullscreen=1")) {
                titleBar.setVisibility(View.GONE);
            } else if (url.contains("touming=1")) {
                // 透明标题栏
                titleBar.setCustomStatusBarColor(R.color.transparent);
                titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
                titleBar.setRightImgBtnVisibility(View.INVISIBLE);
                titleBar.setTitleVisibility(View.INVISIBLE);
            } else if (url.contains("isHideLeft=1")) {
                // title栏上面的关闭按钮
                hideTitleLeft = true;
                titleBar.setLeftSecondBtnVisibility(false);
            }

            // These are exact string matches against the two ServerUrls constants. They recolour
            // the status bar and title bar, and only the first match also turns the icon and title
            // text white.
            if (ServerUrls.userAgreementUrl.equals(url)) {
                int statusBarColor = ContextCompat.getColor(this, R.color.h5_title_bg_taskcenter);
                titleBar.setCustomStatusBarColor(statusBarColor);
                titleBar.setBackgroundColor(statusBarColor);
                titleBar.setLeftImgBtnColorFilter(Color.WHITE);
                titleBar.setTitelTextColor(Color.WHITE);
            } else if (ServerUrls.webViewUrl.equals(url)) {
                int statusBarColor = ContextCompat.getColor(this, R.color.h5_title_bg_member);
                titleBar.setCustomStatusBarColor(statusBarColor);
                titleBar.setBackgroundColor(statusBarColor);
            }
        }
    }

    /**
     * Missing extras come back as null, false or 0. isMemberPage is true only when url equals
     * ServerUrls.webViewUrl exactly.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        intentLaunched = intent.getBooleanExtra("ANIM", false);
        fromSource = intent.getStringExtra("from");
        html = intent.getStringExtra("html");
        title = intent.getStringExtra("title");
        hideTitle = intent.getBooleanExtra("hideTitle", false);
        showShareBtn = intent.getBooleanExtra("showShareBtn", false);
        hideTitleLeft = intent.getBooleanExtra("hide_title_left", false);
        showPreloading = intent.getBooleanExtra("show_preloading", false);
        preloadingImageId = intent.getIntExtra("preloading_image_id", 0);
        isMemberPage = ServerUrls.webViewUrl.equals(url);
    }

    /**
     * Without a network, only the error layout is shown and nothing is loaded. With a network,
     * non-empty html takes priority over url, and url is loaded only when html is null or empty.
     */
    private void loadContent() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            errorLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(html)) {
                webView.loadDataWithBaseURL("af", html, "text/html", "utf-8", "");
            } else {
                webView.loadUrl(url);
            }
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 启动加载
     */
    private void startLoad() {
        beginLoad();
    }

    /**
     * 开始加载H5网页
     */
    private void beginLoad() {
        loadContent();
    }

    /**
     * 根据h5页面的title是否是"页面找不到了"等默认原生标题, 来设置这个标题
     */
    private void updateTitle(String title) {
        // A title passed in the intent wins, so page titles never replace it here. With no intent
        // title: an empty string, the not-found text or "about:blank" all give a blank bar. "Help"
        // gives "Help" unless hideTitle is set.
        if (!TextUtils.isEmpty(this.title)) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            titleBar.setTitelText("");
        } else if (pageNotFoundTitle.equals(title) ||
                pageCannotOpenTitle.equals(title) ||
                ("about:blank").equals(title)) {
            titleBar.setTitelText("");
        } else if (hideTitle) {
            titleBar.setTitelText("");
        } else {
            titleBar.setTitelText(title);
        }
    }

    /**
     * 设置标题栏关闭按钮的显示
     */
    private void updateBackButton() {
        // The second left button is shown only while the WebView has history to go back to and
        // hideTitleLeft is false. For example, on the first page canGoBack is false, so the button
        // is hidden.
        if (webView.canGoBack() && !hideTitleLeft) {
            titleBar.setLeftSecondBtnVisibility(true);
        } else {
            titleBar.setLeftSecondBtnVisibility(false);
        }
    }

    /**
     * This sets loadFailed, which changes how back works, and shows the error layout, which calls
     * reloadPage when tapped. It then blanks the title and loads an empty URL.
     */
    private void showLoadError() {
        loadFailed = true;
        errorLayout.setVisibility(View.VISIBLE);
        titleBar.setTitelText("");
        webView.loadUrl("");
    }

    /**
     * 显示进度
     */
    private void updateProgress(int progress) {
        // In preloading mode this shows the loading dialog instead, and it may run on every
        // progress tick below 100. Otherwise it shows the progress bar, hides the loading scroll
        // view and sets the progress value. Visibility is compared first, so views already in the
        // right state are not set again.
        if (showPreloading) {
            showLoadingDialog();
        } else {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (loadingScrollView.getVisibility() != View.GONE) {
                loadingScrollView.setVisibility(View.GONE);
            }
            progressBar.setProgress(progress);
        }
    }

    /**
     * This is called once progress reaches 100. In preloading mode it dismisses the dialog and
     * scroll view; otherwise it hides the bar and sets its progress back to 0.
     */
    private void hideProgress() {
        if (showPreloading) {
            hideLoading();
        } else {
            if (progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            }
            progressBar.setProgress(0);
        }
    }

    /**
     * This does nothing unless showPreloading is true. In that case it swaps the progress bar for
     * the loading image and shows the single reused dialog.
     */
    private void showLoadingDialog() {
        if (showPreloading) {
            progressBar.setVisibility(View.GONE);
            loadingScrollView.setVisibility(View.VISIBLE);
            loadingImage.setImageResource(preloadingImageId);
            if (loadingDialog2 == null) {
                loadingDialog2 = LoadingDialogs.createLoading(this);
            }
            loadingDialog2.show();
        }
    }

    /**
     * The dialog is dismissed only if it exists and is showing, so calling this repeatedly or
     * before any dialog was created does no harm.
     */
    public void hideLoading() {
        if (showPreloading) {
            if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                loadingDialog2.dismiss();
            }
            loadingScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * 销毁 WebView
     */
    private void destroyWebView() {
        // The WebView is taken out of its container first, then stopped, hidden and destroyed. Any
        // exception is printed and swallowed so that onDestroy can finish.
        try {
            this.webViewContainer.removeAllViews();
            this.webView.stopLoading();
            this.webView.setVisibility(View.GONE);
            this.webView.removeAllViews();
            this.webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A reload repeats the whole startLoad path, so the network check runs again and the error
     * layout is hidden once a connection is back.
     */
    protected void reloadPage() {
        startLoad();
    }

    @Override
    protected String getPageName() {
        return webView.getPageId();
    }

    @Override
    public void onBackPressed() {
        // After a failed load, back closes the page straight away instead of going to the earlier
        // history entry.
        if (loadFailed) {
            finish();
            return;
        }
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppEventBus.getInstance().deleteObserver(this);
        destroyWebView();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only AppEvent payloads are handled. Types 5 and 6 close the page, type 12 reloads the
        // WebView, and every other type is ignored.
        if (data != null && data instanceof AppEvent) {
            AppEvent event = (AppEvent) data;
            switch (event.getType()) {
                case 5:
                case 6:
                    finish();
                    break;
                case 12:
                    if (this.webView != null) {
                        this.webView.reload();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request code 1 is forwarded to the chrome client that chromeClient holds.
        if (requestCode == 1) {
            this.chromeClient.handleActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void finish() {
        // Every finish posts a type-30 event carrying this page's url, including finishes that
        // update() triggers. The post happens after super.finish.
        super.finish();
        AppEvent event = new AppEvent();
        event.setType(30);
        event.setData(url);
        AppEventBus.getInstance().post(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    private class CommonWebViewClient extends BaseWebViewClient {

        CommonWebViewClient(Activity activity, WebView webView, WebViewConfig config) {
            super(activity, webView, config);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A non-null page listener gets the first say. If it returns true the URL is consumed;
            // otherwise, or when there is no listener, the base client decides.
            if (pageListener != null) {
                if (pageListener.shouldOverrideUrlLoading(view, url)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The back-button state is refreshed at both the start and the end of each page,
            // because navigation changes canGoBack.
            super.onPageStarted(view, url, favicon);
            updateBackButton();
            if (pageListener != null) {
                pageListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            updateBackButton();
            if (pageListener != null) {
                pageListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Every reported error switches the activity to its error state before the optional
            // listener is told.
            super.onReceivedError(view, errorCode, description, failingUrl);
            showLoadError();
            if (pageListener != null) {
                pageListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }

    private class CommonWebChromeClient extends BaseWebChromeClient {

        public CommonWebChromeClient(Activity activity) {
            super(activity);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Values below 100 update the progress UI. At exactly 100 the progress UI is hidden
            // and the title is taken from the view. For example, 40 gives updateProgress(40), and
            // 100 gives hideProgress and then updateTitle. The chrome listener is told in both
            // cases.
            if (newProgress < 100) {
                updateProgress(newProgress);
            } else {
                hideProgress();
                updateTitle(view.getTitle());
            }
            if (chromeListener != null) {
                chromeListener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // A non-null chrome listener handles the alert first, and returning true stops the
            // base handling. onJsConfirm below follows the same order.
            if (chromeListener != null) {
                if (chromeListener.onJsAlert(view, url, message, result)) {
                    return true;
                } else {
                    return super.onJsAlert(view, url, message, result);
                }
            }
            return super.onJsAlert(view, url, message, result);

        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            if (chromeListener != null) {
                if (chromeListener.onJsConfirm(view, url, message, result)) {
                    return true;
                } else {
                    return super.onJsConfirm(view, url, message, result);
                }
            }
            return super.onJsConfirm(view, url, message, result);
        }
    }

    /**
     * These are subclass hooks. The defaults return null, so neither listener nor any config is
     * used unless a subclass supplies one.
     */
    protected WebClientAdapter createPageListener() {
        return null;
    }

    protected ChromeClientAdapter createChromeListener() {
        return null;
    }

    protected WebViewConfig createViewConfig() {
        return null;
    }

    /**
     * If a subclass returns false here, onCreate skips the initial load, but the title bar and
     * views are still set up.
     */
    protected boolean shouldShowContent() {
        return true;
    }

    private void addShareButton() {

    }

    /**
     * This subclass hook runs right after addShareButton, and only when the showShareBtn extra was
     * true.
     */
    protected void onShareButtonReady() {

    }
}
