/*
 * Parcelable folder entry holding local and server ids, display state, a pending operation type
 * and its file details. writeToParcel and the Parcel constructor handle the fields in one fixed
 * order. equals and hashCode use only docId, so two copies with the same local id match in sets
 * and list lookups even when their other fields differ.
 */
package com.pelraria.busniess.ocr.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

public class DirectoryBean implements Parcelable {

    public static final int doc_normal_type = 0;//正常类型
    public static final int doc_change_type = 1;//新选中类型
    public static final int doc_change_empty = 2;//新选中类型 顶部文本

    public int showType;//显示类型
    public int docId;//本地ID
    public int id;//服务器ID
    public String name;
    public int fileCount;
    public String time;

    public int operateType;// 0 不用管 1 新增 2 修改
    public int docType;// 0 文件夹 1 文件(不需要的字段)
    public String fileNames;// 文件名字
    public String editNames;// 修改前的文件名字
    public boolean isSelected;//是否选中
    public ArrayList<DocumentDetailBean> fileNameList;//文件详情

    public DirectoryBean() {

    }

    /**
     * Must read in exactly writeToParcel's order; a new field has to go at the same spot in both
     * methods, or every later field is misread.
     */
    protected DirectoryBean(Parcel in) {
        showType = in.readInt();
        docId = in.readInt();
        name = in.readString();
        fileCount = in.readInt();
        time = in.readString();
        fileNames = in.readString();
        editNames = in.readString();
        // The boolean travels as one byte, with 1 meaning true.
        isSelected = in.readByte() != 0;
        id = in.readInt();
        operateType = in.readInt();
        docType = in.readInt();
        // Nested details are rebuilt through DocumentDetailBean.CREATOR, which pairs with
        // writeTypedList.
        fileNameList = in.createTypedArrayList(DocumentDetailBean.CREATOR);
    }

    /**
     * Parcelable uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<DirectoryBean> CREATOR = new Creator<DirectoryBean>() {
        @Override
        public DirectoryBean createFromParcel(Parcel in) {
            return new DirectoryBean(in);
        }

        @Override
        public DirectoryBean[] newArray(int size) {
            return new DirectoryBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(showType);
        dest.writeInt(docId);
        dest.writeString(name);
        dest.writeInt(fileCount);
        dest.writeString(time);
        dest.writeString(fileNames);
        dest.writeString(editNames);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(id);
        dest.writeInt(operateType);
        dest.writeInt(docType);
        dest.writeTypedList(fileNameList);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DirectoryBean directoryBean = (DirectoryBean) obj;
        // Only docId is compared; name, server id and selection are ignored.
        if (docId != directoryBean.docId) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the equals/hashCode
        // contract.
        return Objects.hash(docId);
    }

    @Override
    public String toString() {
        // fileNameList is left out of the text.
        return "DirectoryBean{" +
                "showType=" + showType +
                ", docId=" + docId +
                ", name='" + name + '\'' +
                ", fileCount=" + fileCount +
                ", time='" + time + '\'' +
                ", fileNames='" + fileNames + '\'' +
                ", editNames='" + editNames + '\'' +
                ", isSelected=" + isSelected +
                ", id=" + id +
                ", operateType=" + operateType +
                ", docType=" + docType +
                '}';
    }
}
