/*
 * Holds one static, untyped reference shared across the whole process.
 */
package com.pelraria.busniess.ocr.album.models.album;

/**
 * The album the legacy picker last showed; cleared before the camera opens the picker afresh.
 */
public class AlbumState {
    public static Object currentAlbum;
}
