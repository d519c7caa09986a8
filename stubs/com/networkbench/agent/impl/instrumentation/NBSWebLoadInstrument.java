/* Stand-in for the Tingyun APM SDK (com.networkbench): instrumentation hooks with no effect. */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class NBSWebLoadInstrument {
    private NBSWebLoadInstrument() {
    }

    /** Passes straight through: sets the client on the view. */
    public static void setWebViewClient(WebView webView, WebViewClient client) {
        if (webView != null) {
            webView.setWebViewClient(client);
        }
    }
}
