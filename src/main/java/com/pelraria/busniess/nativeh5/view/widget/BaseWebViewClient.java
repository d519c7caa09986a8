package com.pelraria.busniess.nativeh5.view.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelraria.busniess.nativeh5.callback.WebViewConfig;

/**
 * WebViewClient of the H5 pages: http(s) and file addresses load in the page; any other scheme
 * (tel:, mailto:, weixin:, alipays:, ...) is handed to the app that handles it, and is dropped
 * when there is none.
 */
public class BaseWebViewClient extends WebViewClient {

    protected final Activity activity;
    protected final WebView webView;
    protected final WebViewConfig config;

    public BaseWebViewClient(Activity activity, WebView webView, WebViewConfig config) {
        this.activity = activity;
        this.webView = webView;
        this.config = config;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://")
                || lower.startsWith("about:") || lower.startsWith("javascript:")) {
            return false;
        }
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
        }
        return true;
    }
}
