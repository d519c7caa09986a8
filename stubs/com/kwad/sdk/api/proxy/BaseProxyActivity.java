/* Stand-in for the Kuaishou (kwad) ad SDK's BaseProxyActivity: the SDK can't be had, so there is
 * no ad to show; the screen finishes once it is shown. */
package com.kwad.sdk.api.proxy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class BaseProxyActivity extends Activity {

    private final Runnable finishNoAd = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty FrameLayout; the SDK's proxy activity hosts its ad page here.
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No ad was loaded: close as an ad screen does when its ad is over.
        getWindow().getDecorView().post(finishNoAd);
    }
}
