/*
 * Holds a rectangle as left, top, width and height and makes it Parcelable. With the empty
 * constructor all four start at 0 and are filled through the setters. The right edge is left plus
 * width and the bottom is top plus height; for example, left 10 and width 50 end at 60.
 */
package com.pelraria.busniess.ocr.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a recognised piece of text sits on the image, in pixels.
 */
public class LocationBean implements Parcelable {
    private int left;
    private int top;
    private int width;
    private int height;

    public LocationBean() {
    }

    /**
     * Reads the four ints in the order writeToParcel writes them: left, top, width, height. A
     * change in one method must be mirrored in the other.
     */
    protected LocationBean(Parcel in) {
        left = in.readInt();
        top = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
