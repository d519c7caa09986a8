/*
 * Holds a position, a rotation angle and eight float corner coordinates for a crop. The
 * constructor copies the coordinates, while the getter and setter share the array.
 */
package com.pelraria.busniess.ocr.bean;

import java.util.Arrays;

/**
 * @Description 切图的选择数据（包括旋转的数据）
 */
public class ClipRotate {

    private int position;
    private int angle;

    /**
     * 4个点四个坐标的数组
     */
    private float[] mSaveBitmapDetectBound = new float[8];

    /**
     * 保存需切割bitamp的4个点发生弧度变化（旋转等）之前四个坐标的数组
     */
    private int[] mSaveBitmapBound = new int[8];

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public float[] getmSaveBitmapDetectBound() {
        return mSaveBitmapDetectBound;
    }

    /**
     * Stores the reference as given, so later changes by the caller show through here, and the
     * array length is not checked.
     */
    public void setmSaveBitmapDetectBound(float[] mSaveBitmapDetectBound) {
        this.mSaveBitmapDetectBound = mSaveBitmapDetectBound;
    }

    @Override
    public String toString() {
        return "ClipRotate{" +
                "position=" + position +
                ", angle=" + angle +
                ", mSaveBitmapDetectBound=" + Arrays.toString(mSaveBitmapDetectBound);
    }

    public ClipRotate(int position, int angle, float[] mSaveBitmapDetectBound) {
        this.position = position;
        this.angle = angle;
        // Copies only the first eight entries; a shorter source throws
        // ArrayIndexOutOfBoundsException, and the caller's array is not kept.
        for (int i = 0; i < this.mSaveBitmapDetectBound.length; i++) {
            this.mSaveBitmapDetectBound[i] = mSaveBitmapDetectBound[i];
        }
    }
}
