/*
 * Groups the text blocks recognized in one image under a language type, plus a flag telling
 * whether recognition applies. It is Parcelable and appears as a list inside OcrImageTextInfoBean
 * and OcrTextBean. Its own OcrTxtBean list is parceled through that class's CREATOR.
 */
package com.pelraria.busniess.ocr.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 图片文字识别
 *
 */
public class OcrImageToTextBean implements Parcelable {

    private String languageType; // 语言类型
    private ArrayList<OcrTxtBean> ocrTxtList; // 内容列表
    /**
     * Defaults to true only for beans built with the no-argument constructor; the Parcel
     * constructor replaces it with the stored byte.
     */
    private boolean identify = true;// 是否ocr识别，默认true

    public OcrImageToTextBean() {
    }

    /**
     * Reads in the same order as writeToParcel: language, then text list, then the flag byte; a
     * null list comes back as null.
     */
    protected OcrImageToTextBean(Parcel in) {
        languageType = in.readString();
        ocrTxtList = in.createTypedArrayList(OcrTxtBean.CREATOR);
        identify = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(languageType);
        dest.writeTypedList(ocrTxtList);
        // The flag is written last, so it must also be read last.
        dest.writeByte((byte) (identify ? 1 : 0));
    }

    public static final Creator<OcrImageToTextBean> CREATOR = new Creator<OcrImageToTextBean>() {
        @Override
        public OcrImageToTextBean createFromParcel(Parcel in) {
            return new OcrImageToTextBean(in);
        }

        @Override
        public OcrImageToTextBean[] newArray(int size) {
            return new OcrImageToTextBean[size];
        }
    };

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public ArrayList<OcrTxtBean> getOcrTxtList() {
        return ocrTxtList;
    }

    public void setOcrTxtList(ArrayList<OcrTxtBean> ocrTxtList) {
        this.ocrTxtList = ocrTxtList;
    }

    public boolean isIdentify() {
        return identify;
    }

    public void setIdentify(boolean identify) {
        this.identify = identify;
    }

    @Override
    public String toString() {
        return "OcrImageToTextBean{" +
                "languageType='" + languageType + '\'' +
                ", ocrTxtList=" + ocrTxtList +
                ", identify=" + identify +
                '}';
    }
}
