package com.ellefen.android.device;

import android.content.Context;
import android.os.PowerManager;

import com.fenvenex.shadow.base.ShadowBase;

/**
 * State of the phone itself.
 */
public class PhoneState {

    /** True while the screen is on (the device is interactive). */
    public static boolean isActive() {
        Context context = ShadowBase.getInstance().getContext();
        if (context == null) {
            return false;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }
}
