/*
 * Holds one flash mode option: a display name and its image resource id.
 */
package com.quaritor.camear.bean;

public class FlashModeDataBean {

    private int resSrc;


    private String name;

    /**
     * Never returns null; an unset name reads as "".
     */
    public String getName() {
        return name != null ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResSrc() {
        return resSrc;
    }

    public void setResSrc(int resSrc) {
        this.resSrc = resSrc;
    }
}
