/* Stand-in for the Tingyun APM SDK (com.networkbench): instrumentation hooks with no effect. */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

/** The agent's WebViewClient: behaves exactly as WebViewClient. */
public class NBSWebViewClient extends WebViewClient {
}
