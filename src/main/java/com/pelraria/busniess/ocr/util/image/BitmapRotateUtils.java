/*
 * Forwards to BitmapUtils.rotate, with the int degrees widened to float.
 */
package com.pelraria.busniess.ocr.util.image;

import android.graphics.Bitmap;

/**
 * Turning a page bitmap by a quarter turn.
 */
public class BitmapRotateUtils {

    public static Bitmap rotate(Bitmap source, int degrees) {
        return BitmapUtils.rotate(source, degrees);
    }
}
