/*
 * Holds a tool entry's name, resource id and type, all set through the constructor; toString
 * prints all three fields.
 */
package com.pelraria.busniess.ocr.bean;

public class ToolItemBean {
    public String name;
    public int resId;
    public int type;

    public ToolItemBean(String name, int resId, int type) {
        this.name = name;
        this.resId = resId;
        this.type = type;
    }

    @Override
    public String toString() {
        return "SyncDoc{" +
                "name='" + name + '\'' +
                ", resId=" + resId +
                ", type=" + type +
                '}';
    }
}
