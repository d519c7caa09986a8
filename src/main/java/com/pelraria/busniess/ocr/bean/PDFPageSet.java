/*
 * Carries PDF page settings across components as a Parcelable: an auto flag, a page type, a width,
 * a height and a page number position.
 */
package com.pelraria.busniess.ocr.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PDFPageSet implements Parcelable {
    /**
     * Starts true, and pageType starts at 0, only for new instances; the Parcel constructor
     * overwrites both.
     */
    public boolean isAuto = true;
    public int pageType = 0;
    //pdfW宽度
    public float pdfW;
    //pdfH高度
    public float pdfH;
    //页码位置
    public int pageNumPosition;

    public PDFPageSet() {
    }


    /**
     * Reads in the written order: auto byte, width, height, type, then position. This differs from
     * the field declaration order, so follow writeToParcel, not the fields.
     */
    protected PDFPageSet(Parcel in) {
        isAuto = in.readByte() != 0;
        pdfW = in.readFloat();
        pdfH = in.readFloat();
        pageType = in.readInt();
        pageNumPosition = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isAuto ? 1 : 0));
        dest.writeFloat(pdfW);
        dest.writeFloat(pdfH);
        dest.writeInt(pageType);
        dest.writeInt(pageNumPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PDFPageSet> CREATOR = new Creator<PDFPageSet>() {
        @Override
        public PDFPageSet createFromParcel(Parcel in) {
            return new PDFPageSet(in);
        }

        @Override
        public PDFPageSet[] newArray(int size) {
            return new PDFPageSet[size];
        }
    };
}
