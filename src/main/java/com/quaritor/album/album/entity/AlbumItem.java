/*
 * Holds an album's display name, its cover path (null until one is known) and the list that
 * AlbumCache appends photos to in query order.
 */
package com.quaritor.album.album.entity;

import java.util.ArrayList;

/**
 * One gallery folder (or the "all photos" album): its name, cover picture and photos.
 */
public class AlbumItem {
    public String name;
    public String coverPath;
    public ArrayList<Photo> photos = new ArrayList<>();

    public AlbumItem(String name, String coverPath) {
        this.name = name;
        this.coverPath = coverPath;
    }

    public void addPhoto(Photo photo) {
        photos.add(photo);
    }
}
