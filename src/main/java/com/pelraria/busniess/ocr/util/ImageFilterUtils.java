/*
 * Pure delegation to FilterUtils under a second name. The group overload goes to applyFilterGroup
 * and the numbered one to applyFilter, with the same arguments and results, so any change in
 * behaviour belongs in FilterUtils.
 */
package com.pelraria.busniess.ocr.util;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * The camera's picture filters: the same filters, by the same numbers, as FilterUtils.
 */
public class ImageFilterUtils {

    public static Bitmap applyFilter(Context context, GPUImage gpuImage, Bitmap source,
                                     GPUImageFilterGroup group) {
        return FilterUtils.applyFilterGroup(context, gpuImage, source, group);
    }

    public static Bitmap applyFilter(Context context, GPUImage gpuImage, int filter, Bitmap source) {
        return FilterUtils.applyFilter(context, gpuImage, filter, source);
    }
}
