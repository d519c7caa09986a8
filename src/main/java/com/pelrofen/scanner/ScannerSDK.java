/*
 * Keeps decoded bitmaps in one static map keyed by increasing int handles, shared by every
 * ScannerSDK object and guarded by the class lock. A caller decodes a file or byte array to get a
 * handle. It then passes that handle to detectBorder, trimImage, enhanceImage,
 * rotateAndScaleImageS or the save methods. Each of these fetches the bitmap and hands it to
 * ScannerEngine. When a new bitmap comes back, it is swapped into the map and the old one is
 * recycled. releaseImage ends a handle; afterwards every call with it answers false, null or -1,
 * or does nothing.
 */
package com.pelrofen.scanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Handle-based access to ScannerEngine: an image is decoded once into the engine's store and then
 * trimmed, enhanced, turned and saved through its handle until releaseImage. Handle 0 means the
 * image could not be decoded.
 */
public class ScannerSDK {

    /**
     * Shared by every instance. All access goes through the class lock, via the synchronized
     * static methods or the block in releaseImage.
     */
    private static final Map<Integer, Bitmap> images = new HashMap<>();
    /**
     * Starts at 1 so that 0 stays free to signal a failed decode. Handles only count upward and
     * are not reused.
     */
    private static int nextHandle = 1;

    public int initThreadContext() {
        return ScannerEngine.initThreadContext();
    }

    public void destroyContext(int threadContext) {
        ScannerEngine.destroyThreadContext(threadContext);
    }

    private static synchronized int store(Bitmap bitmap) {
        // A null bitmap from a failed decode is not stored and gets handle 0.
        if (bitmap == null) {
            return 0;
        }
        int handle = nextHandle++;
        images.put(handle, bitmap);
        return handle;
    }

    private static synchronized Bitmap get(int handle) {
        return images.get(handle);
    }

    private static synchronized void replace(int handle, Bitmap bitmap) {
        Bitmap old = images.put(handle, bitmap);
        // Recycles the replaced bitmap unless it is the same object, since rotateAndScale may hand
        // back its source.
        if (old != null && old != bitmap && !old.isRecycled()) {
            old.recycle();
        }
    }

    private static BitmapFactory.Options mutableOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Mutable decoding lets enhanceImage change pixels in place without a copy.
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }

    public int decodeImageS(String imagePath) {
        if (imagePath == null) {
            return 0;
        }
        // A file that BitmapFactory can't read yields null, and therefore handle 0.
        return store(BitmapFactory.decodeFile(imagePath, mutableOptions()));
    }

    public int decodeImageSData(byte[] data) {
        if (data == null || data.length == 0) {
            return 0;
        }
        return store(BitmapFactory.decodeByteArray(data, 0, data.length, mutableOptions()));
    }

    public void releaseImage(int imageContext) {
        Bitmap bitmap;
        synchronized (ScannerSDK.class) {
            // Removed under the lock and recycled outside it; later calls with this handle find
            // nothing.
            bitmap = images.remove(imageContext);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public int[] detectBorder(int threadContext, int imageContext) {
        // An unknown handle gives null, and ScannerEngine.detectBorder answers null with null.
        return ScannerEngine.detectBorder(get(imageContext));
    }

    public int[] detectBorderYuv(int threadContext, byte[] nv21, int width, int height, int degree) {
        return ScannerEngine.detectBorderYuv(nv21, width, height, degree);
    }

    /**
     * Dewarps the image to the quadrilateral pointsXY, its longer side at most maxSize.
     */
    public boolean trimImage(int threadContext, int imageContext, int[] pointsXY, int maxSize) {
        Bitmap source = get(imageContext);
        if (source == null) {
            return false;
        }
        // On success the trimmed bitmap takes over the handle and the original is recycled; on
        // failure the original stays.
        Bitmap trimmed = ScannerEngine.dewarp(source, pointsXY, maxSize);
        if (trimmed == null) {
            return false;
        }
        replace(imageContext, trimmed);
        return true;
    }

    public boolean enhanceImage(int threadContext, Bitmap bitmap, int mode) {
        return ScannerEngine.enhanceImage(threadContext, bitmap, mode);
    }

    public boolean enhanceImage(int threadContext, int imageContext, int mode) {
        Bitmap bitmap = get(imageContext);
        if (bitmap == null) {
            return false;
        }
        // An immutable stored bitmap is first copied into a mutable ARGB_8888 one and swapped in,
        // so the engine can write to it.
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            replace(imageContext, bitmap);
        }
        return ScannerEngine.enhanceImage(threadContext, bitmap, mode);
    }

    /**
     * 0 for a gray picture (its mean saturation is low), 1 for a colour one, -1 for no image.
     */
    public int grayOrColorJudge(int imageContext) {
        Bitmap bitmap = get(imageContext);
        if (bitmap == null) {
            return -1;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Samples about 128 points along the longer side: 4000x3000 gives step 31.
        int step = Math.max(1, Math.max(w, h) / 128);
        long sum = 0;
        int n = 0;
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                int c = bitmap.getPixel(x, y);
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                // The spread between the largest and smallest channel measures saturation: (200,
                // 180, 170) scores 30, and any gray pixel scores 0.
                sum += Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
                n++;
            }
        }
        // An integer mean spread above 24 counts as colour.
        return n > 0 && sum / n > 24 ? 1 : 0;
    }

    /**
     * Image quality check: true when the image exists and is at least 16 pixels each way.
     */
    public boolean RecognizeOneIqaSelect(int imageContext) {
        Bitmap bitmap = get(imageContext);
        return bitmap != null && bitmap.getWidth() >= 16 && bitmap.getHeight() >= 16;
    }

    public boolean rotateAndScaleImageS(int threadContext, int imageContext, int rotate) {
        Bitmap bitmap = get(imageContext);
        if (bitmap == null) {
            return false;
        }
        // A multiple of 360 returns the same bitmap, which replace then keeps without recycling.
        Bitmap rotated = ScannerEngine.rotateAndScale(bitmap, rotate, 1f);
        if (rotated == null) {
            return false;
        }
        replace(imageContext, rotated);
        return true;
    }

    /**
     * Writes the image as JPEG of the given quality (0-100), making the folder it goes into.
     */
    public void saveImage(int imageContext, String path, int quality) {
        Bitmap bitmap = get(imageContext);
        if (bitmap == null || path == null) {
            return;
        }
        OutputStream out = null;
        try {
            // Creates missing parent folders; if that fails, FileOutputStream then throws an
            // IOException.
            java.io.File dir = new java.io.File(path).getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            out = new FileOutputStream(path);
            // Always JPEG, whatever the file extension; quality goes through clampQuality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, clampQuality(quality), out);
            out.flush();
        } catch (IOException e) {
            // Write errors are printed, not passed on; the method returns normally either way.
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, even after a failed write.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public byte[] saveImageToByte(int imageContext, int quality) {
        Bitmap bitmap = get(imageContext);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, clampQuality(quality), out);
        return out.toByteArray();
    }

    private static int clampQuality(int quality) {
        // Out-of-range quality falls back to 90: 0 and 150 become 90, while 75 stays 75.
        return quality <= 0 || quality > 100 ? 90 : quality;
    }
}
