/* Stand-in for the Kuaishou (kwad) ad SDK's AdWebViewActivity: shows no ad (see BaseProxyActivity). */
package com.kwad.sdk.api.proxy.app;

import com.kwad.sdk.api.proxy.BaseProxyActivity;

public class AdWebViewActivity extends BaseProxyActivity {
}
