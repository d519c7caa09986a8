/*
 * Padding in dp for each side, which CarouselSnapHelper subtracts twice from the page width.
 */
package com.pelraria.busniess.ocr.adapter;

public class SnapConfig {
    public static int basePadding = 28;
    /**
     * 额外的调试间距，默认为0
     */
    public static int extraPadding = 0;
}
