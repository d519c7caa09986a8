/*
 * Describes one selectable page size with a name, an integer width and height, selection and auto
 * flags, a float PDF width and height, and a page type. It is Parcelable, and its eight values are
 * written and read back in one fixed order.
 */
package com.pelraria.busniess.ocr.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 页面设置bean
 *
 */
public class PageSizeBean implements Parcelable {

    public String name;
    /**
     * pageWidth and pageHeight are ints, separate from the float pdfW and pdfH; each pair is
     * parceled with its own type.
     */
    public int pageWidth;
    public int pageHeight;
    public boolean isSelect;
    public boolean isAuto;
    //宽度
    public float pdfW;
    //高度
    public float pdfH;
    //页面类型
    public int pageType;

    public PageSizeBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.pageWidth);
        dest.writeInt(this.pageHeight);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAuto ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.pdfW);
        dest.writeFloat(this.pdfH);
        dest.writeInt(this.pageType);
    }

    /**
     * Mirrors writeToParcel step by step; the two flag bytes come in the order isSelect then
     * isAuto, and any nonzero byte reads as true.
     */
    protected PageSizeBean(Parcel in) {
        this.name = in.readString();
        this.pageWidth = in.readInt();
        this.pageHeight = in.readInt();
        this.isSelect = in.readByte() != 0;
        this.isAuto = in.readByte() != 0;
        this.pdfW = in.readFloat();
        this.pdfH = in.readFloat();
        this.pageType = in.readInt();
    }

    public static final Creator<PageSizeBean> CREATOR = new Creator<PageSizeBean>() {
        @Override
        public PageSizeBean createFromParcel(Parcel source) {
            return new PageSizeBean(source);
        }

        @Override
        public PageSizeBean[] newArray(int size) {
            return new PageSizeBean[size];
        }
    };
}
