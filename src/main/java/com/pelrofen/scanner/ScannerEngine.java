/*
 * Works on plain int ARGB pixel arrays taken out of Android bitmaps and, for enhancement, written
 * back to the same bitmap. Border detection first shrinks the picture to about 256 samples along
 * its longer side as gray values. It then finds the page with detectBorderGray and scales the
 * corners back up. detectBorderGray and adjustBound both check their results with isValidRect.
 * dewarp sorts the corners with orderQuad, sizes its output with nativeDewarpImagePlaneForSize and
 * then draws the source through a perspective Matrix. Apart from the context counter, the methods
 * keep no state between calls.
 */
package com.pelrofen.scanner;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The document scanner engine, in plain Java: page enhancement (brighten, sharpen, gray,
 * black and white) on the bitmap's pixels, border detection of a page on a darker background,
 * perspective correction (dewarp) of a quadrilateral to a rectangle, and the geometry checks of
 * the crop editor. Quadrilaterals are int[8] {x0,y0, x1,y1, x2,y2, x3,y3} in the order top-left,
 * top-right, bottom-right, bottom-left.
 */
public class ScannerEngine {

    /** No enhancement. */
    public static final int MODE_NONE = -1;
    /** Grayscale. */
    public static final int MODE_GRAY = 10;
    /** Brighten: more light and contrast. */
    public static final int MODE_BRIGHTEN = 15;
    /** Black and white: adaptive threshold. */
    public static final int MODE_BLACK_WHITE = 16;
    /** Sharpen. */
    public static final int MODE_SHARPEN = 17;

    /**
     * Counter behind initThreadContext. AtomicInteger gives concurrent callers distinct values: 1
     * for the first call, then 2, 3 and so on.
     */
    private static final AtomicInteger contexts = new AtomicInteger(0);

    /**
     * Prepares the engine; 0 on success.
     */
    public static int initEngine(Application application, String signature) {
        return 0;
    }

    /**
     * A handle for one worker's calls; the engine keeps no state per context.
     */
    public static int initThreadContext() {
        return contexts.incrementAndGet();
    }

    public static void destroyThreadContext(int threadContext) {
    }

    // ------------------------------------------------------------------ enhancement

    /**
     * Enhances the bitmap in place (it must be mutable). false for an unknown mode, a recycled or
     * immutable bitmap.
     */
    public static boolean enhanceImage(int threadContext, Bitmap bitmap, int mode) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        // MODE_NONE succeeds before the mutability check, so even an immutable bitmap passes,
        // untouched.
        if (mode == MODE_NONE) {
            return true;
        }
        if (!bitmap.isMutable()) {
            return false;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // One int per pixel: a 3000x4000 bitmap needs a 12-million-entry array (48 MB) alongside
        // the bitmap itself.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        switch (mode) {
            case MODE_GRAY:
                gray(pixels);
                break;
            case MODE_BRIGHTEN:
                brighten(pixels);
                break;
            case MODE_BLACK_WHITE:
                blackWhite(pixels, w, h);
                break;
            case MODE_SHARPEN:
                // sharpen returns a new array because each output pixel must read unchanged
                // neighbours; the other modes overwrite the array in place.
                pixels = sharpen(pixels, w, h);
                break;
            default:
                // An unknown mode returns before setPixels, so the bitmap keeps its pixels.
                return false;
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return true;
    }

    private static int luma(int c) {
        // Integer weighted sum of red, green and blue in thousandths. Pure red gives 255*299/1000
        // = 76; white gives 255.
        return (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
    }

    private static int clamp(float v) {
        // Out-of-range values saturate at 0 or 255. In-range ones are truncated by the cast, so
        // 157.9 becomes 157.
        return v < 0 ? 0 : (v > 255 ? 255 : (int) v);
    }

    private static void gray(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int y = luma(c);
            // Alpha is kept, and the luma goes into all three colour channels.
            pixels[i] = (c & 0xff000000) | (y << 16) | (y << 8) | y;
        }
    }

