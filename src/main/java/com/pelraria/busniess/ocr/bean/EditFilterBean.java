/*
 * Filter choice with an id, a name, a preview bitmap and a selected flag.
 */
package com.pelraria.busniess.ocr.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class EditFilterBean implements Serializable {
    public int id;
    public String name;
    public Bitmap bitmap;
    public boolean isSelect;
}
