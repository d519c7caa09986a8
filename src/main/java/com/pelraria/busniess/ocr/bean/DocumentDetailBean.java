/*
 * One page of a document, used both as a multi-type list item and as a Parcelable. getItemType
 * exposes itemType so the list can choose a layout for each item. Every field is written to and
 * read from a Parcel in one fixed order.
 */
package com.pelraria.busniess.ocr.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DocumentDetailBean implements MultiItemEntity, Parcelable {

    public static final int NET_DATA = 0;//网络数据
    public static final int LOCAL_DATA = 1;//本地数据

    public String filePath;//本地文件路径
    public String imgName;
    public String imgUrl;

    public String number;
    public boolean isSelect;//是否选择
    public boolean isHasText;//是否已经搜索
    public boolean isObtainSize;//是否已经获取尺寸
    public boolean updateImg;//是否更新文档详情信息
    public int itemType;
    public int outWidth;
    public int outHeight;

    public String text;

    public int docId;
    public int id;
    public int sort;//排序
    public String fileName;//文件名 （唯一）

    public int isUpload;// 0:无需上传 1：待上传(新增）2：待上传(修改)

    @Override
    public int getItemType() {
        return itemType;
    }

    public DocumentDetailBean() {

    }

    /**
     * Reads seventeen values in writeToParcel's order; a new field must go at the same spot in
     * both methods, or every later value shifts.
     */
    protected DocumentDetailBean(Parcel in) {
        itemType = in.readInt();
        imgUrl = in.readString();
        imgName = in.readString();
        // Booleans are stored as single bytes, and nonzero is read as true.
        isSelect = in.readByte() != 0;
        number = in.readString();
        isHasText = in.readByte() != 0;
        text = in.readString();
        outWidth = in.readInt();
        outHeight = in.readInt();
        isObtainSize = in.readByte() != 0;
        fileName = in.readString();
        filePath = in.readString();
        docId = in.readInt();
        id = in.readInt();
        sort = in.readInt();
        isUpload = in.readInt();
        updateImg = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeString(imgUrl);
        dest.writeString(imgName);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(number);
        dest.writeByte((byte) (isHasText ? 1 : 0));
        dest.writeString(text);
        dest.writeInt(outWidth);
        dest.writeInt(outHeight);
        dest.writeByte((byte) (isObtainSize ? 1 : 0));
        dest.writeString(fileName);
        dest.writeString(filePath);
        // The ids, sort order and isUpload cross the parcel as well, so a rebuilt page keeps its
        // upload state.
        dest.writeInt(docId);
        dest.writeInt(id);
        dest.writeInt(sort);
        dest.writeInt(isUpload);
        dest.writeByte((byte) (updateImg ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel readers, including createTypedArrayList, rebuild single items and arrays.
     */
    public static final Creator<DocumentDetailBean> CREATOR = new Creator<DocumentDetailBean>() {
        @Override
        public DocumentDetailBean createFromParcel(Parcel in) {
            return new DocumentDetailBean(in);
        }

        @Override
        public DocumentDetailBean[] newArray(int size) {
            return new DocumentDetailBean[size];
        }
    };
}
