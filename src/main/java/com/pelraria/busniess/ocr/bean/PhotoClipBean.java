package com.pelraria.busniess.ocr.bean;

/**
 * 证件照裁剪bean
 *
 */
public class PhotoClipBean {
    //裁剪大小屏幕坐标
    public int[] mClipBounds;
    //旋转角度
    public int mRotation = 0;
    //是否全采集
    public boolean isFullClip;
}
