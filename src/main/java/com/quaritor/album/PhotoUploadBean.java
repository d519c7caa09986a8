/*
 * Carries one page and its edit state between screens as a Parcelable, and serves as a row of a
 * multi-type list through getItemType. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them. Any new field must be added at the same position in both, or every
 * later field is read shifted.
 */
package com.quaritor.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One page picked or shot for a document, with the files each edit step writes (crop, filter,
 * enhance, trim) and the edit state (border points, crop region, rotation, filter) that the
 * screens hand to each other in "uploadPhoto" extras. One name per file: originalPath the picked or
 * shot picture, editPath the page the upload stores as edited, cropPath the unfiltered crop,
 * filterPath the filtered page, cropFilterPath the filtered crop; the batch screens' enhancePath,
 * trimPath and trimEnhancePath (filtered picture, its crop, the filtered crop) and filterIndex.
 */
public class PhotoUploadBean implements Parcelable, MultiItemEntity {

    public String editPath;
    public String cropPath;
    public String filterPath;
    public String originalPath;
    public String enhancePath;
    public String trimPath;
    public String trimEnhancePath;
    public String cropFilterPath;
    /** The text-recognition screen's page paths: b original, c edit (falls back to b), d processed. */
    public String b;
    public String c;
    public String d;
    /**
     * type and itemType start equal when built with the int constructor; the no-argument
     * constructor leaves both at 0.
     */
    public int type;
    public int itemType;
    public int enhanceMode;
    public int enhanceCode;
    public int filterIndex;
    public int rotation;
    public boolean fullRegion;
    public int[] region;

    public PhotoUploadBean() {
    }

    /** The batch grid's row kind: 0 a page, 1 the add button. */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Sets both kinds from one value, so a bean made with 1 is the add-button row.
     */
    public PhotoUploadBean(int type) {
        this.type = type;
        this.itemType = type;
    }

    protected PhotoUploadBean(Parcel in) {
        editPath = in.readString();
        cropPath = in.readString();
        filterPath = in.readString();
        originalPath = in.readString();
        enhancePath = in.readString();
        trimPath = in.readString();
        trimEnhancePath = in.readString();
        cropFilterPath = in.readString();
        // b, c and d are carried the same way as the other paths; a null string is written and
        // read back as null.
        b = in.readString();
        c = in.readString();
        d = in.readString();
        type = in.readInt();
        itemType = in.readInt();
        enhanceMode = in.readInt();
        enhanceCode = in.readInt();
        filterIndex = in.readInt();
        rotation = in.readInt();
        fullRegion = in.readByte() != 0;
        // createIntArray returns null when a null array was written, so a bean without a region
        // still has none after the trip.
        region = in.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(editPath);
        dest.writeString(cropPath);
        dest.writeString(filterPath);
        dest.writeString(originalPath);
        dest.writeString(enhancePath);
        dest.writeString(trimPath);
        dest.writeString(trimEnhancePath);
        dest.writeString(cropFilterPath);
        dest.writeString(b);
        dest.writeString(c);
        dest.writeString(d);
        dest.writeInt(type);
        dest.writeInt(itemType);
        dest.writeInt(enhanceMode);
        dest.writeInt(enhanceCode);
        dest.writeInt(filterIndex);
        dest.writeInt(rotation);
        // fullRegion travels as a byte, 1 for true, and the reader treats any non-zero byte as
        // true.
        dest.writeByte((byte) (fullRegion ? 1 : 0));
        dest.writeIntArray(region);
    }

    @Override
    public int describeContents() {
        // 0 because the bean holds no file descriptors.
        return 0;
    }

    public static final Creator<PhotoUploadBean> CREATOR = new Creator<PhotoUploadBean>() {
        @Override
        public PhotoUploadBean createFromParcel(Parcel in) {
            return new PhotoUploadBean(in);
        }

        @Override
        public PhotoUploadBean[] newArray(int size) {
            return new PhotoUploadBean[size];
        }
    };
}
