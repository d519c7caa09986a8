/*
 * Robolectric test that starts the wallpaper service and stores a solid 200x100 picture through
 * WallpaperCenter. It then drives one engine through create, surface-created and surface-changed,
 * and checks the engine's bitmap, scale and surface size.
 */
package com.cytetor.safewallpaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import app.base.wallpaper.WallpaperCenter;

import com.android.internal.view.BaseSurfaceHolder;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The live wallpaper paints the chosen picture scaled to cover the surface: a 200x100
 * picture on a 1080x1930 surface is scaled by the height, 19.3 (not the whole-number 19).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageWallpaperServiceTest {

    @Test
    public void drawsTheChosenPictureScaledToTheSurface() throws Exception {
        ImageWallpaperService service = Robolectric.setupService(ImageWallpaperService.class);
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        // setBitmap has to succeed before the engine is created, because engine.bitmap already
        // holds the 200x100 picture right after onCreate.
        assertTrue(WallpaperCenter.getInstance().setBitmap(service, picture));

        ImageWallpaperService.ImageEngine engine = (ImageWallpaperService.ImageEngine) service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        assertEquals(200, engine.bitmap.getWidth());
        assertEquals(100, engine.bitmap.getHeight());

        engine.onSurfaceCreated(holder);
        // The holder's frame rect is set by reflection so the frame the holder reports matches the
        // size passed to onSurfaceChanged.
        Field frame = BaseSurfaceHolder.class.getDeclaredField("mSurfaceFrame");
        frame.setAccessible(true);
        ((Rect) frame.get(holder)).set(0, 0, 1080, 1930);
        engine.onSurfaceChanged(holder, 0, 1080, 1930);

        // The cover scale is the larger of the two ratios: 1080/200 = 5.4 and 1930/100 = 19.3, so
        // the height wins, and the tight delta fails a result truncated to 19.
        assertEquals(19.3f, engine.scale, 0.0001f);
        assertEquals(1080, engine.surfaceWidth);
        assertEquals(1930, engine.surfaceHeight);
        assertSame(engine, service.engine);
        service.onDestroy();
    }
}
