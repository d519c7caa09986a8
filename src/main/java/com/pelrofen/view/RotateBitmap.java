/*
 * Pairs a bitmap with a quarter-turn rotation and reports its size as displayed, swapping width
 * and height for 90 and 270 degrees. getRotateMatrix turns the picture so that its rotated form
 * starts at the origin, ready for ImageViewTouchBase to scale and centre.
 */
package com.pelrofen.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with the rotation (a multiple of 90 degrees) it is shown at.
 */
public class RotateBitmap {
    private Bitmap mBitmap;
    private int mRotation;

    public RotateBitmap(Bitmap bitmap, int rotation) {
        mBitmap = bitmap;
        // Only the constructor folds the angle into (-360, 360); setRotation stores it as given.
        mRotation = rotation % 360;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public int getRotation() {
        return mRotation;
    }

    public void setRotation(int rotation) {
        mRotation = rotation;
    }

    /** Rotates about the bitmap's centre and moves the result back to the origin. */
    public Matrix getRotateMatrix() {
        Matrix matrix = new Matrix();
        if (mBitmap != null && mRotation != 0) {
            int cx = mBitmap.getWidth() / 2;
            int cy = mBitmap.getHeight() / 2;
            matrix.preTranslate(-cx, -cy);
            matrix.postRotate(mRotation);
            // Example 400x300 at 90: shift by (-200, -150), rotate, then shift by (150, 200).
            // Corner (0,0) ends at (300,0), and the picture spans 300x400 from the origin.
            matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        }
        return matrix;
    }

    public boolean isOrientationChanged() {
        // Odd quarter turns swap the sides: 90, 270 and -90 give true, while 0 and 180 give false.
        return (mRotation / 90) % 2 != 0;
    }

    /** Width as shown (after rotation). */
    public int getWidth() {
        if (mBitmap == null) {
            return 0;
        }
        return isOrientationChanged() ? mBitmap.getHeight() : mBitmap.getWidth();
    }

    /** Height as shown (after rotation). */
    public int getHeight() {
        if (mBitmap == null) {
            return 0;
        }
        return isOrientationChanged() ? mBitmap.getWidth() : mBitmap.getHeight();
    }

    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
