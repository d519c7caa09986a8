/*
 * Supplies empty default versions of a few WebChromeClient-style callbacks, so a subclass
 * overrides only the ones it needs. Each boolean hook returns false unless it is overridden.
 */
package com.pelraria.busniess.nativeh5.callback;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebView;

/**
 * 扩展WebChromeClient方法
 */
public class ChromeClientAdapter {
    //用来传递加载进度
    public void onProgressChanged(WebView view, int newProgress){}

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {return false;}

    public boolean onJsAlert(WebView view, String url, String message, JsResult result){return false;}

    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {return false;}

}