    /**
     * A ColorMatrix of contrast 1.25 about mid-gray plus 30 of brightness, applied per pixel.
     */
    private static void brighten(int[] pixels) {
        float contrast = 1.25f;
        // The offset recentres the contrast stretch on 128 and adds 30: 128*(1-1.25)+30 = -2. A
        // channel v therefore becomes 1.25v-2, so 128 gives 158, 200 gives 248, and 220 gives 273,
        // clamped to 255.
        float offset = 128f * (1 - contrast) + 30f;
        // Rows are red, green, blue and alpha, each with four weights plus a constant; the last
        // row leaves alpha as it is.
        ColorMatrix cm = new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0});
        applyColorMatrix(pixels, cm.getArray());
    }

    /**
     * Applies a row-major 4x5 colour matrix to every ARGB pixel in place; each channel is clamped
     * to 0..255 before repacking.
     */
    static void applyColorMatrix(int[] pixels, float[] m) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // The mask yields alpha as 0..255 even though an opaque pixel is a negative int.
            float a = (c >>> 24) & 0xff;
            float r = (c >> 16) & 0xff;
            float g = (c >> 8) & 0xff;
            float b = c & 0xff;
            int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
            int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
            int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
            int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
            pixels[i] = (na << 24) | (nr << 16) | (ng << 8) | nb;
        }
    }

    /**
     * Adaptive threshold: a pixel turns black when it is more than 10 % darker than the mean of
     * its neighbourhood (a square of 1/16 of the shorter side), white otherwise. Uneven lighting
     * therefore does not black out whole areas.
     */
    private static void blackWhite(int[] pixels, int w, int h) {
        int n = pixels.length;
        int[] gray = new int[n];
        for (int i = 0; i < n; i++) {
            gray[i] = luma(pixels[i]);
        }
        // Summed-area table with an extra zero row and column. Entry (y+1, x+1) holds the sum of
        // all gray values above and left of (x, y), inclusive, so any box sum needs only four
        // lookups.
        long[] integral = new long[(w + 1) * (h + 1)];
        for (int y = 0; y < h; y++) {
            long rowSum = 0;
            for (int x = 0; x < w; x++) {
                rowSum += gray[y * w + x];
                // Adds this row's running sum to the entry directly above, which builds the whole
                // table in one pass.
                integral[(y + 1) * (w + 1) + x + 1] = integral[y * (w + 1) + x + 1] + rowSum;
            }
        }
        // Half the window side: min(w, h)/32, at least 4. A 2000x3000 page gets half 62, a box 125
        // pixels wide.
        int half = Math.max(4, Math.min(w, h) / 32);
        for (int y = 0; y < h; y++) {
            // Windows are cut at the picture edges, so edge pixels compare against smaller boxes;
            // count holds the real number of pixels in each box.
            int y0 = Math.max(0, y - half);
            int y1 = Math.min(h - 1, y + half);
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - half);
                int x1 = Math.min(w - 1, x + half);
                // Box sum from four corners of the table: bottom-right minus top-right minus
                // bottom-left plus top-left.
                long sum = integral[(y1 + 1) * (w + 1) + x1 + 1] - integral[y0 * (w + 1) + x1 + 1]
                        - integral[(y1 + 1) * (w + 1) + x0] + integral[y0 * (w + 1) + x0];
                int count = (x1 - x0 + 1) * (y1 - y0 + 1);
                int i = y * w + x;
                // This tests gray < 0.9*mean without dividing. With a mean of 200, gray 170 gives
                // 1700 < 1800 and turns black, while gray 185 gives 1850 and turns white. sum is
                // long, so the comparison is done in long.
                int v = gray[i] * count * 10 < sum * 9 ? 0 : 255;
                pixels[i] = (pixels[i] & 0xff000000) | (v << 16) | (v << 8) | v;
            }
        }
    }

    /**
     * 3x3 sharpening kernel {0,-1,0; -1,5,-1; 0,-1,0}; the border pixels stay as they are.
     */
    private static int[] sharpen(int[] src, int w, int h) {
        // The clone supplies the untouched one-pixel border and leaves src unmodified, so every
        // pixel reads its original neighbours.
        int[] dst = src.clone();
        // Images under 3 pixels in either dimension skip the loop and come back unchanged.
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int c = src[i], up = src[i - w], down = src[i + w], left = src[i - 1], right = src[i + 1];
                // Centre weight 5 minus four neighbours: flat areas keep their value (5c-4c = c),
                // while a 100 pixel among 120 neighbours drops to 500-480 = 20, deepening edges.
                int r = clamp(5 * ((c >> 16) & 0xff) - ((up >> 16) & 0xff) - ((down >> 16) & 0xff) - ((left >> 16) & 0xff) - ((right >> 16) & 0xff));
                int g = clamp(5 * ((c >> 8) & 0xff) - ((up >> 8) & 0xff) - ((down >> 8) & 0xff) - ((left >> 8) & 0xff) - ((right >> 8) & 0xff));
                int b = clamp(5 * (c & 0xff) - (up & 0xff) - (down & 0xff) - (left & 0xff) - (right & 0xff));
                dst[i] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
            }
        }
        return dst;
    }

    // ------------------------------------------------------------------ border detection

    /**
     * Finds the page in the bitmap; null when no page stands out from the background.
     */
    public static int[] detectBorder(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Samples every step-th pixel so the longer side has about 256 samples: 4000x3000 gives
        // step 15 and a 266x200 gray grid.
        int step = Math.max(1, Math.max(w, h) / 256);
        int sw = w / step;
        int sh = h / step;
        // Pictures under 8 samples in either direction are too small to search.
        if (sw < 8 || sh < 8) {
            return null;
        }
        // Reads one source row per sampled row rather than the whole bitmap, so memory stays at
        // one row plus the small grid.
        int[] row = new int[w];
        int[] gray = new int[sw * sh];
        for (int y = 0; y < sh; y++) {
            bitmap.getPixels(row, 0, w, 0, y * step, w, 1);
            for (int x = 0; x < sw; x++) {
                gray[y * sw + x] = luma(row[x * step]);
            }
        }
        int[] quad = detectBorderGray(gray, sw, sh);
        if (quad == null) {
            return null;
        }
        for (int i = 0; i < 8; i++) {
            // Back to full-size coordinates. Even indices hold x and are capped at w; odd ones
            // hold y and are capped at h.
            quad[i] = Math.min(quad[i] * step, i % 2 == 0 ? w : h);
        }
        return quad;
    }

    /**
     * Finds the page in an NV21 camera frame (its Y plane) and turns the points by degree (0, 90,
     * 180, 270) into the upright picture's coordinates.
     */
    public static int[] detectBorderYuv(byte[] nv21, int width, int height, int degree) {
        // NV21 begins with the full-resolution Y plane of width*height bytes, so only that much is
        // required.
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height) {
            return null;
        }
        int step = Math.max(1, Math.max(width, height) / 256);
        int sw = width / step;
        int sh = height / step;
        if (sw < 8 || sh < 8) {
            return null;
        }
        int[] gray = new int[sw * sh];
        for (int y = 0; y < sh; y++) {
            for (int x = 0; x < sw; x++) {
                // The & 0xff turns the signed byte into a luminance of 0..255.
                gray[y * sw + x] = nv21[y * step * width + x * step] & 0xff;
            }
        }
        int[] quad = detectBorderGray(gray, sw, sh);
        if (quad == null) {
            return null;
        }
        for (int i = 0; i < 8; i++) {
            quad[i] *= step;
        }
        // Normalises any degree to 0..359, so -90 becomes 270. Every value other than 0, 90 and
        // 180 takes the last branch.
        int deg = ((degree % 360) + 360) % 360;
        if (deg == 0) {
            return quad;
        }
        int[] pts = new int[8];
        for (int i = 0; i < 4; i++) {
            int x = quad[2 * i];
            int y = quad[2 * i + 1];
            int nx, ny;
            // For 90, a point (x, y) moves to (height - y, x) in the turned frame, whose width is
            // the camera height.
            if (deg == 90) {
                nx = height - y;
                ny = x;
            } else if (deg == 180) {
                nx = width - x;
                ny = height - y;
            } else {
                nx = y;
                ny = width - x;
            }
            pts[2 * i] = nx;
            pts[2 * i + 1] = ny;
        }
        // Turning moves each corner into another role (at 90 the top-left becomes the top-right),
        // so the points are sorted again.
        return orderQuad(pts);
    }

    /**
     * Otsu's threshold splits the picture into the brighter page and the darker background; the
     * corners are the extreme page pixels along the two diagonals. null when the page covers
     * less than a tenth or nearly all of the picture.
     */
    static int[] detectBorderGray(int[] gray, int w, int h) {
        // Every gray value must be in 0..255 because each one indexes the histogram.
        int[] hist = new int[256];
        for (int v : gray) {
            hist[v]++;
        }
        int total = gray.length;
        long sumAll = 0;
        for (int i = 0; i < 256; i++) {
            sumAll += (long) i * hist[i];
        }
        long sumB = 0;
        int wB = 0;
        double best = -1;
        int threshold = 128;
        // Otsu's search: for each cut t, pixels at or below t form the background and the rest the
        // foreground. The t with the largest wB*wF*(mB-mF)^2 wins.
        for (int t = 0; t < 256; t++) {
            wB += hist[t];
            // Levels before the first occupied one leave the background empty. Once the foreground
            // is empty, no later cut can split, so the loop stops. A one-valued picture never
            // scores and keeps threshold 128.
            if (wB == 0) continue;
            int wF = total - wB;
            if (wF == 0) break;
            sumB += (long) t * hist[t];
            double mB = (double) sumB / wB;
            double mF = (double) (sumAll - sumB) / wF;
            double between = (double) wB * wF * (mB - mF) * (mB - mF);
            if (between > best) {
                best = between;
                threshold = t;
            }
        }
        int count = 0;
        // Corner scores: x+y is smallest at the top-left and largest at the bottom-right; x-y is
        // largest at the top-right and smallest at the bottom-left.
        int tlBest = Integer.MAX_VALUE, brBest = Integer.MIN_VALUE;
        int trBest = Integer.MIN_VALUE, blBest = Integer.MAX_VALUE;
        int[] quad = new int[8];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Only pixels strictly brighter than the threshold count as page.
                if (gray[y * w + x] <= threshold) continue;
                count++;
                int s = x + y;
                int d = x - y;
                // Strict comparisons keep the first pixel in row-major order when scores tie.
                if (s < tlBest) { tlBest = s; quad[0] = x; quad[1] = y; }
                if (d > trBest) { trBest = d; quad[2] = x; quad[3] = y; }
                if (s > brBest) { brBest = s; quad[4] = x; quad[5] = y; }
                if (d < blBest) { blBest = d; quad[6] = x; quad[7] = y; }
            }
        }
        // Coverage limits: a 266x200 grid (53200 samples) needs between 5320 and 51604 page
        // samples.
        if (count < total / 10 || count > total * 97 / 100) {
            return null;
        }
        // Validation runs on the sampled grid, so margins and minimum area are measured in
        // samples, not pixels.
        if (isValidRect(quad, w, h) == 0) {
            return null;
        }
        return quad;
    }

    /** Puts four points in the order top-left, top-right, bottom-right, bottom-left. */
    private static int[] orderQuad(int[] p) {
        int[] q = new int[8];
        int tl = 0, tr = 0, br = 0, bl = 0;
        // Every role starts at point 0, and a later point replaces it only when strictly better,
        // so ties keep the lower index.
        for (int i = 1; i < 4; i++) {
            if (p[2 * i] + p[2 * i + 1] < p[2 * tl] + p[2 * tl + 1]) tl = i;
            if (p[2 * i] + p[2 * i + 1] > p[2 * br] + p[2 * br + 1]) br = i;
            if (p[2 * i] - p[2 * i + 1] > p[2 * tr] - p[2 * tr + 1]) tr = i;
            if (p[2 * i] - p[2 * i + 1] < p[2 * bl] - p[2 * bl + 1]) bl = i;
        }
        int[] order = {tl, tr, br, bl};
        for (int i = 0; i < 4; i++) {
            q[2 * i] = p[2 * order[i]];
            q[2 * i + 1] = p[2 * order[i] + 1];
        }
        return q;
    }

    // ------------------------------------------------------------------ geometry and dewarp

    /**
     * 1 when the quadrilateral is convex, not degenerate and within the picture (with a small
     * margin), 0 otherwise.
     */
    public static int isValidRect(int[] bounds, int width, int height) {
        if (bounds == null || bounds.length < 8) {
            return 0;
        }
        // Margins are a twentieth of each side plus one: width 1000 allows x from -51 to 1051.
        int marginX = width / 20 + 1;
        int marginY = height / 20 + 1;
        for (int i = 0; i < 4; i++) {
            int x = bounds[2 * i];
            int y = bounds[2 * i + 1];
            if (x < -marginX || y < -marginY || x > width + marginX || y > height + marginY) {
                return 0;
            }
        }
        int sign = 0;
        // Cross product of each pair of consecutive edges. A convex quadrilateral turns the same
        // way at all four corners, whichever winding it has.
        for (int i = 0; i < 4; i++) {
            // The edge vectors are held in long, so the cross products are computed in 64 bits.
            long ax = bounds[2 * ((i + 1) % 4)] - bounds[2 * i];
            long ay = bounds[2 * ((i + 1) % 4) + 1] - bounds[2 * i + 1];
            long bx = bounds[2 * ((i + 2) % 4)] - bounds[2 * ((i + 1) % 4)];
            long by = bounds[2 * ((i + 2) % 4) + 1] - bounds[2 * ((i + 1) % 4) + 1];
            long cross = ax * by - ay * bx;
            // A zero cross product means three corners on one line or two corners at the same
            // point.
            if (cross == 0) {
                return 0;
            }
            int s = cross > 0 ? 1 : -1;
            if (sign == 0) {
                sign = s;
            } else if (s != sign) {
                return 0;
            }
        }
        // Shoelace formula; half the absolute sum is the area for either winding.
        double area = 0;
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            area += (double) bounds[2 * i] * bounds[2 * j + 1] - (double) bounds[2 * j] * bounds[2 * i + 1];
        }
        area = Math.abs(area) / 2;
        // The area must be at least 16 and at least 1/400 of the picture: 1000x800 needs 2000.
        double minArea = Math.max(16, (double) width * height / 400);
        return area >= minArea ? 1 : 0;
    }

    /**
     * The size {width, height} of the rectangle the quadrilateral is dewarped to: the longer of
     * each pair of opposite sides. An empty or missing quadrilateral means the whole picture.
     */
    public static int[] nativeDewarpImagePlaneForSize(int target, int width, int height, int[] bounds) {
        if (bounds == null || bounds.length < 8) {
            return new int[]{width, height};
        }
        // Sides follow the order top-left, top-right, bottom-right, bottom-left, so the corners
        // must already be in that order.
        double top = dist(bounds, 0, 1);
        double bottom = dist(bounds, 3, 2);
        double left = dist(bounds, 0, 3);
        double right = dist(bounds, 1, 2);
        // Example: corners (0,0), (100,10), (110,210), (5,200) give top 100.5 and bottom 105.5, so
        // width 105. Left 200.1 and right 200.2 give height 200.
        int w = (int) Math.round(Math.max(top, bottom));
        int h = (int) Math.round(Math.max(left, right));
        // At least 1 in each direction, so a collapsed quadrilateral still yields a size a bitmap
        // can have.
        return new int[]{Math.max(1, w), Math.max(1, h)};
    }

    private static double dist(int[] p, int a, int b) {
        return Math.hypot(p[2 * a] - p[2 * b], p[2 * a + 1] - p[2 * b + 1]);
    }

    /**
     * Cuts the quadrilateral (corners in any order, as the crop view hands them) out of the
     * source and straightens it to a rectangle with Matrix.setPolyToPoly; the longer side is
     * limited to maxSize when maxSize > 0.
     */
    public static Bitmap dewarp(Bitmap source, int[] bounds, int maxSize) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        int sw = source.getWidth();
        int sh = source.getHeight();
        if (bounds == null || bounds.length < 8) {
            // Without corners, the whole source rectangle is used.
            bounds = new int[]{0, 0, sw, 0, sw, sh, 0, sh};
        }
        // Sorting lets callers pass corners in any order. It also puts them in the order that the
        // size calculation and the destination rectangle expect.
        bounds = orderQuad(bounds);
        int[] size = nativeDewarpImagePlaneForSize(0, sw, sh, bounds);
        float dw = size[0];
        float dh = size[1];
        // Both sides are scaled by the same factor: a 3000x2000 plane with maxSize 1500 uses s =
        // 0.5 and becomes 1500x1000.
        if (maxSize > 0 && Math.max(dw, dh) > maxSize) {
            float s = maxSize / Math.max(dw, dh);
            dw *= s;
            dh *= s;
        }
        int outW = Math.max(1, Math.round(dw));
        int outH = Math.max(1, Math.round(dh));
        float[] src = new float[8];
        for (int i = 0; i < 8; i++) {
            src[i] = bounds[i];
        }
        // Destination corners are in the same order as the sorted source, so each corner maps onto
        // the matching corner of the rectangle.
        float[] dst = {0, 0, outW, 0, outW, outH, 0, outH};
        Matrix matrix = new Matrix();
        // With four point pairs the matrix is a perspective transform. When setPolyToPoly can't
        // compute it, it returns false and no bitmap is made.
        if (!matrix.setPolyToPoly(src, 0, dst, 0, 4)) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Bitmap filtering samples the source smoothly while the perspective stretches it.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, matrix, paint);
        return out;
    }

    /**
     * Moves the side of the quadrilateral nearest to the touch point parallel to itself through
     * the touch point, along its two neighbouring sides. Returns the index of the moved side and
     * writes the new quadrilateral to out; -1 when the side can't be moved there (the neighbouring
     * sides are parallel to it, or the result is no longer a valid quadrilateral).
     */
    public static int adjustBound(int[] region, int[] touch, int[] out, int mode) {
        if (region == null || region.length < 8 || touch == null || touch.length < 2
                || out == null || out.length < 8) {
            return -1;
        }
        float px = touch[0];
        float py = touch[1];
        int side = -1;
        double best = Double.MAX_VALUE;
        // Picks the side from corner i to corner i+1 closest to the touch; ties keep the lower
        // index.
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            double d = distToSegment(px, py, region[2 * i], region[2 * i + 1], region[2 * j], region[2 * j + 1]);
            if (d < best) {
                best = d;
                side = i;
            }
        }
        int a = side;
        int b = (side + 1) % 4;
        // Side a-b is flanked by the side from prev to a and the side from next to b, and its new
        // corners slide along those two lines.
        int prev = (side + 3) % 4;
        int next = (side + 2) % 4;
        double dx = region[2 * b] - region[2 * a];
        double dy = region[2 * b + 1] - region[2 * a + 1];
        // The new corner a is where the line through the touch, parallel to a-b, meets the line
        // through prev and a; nb does the same with next and b.
        double[] na = intersect(px, py, dx, dy, region[2 * prev], region[2 * prev + 1],
                region[2 * a] - region[2 * prev], region[2 * a + 1] - region[2 * prev + 1]);
        double[] nb = intersect(px, py, dx, dy, region[2 * next], region[2 * next + 1],
                region[2 * b] - region[2 * next], region[2 * b + 1] - region[2 * next + 1]);
        if (na == null || nb == null) {
            return -1;
        }
        // Works on a copy, so region and out stay untouched when the move is rejected.
        int[] result = region.clone();
        result[2 * a] = (int) Math.round(na[0]);
        result[2 * a + 1] = (int) Math.round(na[1]);
        result[2 * b] = (int) Math.round(nb[0]);
        result[2 * b + 1] = (int) Math.round(nb[1]);
        // The check's picture size is the farthest extent of the old and new corners, so convexity
        // and the minimum area mainly decide the result.
        int maxX = 0, maxY = 0;
        for (int i = 0; i < 4; i++) {
            maxX = Math.max(maxX, Math.max(region[2 * i], result[2 * i]));
            maxY = Math.max(maxY, Math.max(region[2 * i + 1], result[2 * i + 1]));
        }
        if (isValidRect(result, maxX, maxY) == 0) {
            return -1;
        }
        System.arraycopy(result, 0, out, 0, 8);
        return side;
    }

    private static double distToSegment(double px, double py, double ax, double ay, double bx, double by) {
        double vx = bx - ax, vy = by - ay;
        double len = vx * vx + vy * vy;
        // t projects the point onto the segment and is clamped to 0..1, so points beyond an end
        // measure to that end. A zero-length segment measures to its single point.
        double t = len == 0 ? 0 : ((px - ax) * vx + (py - ay) * vy) / len;
        t = Math.max(0, Math.min(1, t));
        return Math.hypot(px - (ax + t * vx), py - (ay + t * vy));
    }

    /** Intersection of the lines p + s*d and q + t*e; null when they are parallel. */
    private static double[] intersect(double px, double py, double dx, double dy,
                                      double qx, double qy, double ex, double ey) {
        // Cross product of the two directions; near zero the lines count as parallel.
        double den = dx * ey - dy * ex;
        if (Math.abs(den) < 1e-9) {
            return null;
        }
        // Solves p + t*d = q + s*e for t by taking the cross product of both sides with e.
        double t = ((qx - px) * ey - (qy - py) * ex) / den;
        return new double[]{px + t * dx, py + t * dy};
    }

    /**
     * The bitmap turned by degrees (a multiple of 90) and scaled by scale; the source itself
     * when nothing changes.
     */
    public static Bitmap rotateAndScale(Bitmap source, int degrees, float scale) {
        // Returns the very same object when nothing changes; ScannerSDK.replace checks identity
        // and so skips recycling it.
        if (source == null || (degrees % 360 == 0 && scale == 1f)) {
            return source;
        }
        // Quarter turns are normalised to 0..3: -90 gives 3 and 450 gives 1.
        int quarter = ((degrees / 90) % 4 + 4) % 4;
        // Exact quarter turns without scaling are done by moving pixels, with no filtering.
        if (scale == 1f && degrees % 90 == 0) {
            return rotateQuarters(source, quarter);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        matrix.postScale(scale, scale);
        // Other angles or scales go through a filtered Matrix, and createBitmap sizes the output
        // to hold the turned picture.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /** A quarter-turn rotation (clockwise, quarter 1..3) done on the pixel array. */
    private static Bitmap rotateQuarters(Bitmap source, int quarter) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] src = new int[w * h];
        source.getPixels(src, 0, w, 0, 0, w, h);
        // Odd quarters swap width and height; the pixel count stays w*h.
        boolean swap = quarter % 2 == 1;
        int ow = swap ? h : w;
        int oh = swap ? w : h;
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int nx;
                int ny;
                if (quarter == 1) {
                    // Clockwise: pixel (x, y) goes to column h-1-y, row x. In a 4x2 picture the
                    // top-left (0,0) lands at (1,0), the top-right of the 2x4 result.
                    nx = h - 1 - y;
                    ny = x;
                } else if (quarter == 2) {
                    nx = w - 1 - x;
                    ny = h - 1 - y;
                } else {
                    nx = y;
                    ny = w - 1 - x;
                }
                dst[ny * ow + nx] = src[y * w + x];
            }
        }
        // Keeps the source config, falling back to ARGB_8888 when the source reports none.
        Bitmap out = Bitmap.createBitmap(ow, oh, source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
        out.setPixels(dst, 0, ow, 0, 0, ow, oh);
        return out;
    }
}
