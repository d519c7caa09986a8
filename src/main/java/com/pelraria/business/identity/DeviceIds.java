package com.pelraria.business.identity;

import com.xm.xmcommon.c_2;

/**
 * Reads the device id and token from the common SDK.
 */
public class DeviceIds {

    /**
     * Both values come straight from c_2 on every call; nothing here caches them.
     */
    public static String getDeviceId() {
        return c_2.x();
    }

    public static String getDeviceToken() {
        return c_2.y();
    }
}
