/*
 * Treats a call as a double click when it comes less than 1000 ms after the previous call.
 */
package com.pelraria.business.utils;

/*
 *@desc 防重复点击
 */
public class DoubleClickGuard {

    private static long lastClickTime;

    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        boolean isFastClick = (time - lastClickTime < 1000);
        // Updated on every call, so steady taps 800 ms apart keep returning true.
        lastClickTime = time;
        return isFastClick;
    }

}
