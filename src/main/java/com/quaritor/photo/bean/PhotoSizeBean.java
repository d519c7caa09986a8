/*
 * Describes one photo size option and is Parcelable, so PhotoUploadActivity can receive it as the
 * photo_size_bean Intent extra. writeToParcel and the Parcel constructor must handle the six
 * fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.quaritor.photo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoSizeBean implements Parcelable {

    public String imgUrl;
    public String desc;
    public String num;
    public int height;
    public int width;
    public boolean isSelect;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field on
     * only one side shifts every later value.
     */
    protected PhotoSizeBean(Parcel in) {
        imgUrl = in.readString();
        desc = in.readString();
        num = in.readString();
        height = in.readInt();
        width = in.readInt();
        isSelect = in.readByte() != 0;
    }

    public PhotoSizeBean() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
        dest.writeString(desc);
        dest.writeString(num);
        dest.writeInt(height);
        dest.writeInt(width);
        // The boolean is stored as one byte, 1 or 0, and the constructor treats any nonzero byte
        // as true.
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; getParcelableExtra uses it to rebuild the bean.
     */
    public static final Creator<PhotoSizeBean> CREATOR = new Creator<PhotoSizeBean>() {
        @Override
        public PhotoSizeBean createFromParcel(Parcel in) {
            return new PhotoSizeBean(in);
        }

        @Override
        public PhotoSizeBean[] newArray(int size) {
            return new PhotoSizeBean[size];
        }
    };
}
