package com.cytetor.safewallpaper.service;

import app.base.wallpaper.WallpaperCenter;

import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ellefen.android.core.service.monitor.ServiceMonitor;
import com.ellefen.android.stat.StatReporter;
import com.ellefen.android.state.StateKeys;
import com.ellefen.android.state.StateStore;
import com.fenvenex.shadow.base.ShadowBase;

public class ImageWallpaperService extends WallpaperService {

    /**
     * Only the most recently created engine is kept, so onTrimMemory reaches that engine alone.
     */
    ImageEngine engine;

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceMonitor.onServiceCreated();
        StatReporter.onServiceCreated();
        // Records "1" while the service is alive; onDestroy writes "0" before calling
        // super.onDestroy.
        StateStore.put(this, StateKeys.WALLPAPER_SERVICE, "1");
    }

    @Override
    public Engine onCreateEngine() {
        engine = new ImageEngine();
        return engine;
    }

    @Override
    public void onDestroy() {
        StateStore.put(this, StateKeys.WALLPAPER_SERVICE, "0");
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        // A local copy makes the null check and the call use the same reference.
        ImageEngine engine = this.engine;
        if (engine != null) {
            engine.trimMemory(level);
        }
    }


    class ImageEngine extends Engine {
        Bitmap bitmap;
        int offsetX;
        int offsetY;
        float scale;
        boolean visible;
        boolean offsetsChanged;
        private boolean surfaceValid;
        private boolean redrawPending;


        /**
         * -1 means no size is known; prepareSurface reloads the bitmap whenever either value is
         * not positive.
         */
        int bitmapWidth = -1, bitmapHeight = -1;
        int surfaceWidth = -1, surfaceHeight = -1;

        float xOffset = 0.5f;
        float yOffset = 0.5f;

        ImageEngine() {
            scale = 1.0f;
            visible = true;
            setOffsetNotificationsEnabled(false);
        }

        /**
         * With recycle false only the reference is dropped and the size stays, so prepareSurface
         * will not reload; the next drawFrame loads again because bitmap is null.
         */
        private void clearBitmap(boolean recycle) {
            bitmap = null;

            if (recycle) {
                bitmapWidth = -1;
                bitmapHeight = -1;
            }
        }

        void trimMemory(int level) {
            // Only levels from RUNNING_LOW to RUNNING_CRITICAL drop the bitmap; RUNNING_MODERATE
            // and the background levels such as UI_HIDDEN keep it.
            if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                    && level <= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
                    && bitmap != null) {
                clearBitmap(true);
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setOffsetNotificationsEnabled(false);
            // prepareSurface may load the bitmap synchronously, and the listener is told only
            // after that.
            prepareSurface(surfaceHolder);
            WallpaperListener listener = WallpaperCenter.getInstance().getListener();
            if (listener != null) {
                listener.onEngineCreated(this);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            clearBitmap(true);
            WallpaperListener listener = WallpaperCenter.getInstance().getListener();
            if (listener != null) {
                listener.onEngineDestroyed(this);
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                                     float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // Exact float comparison; drawFrame runs either way but returns early unless the
            // surface size or the offsets changed.
            if (this.xOffset != xOffset || this.yOffset != yOffset) {
                this.xOffset = xOffset;
                this.yOffset = yOffset;
                offsetsChanged = true;
            }
            drawFrame();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format,
                                     int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);
            drawFrame();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Resetting to -1 makes the next drawFrame see a size change and repaint, even on a
            // surface of the same dimensions.
            surfaceWidth = surfaceHeight = -1;
            surfaceValid = true;
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            surfaceWidth = surfaceHeight = -1;
            surfaceValid = false;

        }

        @Override
        public void onSurfaceRedrawNeeded(SurfaceHolder surfaceHolder) {
            super.onSurfaceRedrawNeeded(surfaceHolder);
            drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Repaints only when becoming visible; hiding draws nothing.
            if (this.visible != visible) {
                this.visible = visible;
                if (visible) {
                    drawFrame();
                }
            }
        }

        /**
         * Reused for every frame and reset before each use.
         */
        private Matrix matrix = new Matrix();

        private void drawBitmap(SurfaceHolder sh, int dw, int dh, int iw, int ih) {
            Canvas canvas = sh.lockCanvas();
            if (canvas != null) {
                try {
                    matrix.reset();
                    float dx = 0f;
                    float dy = 0f;


                    float scala = 1.0f;
                    // Cross-multiplying compares aspect ratios without dividing. A 2000x1000 image
                    // on 1080x1920 gives 3840000 > 1080000, so scala = 1.92, width 3840, dx =
                    // (1080-3840)/2 = -1380, cropping both sides equally.
                    if (iw * dh > dw * ih) {
                        scala = dh * 1.0f / ih;
                        dx = (dw - (iw * scala)) * 0.5f;
                    } else {
                        scala = dw / ((float) iw);
                        dy = (dh - (ih * scala)) * 0.5f;
                    }
                    matrix.setScale(scala, scala);
                    // The translation is rounded to whole pixels.
                    matrix.postTranslate(Math.round(dx), Math.round(dy));
                    canvas.drawBitmap(bitmap, matrix, null);
                } finally {
                    try {
                        Surface surface = sh.getSurface();
                        // Posting is skipped if the surface became invalid during drawing, and
                        // exceptions from posting are dropped.
                        if (surface != null && surface.isValid()) {
                            sh.unlockCanvasAndPost(canvas);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        private void loadBitmap(boolean first) {
            redrawPending |= first;
            Bitmap newBitmap = WallpaperCenter.getInstance().getBitmap(ShadowBase.getInstance().getContext());
            // Sizes are reset before the fetch, so if nothing is returned they stay -1 while the
            // previous bitmap reference is kept.
            bitmapWidth = bitmapHeight = -1;
            if (newBitmap != null) {
                bitmap = newBitmap;
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
            }
            if (newBitmap != null) {
                prepareSurface(getSurfaceHolder());
            }
            if (redrawPending && bitmap != null) {
                drawFrame();
            }
            redrawPending = false;
        }

        void prepareSurface(SurfaceHolder surfaceHolder) {
            if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                loadBitmap(false);
            }

            surfaceHolder.setSizeFromLayout();
        }

        void drawFrame() {
            // Nothing is drawn between onSurfaceDestroyed and the next onSurfaceCreated.
            if (!surfaceValid) {
                return;
            }
            WallpaperListener listener = WallpaperCenter.getInstance().getListener();
            if (listener != null) {
                // handle by the implementation
                if (listener.drawFrame(this, getSurfaceHolder())) {
                    return;
                }
            }

            final SurfaceHolder sh = getSurfaceHolder();
            final Rect frame = sh.getSurfaceFrame();
            final int dw = frame.width();
            final int dh = frame.height();
            boolean changed = dw != surfaceWidth || dh != surfaceHeight;

            if (!changed && !offsetsChanged) {
                return;
            }

            // loadBitmap(true) redraws through a fresh drawFrame call once a bitmap exists; the size
            // is still unrecorded, so that call sees a change.
            if (bitmap == null) {
                loadBitmap(true);
                return;
            }


            // The scale is never below 1.
            scale = Math.max(1.0f, Math.max(dw * 1.0f / bitmap.getWidth(), dh * 1.0f / bitmap.getHeight()));
            int x = (dw - (int) (bitmap.getWidth() * scale)) / 2;
            int y = (dh - (int) (bitmap.getHeight() * scale)) / 2;
            // Offsets shift only an axis where the bitmap exceeds the surface. With availw =
            // 1080-2000 = -920 and xOffset 1.0, x gains (int)(0.5*-920+0.5) = -459. x and y only
            // decide whether to repaint, because drawBitmap centres by itself.
            int availw = dw - bitmap.getWidth();
            int availh = dh - bitmap.getHeight();
            if (availw < 0) {
                x += (int) ((xOffset - 0.5f) * availw + 0.5f);
            }
            if (availh < 0) {
                y += (int) ((yOffset - 0.5f) * availh + 0.5f);
            }
            // Cleared before the repaint check, so an offset change is used up even when no
            // repaint follows.
            offsetsChanged = false;
            if (changed) {
                surfaceWidth = dw;
                surfaceHeight = dh;
            }
            if (changed || x != offsetX || y != offsetY) {
                offsetX = x;
                offsetY = y;
                drawBitmap(sh, dw, dh, bitmap.getWidth(), bitmap.getHeight());
            }
        }


    }
}
