package com.ellefen.android.state;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Foreground state of the ad screens.
 */
public class AppState {
    /** The Kuaishou ad web page (AdWebViewCompatActivity) is in the foreground. */
    public static final AtomicBoolean webViewForeground = new AtomicBoolean(false);
}
