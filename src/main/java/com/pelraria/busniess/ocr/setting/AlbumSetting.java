/*
 * A static flag shared across the process, read and written directly.
 */
package com.pelraria.busniess.ocr.setting;

/**
 * Whether the legacy picker's "original picture" option is on.
 */
public class AlbumSetting {
    public static boolean selectedOriginal = false;
}
