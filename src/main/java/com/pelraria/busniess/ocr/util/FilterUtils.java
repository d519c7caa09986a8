/*
 * Turns a filter number into a processed copy of a bitmap. Filters 6, 46 and 1 each get one
 * ScannerEngine enhance pass, and 41 gets a pure-Java luminance remap. The group path runs two
 * enhance passes, one after the other, on a single copy. Every path first makes a mutable copy, so
 * the engine and setPixels write into that copy and never into the caller's bitmap. Each engine
 * pass opens a thread context, uses it and destroys it before returning.
 */
package com.pelraria.busniess.ocr.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelrofen.scanner.ScannerEngine;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * The scan filters of the camera and scan editors, worked on the pixels (no OpenGL needed):
 * 6 brighten, 46 black and white, 1 grayscale, 41 save ink; the filter group of the screens
 * (brightness 0.2 and sharpen 3.0, "sharpening") as brighten plus sharpen. The source bitmap is
 * left as it is; a new bitmap is returned (the source itself for an unknown number).
 */
public class FilterUtils {

    public static final int FILTER_GRAYSCALE = 1;
    public static final int FILTER_BRIGHTEN = 6;
    public static final int FILTER_SAVE_INK = 41;
    public static final int FILTER_BLACK_WHITE = 46;

    /**
     * A null or recycled input is handed back untouched, before any copy is made, so callers must
     * not assume the result is a different bitmap.
     */
    public static Bitmap applyFilter(Context context, GPUImage gpuImage, int filter, Bitmap source) {
        if (source == null || source.isRecycled()) {
            return source;
        }
        switch (filter) {
            case FILTER_BRIGHTEN:
                return enhanced(source, ScannerEngine.MODE_BRIGHTEN);
            case FILTER_BLACK_WHITE:
                return enhanced(source, ScannerEngine.MODE_BLACK_WHITE);
            case FILTER_GRAYSCALE:
                return enhanced(source, ScannerEngine.MODE_GRAY);
            case FILTER_SAVE_INK:
                return saveInk(source);
            default:
                return source;
        }
    }

    /**
     * The screens' sharpening group (brightness and sharpen filters) on the pixels.
     */
    public static Bitmap applyFilterGroup(Context context, GPUImage gpuImage, Bitmap source,
                                          GPUImageFilterGroup group) {
        if (source == null || source.isRecycled()) {
            return source;
        }
        Bitmap copy = mutableCopy(source);
        // One context serves both passes. Brighten runs before sharpen, so sharpening works on the
        // brightened pixels.
        int ctx = ScannerEngine.initThreadContext();
        ScannerEngine.enhanceImage(ctx, copy, ScannerEngine.MODE_BRIGHTEN);
        ScannerEngine.enhanceImage(ctx, copy, ScannerEngine.MODE_SHARPEN);
        ScannerEngine.destroyThreadContext(ctx);
        return copy;
    }

    private static Bitmap enhanced(Bitmap source, int mode) {
        Bitmap copy = mutableCopy(source);
        int ctx = ScannerEngine.initThreadContext();
        ScannerEngine.enhanceImage(ctx, copy, mode);
        ScannerEngine.destroyThreadContext(ctx);
        return copy;
    }

    /**
     * Grayscale with a whitened background: light grays turn white, darker ones keep their
     * shade, so printing the page uses little ink.
     */
    private static Bitmap saveInk(Bitmap source) {
        Bitmap copy = mutableCopy(source);
        int w = copy.getWidth();
        int h = copy.getHeight();
        int[] pixels = new int[w * h];
        copy.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Integer luma with the 299/587/114 weights; e.g. pure red 255 gives 255*299/1000 =
            // 76.
            int y = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
            // Luma of 170 or more becomes white, and anything below is stretched upward; e.g. 85
            // maps to 85*255/170 = 127 and 0 stays 0.
            int v = y >= 170 ? 255 : y * 255 / 170;
            // Alpha is kept from the source, and the gray value goes into all three colour
            // channels.
            pixels[i] = (c & 0xff000000) | (v << 16) | (v << 8) | v;
        }
        copy.setPixels(pixels, 0, w, 0, 0, w, h);
        return copy;
    }

    private static Bitmap mutableCopy(Bitmap source) {
        // getConfig can return null, and then ARGB_8888 is used. The copy is mutable so that
        // enhanceImage and setPixels can write into it.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        return source.copy(config, true);
    }
}
