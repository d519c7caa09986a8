/*
 * Persists three on/off switches as SpUtil boolean keys, and each reads back false until it is
 * first saved: a text DisLine flag, a shot DisLine flag kept separately for each page type, and a
 * text OCR type flag.
 */
package com.pelraria.busniess.ocr.util;

/**
 * 点线切换设置管理
 * 管理文字识别和拍摄功能的点线切换状态，以及 OCR 类型切换状态
 */
public class DisLineSettings {

    /**
     * 设置文字识别的点线状态
     */
    public static void setTextDisLine(boolean isDisLine) {
        SpUtil.saveBoolean("TEXT_DIS_LINE_VALUE", isDisLine);
    }

    /**
     * 获取文字识别的点线状态
     */
    public static boolean isTextDisLine() {
        return SpUtil.getBoolean("TEXT_DIS_LINE_VALUE", false);
    }

    /**
     * 设置某个页面内测的点线状态
     * @param type 页面索引
     */
    public static void setShotDisLine(int type, boolean isDisLine) {
        // The type number is appended to the key, so type 3 is stored under SHOT_DIS_LINE_VALUE_3
        // and page types never share a state.
        SpUtil.saveBoolean("SHOT_DIS_LINE_VALUE_" + type, isDisLine);
    }

    /**
     * 获取某个页面内测的点线状态
     * @param type 页面索引
     */
    public static boolean isShotDisLine(int type) {
        return SpUtil.getBoolean("SHOT_DIS_LINE_VALUE_" + type, false);
    }

    /**
     * 设置文字识别的 OCR 类型
     */
    public static void setTextDisOcrType(boolean value) {
        SpUtil.saveBoolean("TEXT_DIS_OCR_TYPE", value);
    }

    /**
     * 获取文字识别的 OCR 类型
     */
    public static boolean isTextDisOcrType() {
        return SpUtil.getBoolean("TEXT_DIS_OCR_TYPE", false);
    }
}
