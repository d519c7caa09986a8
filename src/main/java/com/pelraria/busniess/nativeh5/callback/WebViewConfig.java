package com.pelraria.busniess.nativeh5.callback;

/**
 * Options a page may give BaseWebViewClient; CommonH5Activity.createViewConfig answers null, and
 * a null config means the defaults.
 */
public class WebViewConfig {
}
