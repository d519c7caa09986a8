/*
 * Same shape as FilterBean but read-only: name and bitmap are set once in the constructor, and the
 * bitmap is stored by reference.
 */
package com.pelraria.busniess.ocr.bean;

import android.graphics.Bitmap;

/**
 * One entry of the filter strip: the filter's name and its preview bitmap.
 */
public class HFiterbean {
    private String name;
    private Bitmap bitmap;

    public HFiterbean(String name, Bitmap bitmap) {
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
