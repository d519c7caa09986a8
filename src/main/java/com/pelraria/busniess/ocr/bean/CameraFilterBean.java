/*
 * A plain pair set by the constructor; the fields are public and can be changed afterwards.
 */
package com.pelraria.busniess.ocr.bean;

/**
 * One entry of the camera filter bar: its label and its icon (drawable resource id).
 */
public class CameraFilterBean {
    public String desc;
    public int imgUrl;

    public CameraFilterBean(String desc, int imgUrl) {
        this.desc = desc;
        this.imgUrl = imgUrl;
    }
}
