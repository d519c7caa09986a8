/*
 * Gives empty default versions of four WebViewClient-style callbacks, so a subclass overrides only
 * what it needs; shouldOverrideUrlLoading returns false unless it is overridden.
 */
package com.pelraria.busniess.nativeh5.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 扩展WebViewClient方法
 */
public class WebClientAdapter {
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){}

    public void onPageStarted(WebView view, String url, Bitmap favicon){}

    public boolean shouldOverrideUrlLoading(WebView view, String url) {return false;}

    public void onPageFinished(WebView view, String url) {}

}
