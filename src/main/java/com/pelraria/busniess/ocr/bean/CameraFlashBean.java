/*
 * Mutable holder of a name and two int image values, with getters, setters and a debug string
 * listing all three fields.
 */
package com.pelraria.busniess.ocr.bean;

public class CameraFlashBean {
    public String name;
    public int imageShow;
    public int selectImage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageShow() {
        return imageShow;
    }

    public void setImageShow(int imageShow) {
        this.imageShow = imageShow;
    }

    public int getSelectImage() {
        return selectImage;
    }

    public void setSelectImage(int selectImage) {
        this.selectImage = selectImage;
    }

    @Override
    public String toString() {
        return "CameraFlashBean{" +
                "name='" + name + '\'' +
                ", imageShow=" + imageShow +
                ", selectImage=" + selectImage +
                '}';
    }

    public CameraFlashBean(String name, int imageShow) {
        this.name = name;
        this.imageShow = imageShow;
        this.selectImage = selectImage;
    }
}
