/*
 * Rotates a bitmap through a Matrix into a new bitmap.
 */
package com.pelraria.busniess.ocr.util.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers of the page editors.
 */
public class BitmapUtils {

    /**
     * A new bitmap turned by degrees (clockwise); the source itself when there is nothing to turn.
     */
    public static Bitmap rotate(Bitmap source, float degrees) {
        // Any multiple of 360, including 0, returns the very same bitmap. Callers must not recycle
        // source on the assumption that they got a copy.
        if (source == null || degrees % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The result is sized to the rotated bounds, so 90 degrees swaps width and height.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
