package com.cytetor.safewallpaper.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.cytetor.safewallpaper.service.ImageWallpaperService;

/**
 * Asks the system to make ImageWallpaperService the live wallpaper, then finishes. The time the
 * system's answer came back is kept in lastResultTime (wall-clock ms, 0 before any answer).
 */
public class SafeActivity extends Activity {
    private static final int REQUEST_SET_WALLPAPER = 1;

    public static volatile long lastResultTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, ImageWallpaperService.class));
        try {
            startActivityForResult(intent, REQUEST_SET_WALLPAPER);
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SET_WALLPAPER) {
            lastResultTime = System.currentTimeMillis();
            finish();
        }
    }
}
