/*
 * Parcelable document summary with image, name, count, date, selection and file info. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them.
 */
package com.pelraria.busniess.ocr.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DocumentBean implements Parcelable {

    public String image;
    public String name;
    public int number;
    public long date;
    public boolean isSelected;
    public String time;
    public int docId;
    public String fileNames;
    public int fileCount;

    public DocumentBean() {

    }

    /**
     * The order here must match writeToParcel field by field; date is a long, so readLong must sit
     * in its slot.
     */
    protected DocumentBean(Parcel in) {
        image = in.readString();
        name = in.readString();
        date = in.readLong();
        number = in.readInt();
        // Selection travels as one byte, and nonzero means true.
        isSelected = in.readByte() != 0;
        time = in.readString();
        docId = in.readInt();
        fileNames = in.readString();
        fileCount = in.readInt();
    }

    /**
     * Rebuilds single instances and arrays for Parcelable.
     */
    public static final Creator<DocumentBean> CREATOR = new Creator<DocumentBean>() {
        @Override
        public DocumentBean createFromParcel(Parcel in) {
            return new DocumentBean(in);
        }

        @Override
        public DocumentBean[] newArray(int size) {
            return new DocumentBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(name);
        dest.writeLong(date);
        dest.writeInt(number);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(time);
        dest.writeInt(docId);
        dest.writeString(fileNames);
        dest.writeInt(fileCount);
    }
}
