/*
 * Joins images or rendered PDF pages into one tall bitmap of fixed width, optionally with blank
 * strips between them and a watermark. Each page is scaled to the stitcher width and re-encoded as
 * JPEG under a size cap by compressBitmap. concatVertical then appends it below the result and
 * recycles both inputs. Work runs on a ThreadUtils2 worker: onProgress and onSuccess are called on
 * that worker, while onFailure is posted to the main thread. The singleton keeps the view and
 * width derived from the first context passed to getInstance.
 */
package com.pelraria.busniess.ocr.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;

import com.quaritor.scanner.R;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.ocr.pdf.PdfPageRenderer;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

public class ImageStitcher {
    private static ImageStitcher instance;
    private View textView;
    /**
     * Screen width minus 32 dp (16 dp per side); every page and separator is drawn at this width.
     */
    private int width;
    /**
     * Fill colour for separators, opaque white.
     */
    private String bgColor = "#FFffffff";

    public static ImageStitcher getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageStitcher.class) {
                if (instance == null) {
                    instance = new ImageStitcher(context);
                }
            }
        }
        return instance;
    }

    private ImageStitcher(Context context) {
        textView = LayoutInflater.from(context).inflate(R.layout.layout_text_view, null)
                .findViewById(R.id.tv_name);
        width = ScreenUtils.getScreenWidth(context) - DensityUtils.dipToPx(16 * 2);
    }


    public void stitchList(List<String> list, boolean addLine,
                           Bitmap watermarkBitmap, StitchCallback callback) {
        // An empty list or a null callback returns without calling anything.
        if (list.size() == 0 || callback == null) {
            return;
        }
        ThreadUtils2.execute(() ->
                stitchInBackground(list, callback, watermarkBitmap, addLine));
    }

    private void stitchInBackground(List list, StitchCallback callback, Bitmap watermark, boolean addLine) {
        // At most 40 images are joined; later ones are dropped without notice.
        final int maxPage = 40;
        Bitmap result = null;
        int index = 0;
        try {
            for (; index < list.size() && index < maxPage; index++) {
                // Progress is zero-based: the first image reports "0/N".
                callback.onProgress(index + "/" + list.size());
                Bitmap small = decodeScaled((String) list.get(index), width);
                Bitmap compress = compressBitmap(small);
                // Only the last list item gets the watermark, so a list longer than 40 ends
                // without one.
                if (index == list.size() - 1 && watermark != null) {
                    /** 最后一页加上水印 */
                    compress = watermark(compress, watermark, 10, 10);
                }
                if (result == null) {
                    // compressBitmap recycles its input, so compress must not be used after this
                    // call.
                    result = compressBitmap(compress);
                } else {
                    if (addLine) {
                        Bitmap sep = compressBitmap(createSeparator());
                        result = concatVertical(result, sep);
                    }
                    result = concatVertical(result, compress);
                }
            }
            // Runs on the worker thread, so the callback must post any UI work itself.
            callback.onSuccess(result);
        } catch (Exception e) {
            /** 出现错误 */
            ThreadUtils.getMainHandler().post(callback::onFailure);
        }
    }

    public void stitchSource(PdfPageRenderer source, boolean addLine,
                             Bitmap watermark, StitchCallback callback) {
        // A null source, a source with no pages or a null callback returns without calling
        // anything.
        if (source == null || source.getPageCount() <= 0 || callback == null) {
            return;
        }
        ThreadUtils2.execute(() ->
                stitchSourceInBackground(source, callback, watermark, addLine));
    }

    private void stitchSourceInBackground(PdfPageRenderer source, StitchCallback callback, Bitmap watermark, boolean addLine) {
        // Pages are capped at 20 here, and unlike stitchList every page gets the watermark.
        final int maxPage = 20;
        Bitmap result = null;
        int index = 0;
        try {
            for (; index < source.getPageCount() && index < maxPage; index++) {
                callback.onProgress(index + "/" + source.getPageCount());
                // The rendered page is scaled without the white background that decodeScaled
                // paints.
                Bitmap pageImage = source.renderPage(index);
                Bitmap small = scaleBitmap(pageImage, width);
                Bitmap compress = compressBitmap(small);
                if (watermark != null) {
                    /** 每一页都加上水印 */
                    compress = watermark(compress, watermark, 10, 10);
                }
                if (result == null) {
                    result = compressBitmap(compress);
                } else {
                    if (addLine) {
                        Bitmap sep = compressBitmap(createSeparator());
                        result = concatVertical(result, sep);
                    }
                    result = concatVertical(result, compress);
                }
            }
            callback.onSuccess(result);
        } catch (Exception e) {
            /** 出现错误 */
            ThreadUtils.getMainHandler().post(callback::onFailure);
        }
    }

    /**
     * Scales the file so its width equals maxWidth (2000 px at maxWidth 1048 gives scale 0.524,
     * height in proportion) and paints it on a white RGB_565 bitmap, so transparent areas turn
     * white; both intermediate bitmaps are recycled.
     */
    public static Bitmap decodeScaled(String path, int maxWidth) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        float scale = (float) maxWidth / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        Bitmap usedBitmap = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(usedBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(scaled, 0, 0, null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (scaled != null && !scaled.isRecycled()) {
            scaled.recycle();
        }
        return usedBitmap;
    }


    /**
     * Unlike decodeScaled, this keeps the source config and leaves the input bitmap unrecycled.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth) {
        float scale = (float) maxWidth / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return scaled;
    }

    private Bitmap createSeparator() {
        // A 40 px strip inserted between pages when addLine is set.
        int lineHeight = 40;
        Bitmap linebit = Bitmap.createBitmap(width, lineHeight,
                Bitmap.Config.RGB_565);
        linebit.eraseColor(Color.parseColor(bgColor));
        return linebit;
    }

    /**
     * Encodes at JPEG quality 100, then lowers quality by 5 until the output is at most 307.2 KB
     * (314,572 bytes) or quality reaches 0. That makes at most 21 encodings. The bytes are decoded
     * into a new bitmap and the input is recycled.
     */
    private Bitmap compressBitmap(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        float maxKb = 307.2f;
        while (baos.toByteArray().length / 1024f > maxKb && options > 0) {
            baos.reset();
            options -= 5;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        Bitmap bitmap = null;
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, null);
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }
        return bitmap;
    }

    /**
     * Output is always the stitcher width, and both inputs are recycled, so callers must keep only
     * the returned bitmap.
     */
    private Bitmap concatVertical(Bitmap top, Bitmap bottom) {
        Bitmap useBitmap = Bitmap.createBitmap(width, top.getHeight()
                + bottom.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvasSignTemp = new Canvas(useBitmap);
        canvasSignTemp.drawBitmap(top, 0, 0, null);
        canvasSignTemp.drawBitmap(bottom, 0, top.getHeight(), null);
        top.recycle();
        bottom.recycle();
        return useBitmap;
    }

    /**
     * Lays the inflated view out at its natural size with unspecified measure specs and returns
     * its drawing cache, a bitmap held by the view.
     */
    public Bitmap captureView() {
        if (textView == null) {
            return null;
        }
        textView.setDrawingCacheEnabled(true);
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        textView.buildDrawingCache();
        Bitmap bitmap = textView.getDrawingCache();
        return bitmap;
    }

    /**
     * Places the overlay in the bottom-right corner with dp margins; e.g. a 1000x1400 page, a
     * 200x50 mark and 10 dp = 30 px give (770, 1320).
     */
    public Bitmap watermark(Bitmap src, Bitmap watermark, int rightMarginDp, int bottomMarginDp) {
        return drawOverlay(src, watermark, src.getWidth() - watermark.getWidth() - DensityUtils.dipToPx(rightMarginDp),
                src.getHeight() - watermark.getHeight() - DensityUtils.dipToPx(bottomMarginDp));
    }

    /**
     * Draws onto a new RGB_565 copy and leaves src unrecycled, so callers receive a second bitmap;
     * a null src returns null.
     */
    private Bitmap drawOverlay(Bitmap src, Bitmap watermark, int x, int y) {
        if (src == null) {
            return null;
        }
        Bitmap bitmapSrc = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvasSrc = new Canvas(bitmapSrc);
        canvasSrc.drawBitmap(src, 0, 0, null);
        canvasSrc.drawBitmap(watermark, x, y, null);
        canvasSrc.save();
        canvasSrc.restore();
        return bitmapSrc;
    }

    public interface StitchCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();

        void onProgress(String now);
    }
}
