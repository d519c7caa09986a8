/*
 * Throttles clicks through one static timestamp shared by isIntervalElapsed, isClickAllowed and
 * setLastTime, so a pass through either check also delays the other.
 */
package com.pelraria.business.utils;

/**
 * @desc 记录点击时间
 */
public class ClickThrottle {

    // 用于记录上一次点击的时间
    private static long lastTime;

    public static void setLastTime(long time) {
        lastTime = time;
    }

    /**
     * Only a passing call moves lastTime. With lastTime 1000 and interval 500, a call at 1400
     * fails and leaves lastTime at 1000, and a call at 1501 passes.
     */
    public static boolean isIntervalElapsed(long interval) {
        // 记录本次调用的时间
        long curClickTime = System.currentTimeMillis();

        // 判断是否允许点击
        if ((curClickTime - lastTime) > interval) {
            lastTime = curClickTime;
            return true;
        }

        return false;
    }

    /**
     * Fixed 500 ms variant: exactly 500 ms since the last pass still fails, because the test is
     * strict.
     */
    public static boolean isClickAllowed() {
        // 记录本次调用的时间
        long curClickTime = System.currentTimeMillis();
        // 判断是否允许点击
        if ((curClickTime - lastTime) > 500) {
            lastTime = curClickTime;
            return true;
        }

        return false;
    }

}
