/*
 * Carries one picture's metadata and makes it Parcelable so it can travel in Intent extras. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them. CREATOR is
 * how Android rebuilds single instances and arrays from a Parcel.
 */
package com.pelraria.busniess.ocr.album.models.album.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the legacy camera/picker flow, handed between its screens in the
 * "keyOfEasyPhotosResult" extras.
 */
public class Photo implements Parcelable {
    public String name;
    public String path;
    public long time;
    public int width;
    public int height;
    public long size;
    public long duration;
    public String type;

    public Photo(String name, String path, long time, int width, int height, long size, long duration, String type) {
        this.name = name;
        this.path = path;
        this.time = time;
        this.width = width;
        this.height = height;
        this.size = size;
        this.duration = duration;
        this.type = type;
    }

    /**
     * Must read the same types in the same order as writeToParcel; a new field has to be added to
     * both methods at the same place, or every later field is read wrongly.
     */
    protected Photo(Parcel in) {
        name = in.readString();
        path = in.readString();
        time = in.readLong();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        duration = in.readLong();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(time);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
