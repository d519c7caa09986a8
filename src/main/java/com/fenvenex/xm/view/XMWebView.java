/*
 * WebView for landing pages whose settings come only from init, not from the constructor, so
 * callers must call init before loading a page to get scripting, window opening, zoom, mixed
 * content and scroll bars set.
 */
package com.fenvenex.xm.view;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView of the ad landing page.
 */
public class XMWebView extends WebView {

    public XMWebView(Context context) {
        super(context);
    }

    /** Scripts on, pages may open windows, no zoom controls. */
    public void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // Compatibility mode lets a secure page load some insecure subresources, as the platform
        // decides.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }
}
