/*
 * Keeps one static, process-wide list of picked Photo objects; clear empties it in place, so
 * existing references to the list stay valid.
 */
package com.pelraria.busniess.ocr.album.result;

import com.pelraria.busniess.ocr.album.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * The pictures picked in the current legacy picker session.
 */
public class ResultCache {
    public static final ArrayList<Photo> photos = new ArrayList<>();

    public static void clear() {
        photos.clear();
    }
}
