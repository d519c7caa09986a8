package com.ellefen.android.ui;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView of the lock-screen news page; links open inside it.
 */
public class MokeBaiduWebView extends WebView {

    public MokeBaiduWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
