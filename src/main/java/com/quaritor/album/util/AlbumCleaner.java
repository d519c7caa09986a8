package com.quaritor.album.util;

/**
 * The picker selection under the name some screens import; the selection itself lives in
 * {@link com.quaritor.album.selection.AlbumCleaner}.
 */
public class AlbumCleaner extends com.quaritor.album.selection.AlbumCleaner {
}
