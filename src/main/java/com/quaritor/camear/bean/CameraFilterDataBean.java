/*
 * Holds one camera filter entry: a display name, an image resource id and a selection flag.
 */
package com.quaritor.camear.bean;

public class CameraFilterDataBean {

    private String filterName;

    private int filterImsSrc;

    /**
     * Also readable and writable directly, besides through isSelect and setSelect.
     */
    public boolean isSelect;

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

    /**
     * Never returns null; an unset name reads as an empty string.
     */
    public String getFilterName() {
        return filterName != null ? filterName : "";
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }
}
