/*
 * Pairs a position with eight crop-corner coordinates. The constructor copies the coordinates,
 * while the getter and setter share the array directly.
 */
package com.pelraria.busniess.ocr.bean;

import java.util.Arrays;

public class ClipBound {
    private int position;
    /**
     * 切图4个点四个坐标的数组
     */
    private int[] mSaveBitmapDetectBound = new int[8];

    public ClipBound(int position, int[] mSaveBitmapDetectBound) {
        this.position = position;
        // Copies exactly eight values: a shorter source throws ArrayIndexOutOfBoundsException,
        // extra values are ignored, and the caller's array is not kept.
        for (int i = 0; i < this.mSaveBitmapDetectBound.length; i++) {
            this.mSaveBitmapDetectBound[i] = mSaveBitmapDetectBound[i];
        }
    }

    @Override
    public String toString() {
        return "ClipRotate{" +
                "position=" + position +
                ", mSaveBitmapDetectBound=" + Arrays.toString(mSaveBitmapDetectBound) +
                '}';
    }

    /**
     * Returns the internal array, so changes the caller makes alter this object.
     */
    public int[] getmSaveBitmapDetectBound() {
        return mSaveBitmapDetectBound;
    }

    public void setmSaveBitmapDetectBound(int[] mSaveBitmapDetectBound) {
        this.mSaveBitmapDetectBound = mSaveBitmapDetectBound;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
