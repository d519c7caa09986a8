/*
 * Pair of a name and a Bitmap; the fields are public and also have getters, and the bitmap is held
 * by reference, not copied.
 */
package com.pelraria.busniess.ocr.bean;

import android.graphics.Bitmap;

/**
 * One entry of the scan filter strip: the filter's name and its preview bitmap.
 */
public class FilterBean {
    public String name;
    public Bitmap bitmap;

    public FilterBean(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
    }

    public String getName() {
        return name;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
