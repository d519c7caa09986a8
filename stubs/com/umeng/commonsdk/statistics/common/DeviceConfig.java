/* Stand-in for the Umeng common SDK (com.umeng): no identifiers are collected, answers null. */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;

public class DeviceConfig {

    public static String getDeviceIdForGeneral(Context context) {
        return null;
    }

    public static String getMac(Context context) {
        return null;
    }
}
