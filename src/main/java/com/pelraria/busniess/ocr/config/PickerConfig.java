/*
 * Holds process-wide picker settings in static fields. reset restores exactly the initial values:
 * single pick, one item, pictures only, original not selected.
 */
package com.pelraria.busniess.ocr.config;

import com.pelraria.busniess.ocr.album.AlbumMode;

/**
 * Settings of the legacy picker session that the legacy camera configures before opening it.
 */
public class PickerConfig {
    public static int pickerMode = AlbumMode.defaultMode();
    public static boolean isMultiSelect = false;
    public static int maxCount = 1;
    public static boolean isSelectedOriginal = false;

    public static void reset() {
        pickerMode = AlbumMode.defaultMode();
        isMultiSelect = false;
        maxCount = 1;
        isSelectedOriginal = false;
    }
}
