/*
 * Holds one recognized image: where its edited copy lives, its source URL and name, whether it was
 * edited, and the text blocks recognized from it. It moves between Android components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them. The nested OcrImageToTextBean list is written and rebuilt with that class's own CREATOR,
 * so each level of the tree parcels itself.
 */
package com.pelraria.busniess.ocr.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 识别的图片信息和经过图片文字识别结构后的信息
 *
 */
public class OcrImageTextInfoBean implements Parcelable {
    private String editPath; // 编辑的图片路径
    private String editName; // 编辑的图片名称
    private String originalUrl; // 图片url地址
    private String originalName; // 原始图片名称
    /**
     * Carried in a parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean isHasEdit; // 该图片是否经过编辑，即旋转或扭正的
    private ArrayList<OcrImageToTextBean> ocrImageToTexts; // 从图片中识别出来的文字信息

    public OcrImageTextInfoBean() {
    }

    public String getEditPath() {
        return editPath;
    }

    public void setEditPath(String editPath) {
        this.editPath = editPath;
    }

    public String getEditName() {
        return editName;
    }

    public void setEditName(String editName) {
        this.editName = editName;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public boolean isHasEdit() {
        return isHasEdit;
    }

    public void setHasEdit(boolean hasEdit) {
        isHasEdit = hasEdit;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this bean; it is null
     * until set or until read from a parcel that held a list.
     */
    public ArrayList<OcrImageToTextBean> getOcrImageToTexts() {
        return ocrImageToTexts;
    }

    public void setOcrImageToTexts(ArrayList<OcrImageToTextBean> ocrImageToTexts) {
        this.ocrImageToTexts = ocrImageToTexts;
    }

    /**
     * The read order must match writeToParcel field for field; swapping two readString calls would
     * not fail, it would silently move values between fields.
     */
    protected OcrImageTextInfoBean(Parcel in) {
        editPath = in.readString();
        editName = in.readString();
        originalUrl = in.readString();
        originalName = in.readString();
        // Any nonzero byte decodes as true.
        isHasEdit = in.readByte() != 0;
        // A null list written by writeTypedList comes back as null here, not as an empty list, so
        // readers of getOcrImageToTexts must handle null.
        ocrImageToTexts = in.createTypedArrayList(OcrImageToTextBean.CREATOR);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(editPath);
        dest.writeString(editName);
        dest.writeString(originalUrl);
        dest.writeString(originalName);
        dest.writeByte((byte) (isHasEdit ? 1 : 0));
        dest.writeTypedList(ocrImageToTexts);
    }


    /**
     * Parcel uses this public static CREATOR to rebuild instances and arrays of this class.
     */
    public static final Creator<OcrImageTextInfoBean> CREATOR = new Creator<OcrImageTextInfoBean>() {
        @Override
        public OcrImageTextInfoBean createFromParcel(Parcel in) {
            return new OcrImageTextInfoBean(in);
        }

        @Override
        public OcrImageTextInfoBean[] newArray(int size) {
            return new OcrImageTextInfoBean[size];
        }
    };

    @Override
    public String toString() {
        return "OcrImageTextInfoBean{" +
                "editPath='" + editPath + '\'' +
                "originalUrl='" + originalUrl + '\'' +
                "originalName='" + originalName + '\'' +
                "isHasEdit='" + isHasEdit + '\'' +
                ", ocrImageToTexts=" + ocrImageToTexts +
                '}';
    }
}
