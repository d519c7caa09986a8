/*
 * Holds one beauty option for BeautyView: its drawable, a type flag and whether it is selected.
 */
package com.quaritor.photo.bean;

public class BeautyBean {

    public BeautyBean(int resId, int type, boolean isSelect) {
        this.resId = resId;
        this.type = type;
        this.isSelect = isSelect;
    }

    public int resId;
    public boolean isSelect;
    public int type; // 0: 无美颜 1: 美颜
}
