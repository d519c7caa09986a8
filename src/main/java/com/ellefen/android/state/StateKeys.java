package com.ellefen.android.state;

/**
 * Keys of the values kept in StateStore.
 */
public class StateKeys {
    /** "1" while ImageWallpaperService is alive, "0" after it is destroyed. */
    public static final String WALLPAPER_SERVICE = "wallpaper_service";
}
