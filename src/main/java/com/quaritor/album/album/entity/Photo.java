/*
 * One gallery picture; time holds the MediaStore modified date, and selected is the flag that the
 * picker selection sets and clears.
 */
package com.quaritor.album.album.entity;

/**
 * One picture of the device gallery: its name, file path and whether the picker has it selected.
 */
public class Photo {
    public String name;
    public String path;
    public long time;
    public boolean selected;

    public Photo(String name, String path, long time) {
        this.name = name;
        this.path = path;
        this.time = time;
    }
}
