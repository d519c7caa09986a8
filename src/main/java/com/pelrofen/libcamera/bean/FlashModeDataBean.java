/*
 * Describes one flash option; CameraxPreview.onFlashSelect puts getResSrc() on the flash button,
 * and getName() returns an empty string when no name was set.
 */
package com.pelrofen.libcamera.bean;

public class FlashModeDataBean {
    private  String name;
    private int resSrc;

    public String getName() {
        if (name==null){
            return "";
        }
        return name;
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
