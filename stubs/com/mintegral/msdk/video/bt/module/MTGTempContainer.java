/* Stand-in for the Mintegral ad SDK's MTGTempContainer (reward video container view): holds no player. */
package com.mintegral.msdk.video.bt.module;

import android.content.Context;
import android.widget.FrameLayout;

public class MTGTempContainer extends FrameLayout {

    public MTGTempContainer(Context context) {
        super(context);
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
