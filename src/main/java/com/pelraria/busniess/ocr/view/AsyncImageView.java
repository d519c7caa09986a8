/*
 * Renders one PDF page into a bitmap off the main thread, scales it to the screen width minus a
 * margin, re-encodes it as JPEG near 300 KB, and shows it on the main thread. bindImage stores the
 * renderer and position, tags the view and queues loadRunnable. loadImage reads the tag, renders
 * and compresses, then posts showLoadedBitmap, which draws only if pendingPosition still matches.
 * The result is held through the WeakReference in cachedBitmap, which both threads write.
 */
package com.pelraria.busniess.ocr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.ocr.pdf.PdfPageRenderer;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

public class AsyncImageView extends AppCompatImageView {
    private Runnable loadRunnable;
    private PdfPageRenderer imageSource;
    private int pendingPosition;
    /**
     * Width in pixels that every rendered page is scaled to, fixed at construction as the screen
     * width minus 32 dp.
     */
    private int targetWidth;

    private WeakReference<Bitmap> cachedBitmap;

    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    private void initDimensions() {
        targetWidth = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dipToPx(32);
        // A single Runnable instance is kept so removeCallbacks can find and remove the same
        // object that was queued.
        this.loadRunnable = () -> loadImage();
    }

    private void loadImage() {
        // The tag carries the position set by bindImage; with no tag nothing is rendered or
        // posted.
        if (getTag() != null) {
            int position = (int) getTag();
            Bitmap loaded = null;
            try {
                loaded = scaleAndCompress(imageSource.renderPage(position), targetWidth);
                cachedBitmap = new WeakReference<>(loaded);
            } catch (Exception e) {
                // On failure loaded stays null, and the posted step leaves cachedBitmap as it was.
                e.printStackTrace();
            }
            // Keep a strong reference until the main thread has shown the bitmap.
            final Bitmap strongRef = loaded;
            ThreadUtils.runOnMainThread(() -> {
                if (strongRef != null) {
                    cachedBitmap = new WeakReference<>(strongRef);
                }
                showLoadedBitmap(position);
            });
        }
    }

    private void showLoadedBitmap(int position) {
        // Drops results from an earlier bind: if the view was rebound to another position while
        // this page loaded, pendingPosition differs and nothing is shown.
        if (cachedBitmap != null && cachedBitmap.get() != null && pendingPosition == position) {
            setImageBitmap(cachedBitmap.get());
        }
    }

    public void bindImage(PdfPageRenderer imageSource, int position) {
        if (loadRunnable == null) {
            return;
        }
        this.imageSource = imageSource;
        pendingPosition = position;
        setTag(position);
        // Removes a load still waiting in the background queue, so rapid rebinding leaves one
        // queued load; a load already running still finishes and is filtered by showLoadedBitmap.
        ThreadUtils.getBackgroundHandler().removeCallbacks(loadRunnable);
        ThreadUtils.runOnBackgroundThread(loadRunnable);
    }

    public void cancelLoad() {
        // Only a queued load is removed; a render already in progress still completes and posts
        // its result.
        ThreadUtils.getBackgroundHandler().removeCallbacks(loadRunnable);
    }

    /**
     * Synchronized on the view, so concurrent calls for this instance run one at a time.
     */
    private synchronized Bitmap scaleAndCompress(Bitmap src, int targetWidth) {
        if (src == null) {
            return null;
        }
        // Example: a targetWidth of 984 and a 1968 px wide page give a scale of 0.5, and the
        // height is halved too, keeping the aspect ratio.
        float scale = (float) targetWidth / src.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        Bitmap scaledBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int quality = 100;
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        // Lower the JPEG quality until the encoded data fits in about 300 KB
        while (byteArrayOutputStream.toByteArray().length / 1024f > 300 * 1.024f && quality > 0) {
            byteArrayOutputStream.reset();
            // Each pass drops quality by 5 and re-encodes, so 100, 95, 90 and so on; it stops at
            // 307.2 KB or less, or at quality 0, after at most 20 re-encodes.
            quality -= 5;
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        }

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        // The scaled copy is recycled once its JPEG bytes are held; the returned bitmap is a fresh
        // decode of those bytes.
        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
        return BitmapFactory.decodeStream(byteArrayInputStream, null, null);
    }
}
