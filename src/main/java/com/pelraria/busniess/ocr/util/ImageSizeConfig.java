package com.pelraria.busniess.ocr.util;

/**
 * 图片尺寸配置管理类
 */
public class ImageSizeConfig {

    // 默认值 800
    private static int maxSize = 800;

    /**
     * 获取尺寸阈值
     * @return 尺寸阈值
     */
    public static int getMaxSize() {
        return maxSize;
    }

    /**
     * 设置尺寸阈值
     * @param size 尺寸阈值，必须大于 0
     */
    public static void setMaxSize(int size) {
        // Zero or negative sizes are ignored, and the previous threshold stays.
        if (size > 0) {
            maxSize = size;
        }
    }

}
