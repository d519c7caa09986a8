/*
 * Reports whether this call comes within 1000 ms of the previous call from anywhere in the app;
 * every call restarts that window, even one judged fast.
 */
package com.pelraria.busniess.ocr.util;

/**
 * 点击节流工具类，防止快速重复点击
 */
public class ClickThrottle {
    private static long lastClickTime = 0;
    /**
     * 判断是否为快速点击（1000ms 内重复点击视为快速点击）
     * @return true 表示是快速点击应忽略，false 表示正常点击
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFast = (currentTime - lastClickTime) < 1000;
        // The time is stored even for a fast click, so taps at 0, 600 and 1200 ms after a first
        // tap are all fast, because each gap is 600 ms.
        lastClickTime = currentTime;
        return isFast;
    }
}
