/* Stand-in for the Baidu Mobads SDK's CpuAdView (news channel view): the SDK can't be had, so it
 * shows no news; an empty view. */
package com.baidu.mobads;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.baidu.mobads.production.cpu.CPUWebAdRequestParam;

public class CpuAdView extends RelativeLayout {

    /**
     * Unlike the Baidu SDK, all arguments are ignored and nothing loads.
     */
    public CpuAdView(Context context, String appSid, int channelId, CPUWebAdRequestParam param) {
        super(context);
    }

    public boolean onKeyBackDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
