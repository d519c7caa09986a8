package com.pelraria.busniess.nativeh5.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelraria.busniess.nativeh5.dsbridge.SHBridgeHelper;
import com.pelraria.busniess.nativeh5.dsbridge.api.JsApiHandler;

/**
 * The WebView of the H5 pages: JavaScript and DOM storage on, and the JS bridge joined: an
 * SHBridgeHelper attached to the view with a JsApiHandler for the page's activity as the default
 * namespace.
 */
public class CommonWebView extends WebView {

    private SHBridgeHelper bridgeHelper;
    private JsApiHandler jsApiHandler;

    public CommonWebView(Context context) {
        super(context);
        init(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        bridgeHelper = new SHBridgeHelper();
        bridgeHelper.attach(this, context);
        if (context instanceof Activity) {
            jsApiHandler = new JsApiHandler((Activity) context, this);
            bridgeHelper.addJavascriptObject(jsApiHandler, "");
        }
    }

    /**
     * The page's name for the page statistics: the address loaded, without its query.
     */
    public String getPageId() {
        String url = getUrl();
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        return query >= 0 ? url.substring(0, query) : url;
    }

    public void resume() {
        onResume();
    }

    public void pause() {
        onPause();
    }

    @Override
    public void destroy() {
        if (jsApiHandler != null) {
            jsApiHandler.onDestroy();
            jsApiHandler = null;
        }
        if (bridgeHelper != null) {
            bridgeHelper.onDestroy();
        }
        super.destroy();
    }
}
