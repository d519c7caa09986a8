/*
 * Describes one PDF file: its name, path, size, creation time text and parent folder name. The
 * string getters turn null into an empty string, so callers can use them without null checks,
 * while toString prints the raw fields. The Parcel constructor reads the five fields in the same
 * order writeToParcel writes them.
 */
package com.pelraria.busniess.ocr.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * pdf文件的信息
 *
 */
public class PDFFileInfo implements Parcelable {

    private String fileName; // 文件名称
    private String filePath; // 文件路径
    /**
     * A long, written with writeLong and read with readLong; it stays 0 when never set.
     */
    private long fileSize; // 文件大小
    private String time; // 文件创建时间
    private String parentName; // 文件父级目录



    /**
     * Returns the empty string when the path was never set or was parceled as null.
     */
    public String getFilePath() {
        return filePath == null ? "" : filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName == null ? "" : fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getParentName() {
        return parentName == null ? "" : parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * The order here is name, path, size, time, parent; the Parcel constructor must keep this same
     * sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeLong(this.fileSize);
        dest.writeString(this.time);
        dest.writeString(this.parentName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PDFFileInfo() {
    }

    /**
     * A change in this order would put values into the wrong fields, and reading the long from
     * string data would misplace every later field.
     */
    protected PDFFileInfo(Parcel in) {
        this.fileName = in.readString();
        this.filePath = in.readString();
        this.fileSize = in.readLong();
        this.time = in.readString();
        this.parentName = in.readString();
    }

    public static final Parcelable.Creator<PDFFileInfo> CREATOR = new Parcelable.Creator<PDFFileInfo>() {
        @Override
        public PDFFileInfo createFromParcel(Parcel source) {
            return new PDFFileInfo(source);
        }

        @Override
        public PDFFileInfo[] newArray(int size) {
            return new PDFFileInfo[size];
        }
    };

    @Override
    public String toString() {
        return "PDFFildeInfo{" +
                "fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileSize=" + fileSize +
                ", time='" + time + '\'' +
                ", parentName=" + parentName +
                '}';
    }
}
