package com.cytetor.safewallpaper.service;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Hooks into ImageWallpaperService's engines.
 */
public interface WallpaperListener {
    void onEngineCreated(WallpaperService.Engine engine);

    void onEngineDestroyed(WallpaperService.Engine engine);

    /** True when the frame was drawn here, so the engine draws nothing itself. */
    boolean drawFrame(WallpaperService.Engine engine, SurfaceHolder holder);
}
