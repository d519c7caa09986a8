/*
 * Image helpers for cropping: one reads an image file's pixel size without loading its pixels, and
 * the other turns optional crop points into four corners kept inside that size.
 */
package com.quaritor.office;

import android.graphics.BitmapFactory;

public class ImageUtils2 {

    public static int[] getImageSize(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight but returns no bitmap; both stay -1
        // when the file cannot be decoded, and the method then returns null.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(srcPath, options);
        if (!options.mCancel && options.outWidth != -1 && options.outHeight != -1) {
            return new int[]{options.outWidth, options.outHeight};
        } else {
            return null;
        }
    }

    public static float[] clampCropPoints(int[] imgSize, int[] points) {
        float[] fLocationPoints = null;
        if (imgSize != null) {
            if (points == null) {
                // With no points the crop covers the whole image, corners clockwise from top-left:
                // for a 100 by 50 image this gives {0,0, 100,0, 100,50, 0,50}.
                fLocationPoints = new float[]{0, 0, imgSize[0], 0, imgSize[0], imgSize[1], 0, imgSize[1]};
            } else {
                fLocationPoints = new float[8];
                for (int i = 0; i < 8; i++) {
                    fLocationPoints[i] = points[i];
                }
                // Each even index is an x clamped to 0..width and each odd index a y clamped to
                // 0..height, so (-5, 60) in a 100 by 50 image becomes (0, 50). points needs at
                // least eight values, and a null imgSize returns null.
                for (int i = 0; i < 4; i++) {
                    if (fLocationPoints[i * 2] < 0) fLocationPoints[i * 2] = 0;
                    if (fLocationPoints[i * 2 + 1] < 0) fLocationPoints[i * 2 + 1] = 0;
                    if (fLocationPoints[i * 2] > imgSize[0])
                        fLocationPoints[i * 2] = imgSize[0];
                    if (fLocationPoints[i * 2 + 1] > imgSize[1])
                        fLocationPoints[i * 2 + 1] = imgSize[1];
                }
            }
        }
        return fLocationPoints;
    }
}
