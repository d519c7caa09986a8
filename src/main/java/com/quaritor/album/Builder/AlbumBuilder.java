/*
 * Holds only a private enum of three startup types: CAMERA, ALBUM and ALBUM_CAMERA.
 */
package com.quaritor.album.Builder;

public class AlbumBuilder {

    private enum StartupType {
        CAMERA, ALBUM, ALBUM_CAMERA
    }
}
