package com.ellefen.android.util;

import android.app.Activity;

import com.baidu.mobads.production.cpu.CPUWebAdRequestParam;
import com.fenvenex.mediation.R;

/**
 * Settings of the Baidu news channels on the lock screen.
 */
public class AdConfig {

    /** The Baidu app id (string resource bd_app_sid). */
    public static String getPlacementId(Activity activity) {
        return activity.getString(R.string.bd_app_sid);
    }

    public static CPUWebAdRequestParam buildRequestParam() {
        return new CPUWebAdRequestParam.Builder().build();
    }
}
