/*
 * Stores one recognized piece of text and its position as a LocationBean, parceled as a string
 * followed by the location.
 */
package com.pelraria.busniess.ocr.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * ocr识别文字的内容
 *
 */
public class OcrTxtBean implements Parcelable {

    private String words; // 文字
    private LocationBean location; // 内容位置坐标

    public OcrTxtBean() {
    }

    protected OcrTxtBean(Parcel in) {
        words = in.readString();
        // Passes LocationBean's class loader so the nested Parcelable that writeParcelable wrote
        // can be rebuilt; a null location is read back as null.
        location = in.readParcelable(LocationBean.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(words);
        // The flags are passed on so the nested location is written under the same parcel context
        // as this bean.
        dest.writeParcelable(location, flags);
    }

    public static final Creator<OcrTxtBean> CREATOR = new Creator<OcrTxtBean>() {
        @Override
        public OcrTxtBean createFromParcel(Parcel in) {
            return new OcrTxtBean(in);
        }

        @Override
        public OcrTxtBean[] newArray(int size) {
            return new OcrTxtBean[size];
        }
    };

    /**
     * Never returns null: a null or an empty value both come back as the empty string, while
     * toString still shows the raw field.
     */
    public String getWords() {
        if (TextUtils.isEmpty(words)) {
            return "";
        }
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "OcrTxtBean{" +
                "words='" + words + '\'' +
                ", location=" + location +
                '}';
    }
}
