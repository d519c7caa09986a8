/*
 * Integer picker-mode constants; defaultMode gives PICTURES, the value PickerConfig starts from.
 */
package com.pelraria.busniess.ocr.album;

/**
 * Picker modes of the legacy picker: pictures only, or pictures with videos.
 */
public class AlbumMode {
    public static final int PICTURES = 0;
    public static final int PICTURES_AND_VIDEOS = 1;

    public static int defaultMode() {
        return PICTURES;
    }
}
