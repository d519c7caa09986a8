/*
 * Stand-in for the maker's obfuscated common-parameter SDK (com.xm.xmcommon, not published).
 * Names are kept as the project calls them. Values are read plainly off the device and Build.
 */
package com.xm.xmcommon;

public final class CommonParams {
    private CommonParams() {
    }

    public static String getDeviceId() {
        return c_2.x();
    }
}
