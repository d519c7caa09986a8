/*
 * A read-only pair of a name and a resource id, set in the constructor; there are no setters, so
 * an entry cannot change after creation.
 */
package com.pelraria.busniess.ocr.bean;

/**
 * One entry of a picker list: its name and its icon (drawable resource id).
 */
public class IDbean {
    private String name;
    private int drawable;

    public IDbean(String name, int drawable) {
        this.name = name;
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public int getDrawable() {
        return drawable;
    }
}
