/*
 * One background color choice for PhotoBackView: its drawable and whether it is selected.
 */
package com.quaritor.photo.bean;

public class PhotoBackBean {

    public PhotoBackBean(int resId, boolean isSelect) {
        this.resId = resId;
        this.isSelect = isSelect;
    }

    public int resId;
    public boolean isSelect;
}
