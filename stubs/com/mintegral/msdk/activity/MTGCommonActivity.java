/* Stand-in for the Mintegral ad SDK's MTGCommonActivity: the SDK can't be had, so there is no ad
 * page to show; the screen finishes once it is shown. */
package com.mintegral.msdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MTGCommonActivity extends Activity {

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
        // An empty FrameLayout, where Mintegral's activity shows its ad content.
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().getDecorView().post(finishNoAd);
    }
}
