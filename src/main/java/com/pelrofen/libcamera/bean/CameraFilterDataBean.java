/*
 * Holds one entry for the filter popup: a name, an int resource value and a selection flag, which
 * can be read either through the public field or through isSelect/setSelect.
 */
package com.pelrofen.libcamera.bean;

public class CameraFilterDataBean {
    private String filterName;
    public boolean isSelect;
    private int filterImsSrc;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getFilterImsSrc() {
        return filterImsSrc;
    }

    public void setFilterImsSrc(int filterImsSrc) {
        this.filterImsSrc = filterImsSrc;
    }


    public String getFilterName() {
        // An unset name is returned as an empty string, so callers can show or compare it without
        // checking for null.
        if (filterName==null){
            return "";
        }
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }
}
