/*
 * Lets a finger draw strokes: touch events grow a smoothed Path that onDraw shows live over the
 * background and the stroke layer, and lifting the finger burns that path into strokeBitmap. init
 * has to run first, because onTouchEvent ignores every event while strokeCanvas is null. Each
 * touched point widens the min/max box that buildBitmap crops to, clear resets the layer, the box
 * and the empty flag together, and release recycles both bitmaps.
 */
package com.quaritor.scan.sign.ui.view.write.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quaritor.scan.sign.ui.view.write.config.PaintSettings;

/**
 * The signature pad: strokes drawn with the finger go onto a transparent layer the size given to
 * init (over an optional background picture). buildBitmap returns the drawn part, cut to the
 * strokes' bounds.
 */
public class PaintView extends View {

    /** Implemented by the screens hosting a pad. */
    public interface PaintListener {
    }

    private static final int PADDING = 10;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    private final Path path = new Path();
    /**
     * strokeCanvas draws into strokeBitmap; both are null before init and after release, and
     * onTouchEvent and buildBitmap check for that.
     */
    private Bitmap strokeBitmap;
    private Canvas strokeCanvas;
    private Bitmap background;
    private float lastX;
    private float lastY;
    private boolean empty = true;
    /**
     * Box of every touch point since the last clear, in view pixels; the extreme starting values
     * mean no point yet, so the first grow replaces all four.
     */
    private int minX = Integer.MAX_VALUE;
    private int minY = Integer.MAX_VALUE;
    private int maxX = Integer.MIN_VALUE;
    private int maxY = Integer.MIN_VALUE;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(PaintSettings.penColor);
        paint.setStrokeWidth(PaintSettingWindow.penSizes[PaintSettings.penSizeIndex]);
    }

    /** Makes the drawing layer; a non-empty path is drawn beneath the strokes as background. */
    public void init(int width, int height, String backgroundPath) {
        release();
        strokeBitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        strokeCanvas = new Canvas(strokeBitmap);
        if (!TextUtils.isEmpty(backgroundPath)) {
            // decodeFile returns null for a file it can't read or decode, which leaves the pad
            // without a background.
            background = BitmapFactory.decodeFile(backgroundPath);
        }
        paint.setColor(PaintSettings.penColor);
        paint.setStrokeWidth(PaintSettingWindow.penSizes[PaintSettings.penSizeIndex]);
        clear();
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public void setPaintWidth(int width) {
        paint.setStrokeWidth(width);
    }

    public void clear() {
        if (strokeBitmap != null) {
            strokeBitmap.eraseColor(Color.TRANSPARENT);
        }
        path.reset();
        empty = true;
        minX = minY = Integer.MAX_VALUE;
        maxX = maxY = Integer.MIN_VALUE;
        invalidate();
    }

    public boolean isEmpty() {
        return empty;
    }

    /**
     * The strokes on transparent, cut to their bounds (plus a small margin) when crop is set, else
     * the whole layer; null when nothing is drawn.
     */
    public Bitmap buildBitmap(boolean crop) {
        if (empty || strokeBitmap == null) {
            return null;
        }
        // Without crop the whole layer is returned as an immutable copy, so later drawing doesn't
        // change what the caller holds.
        if (!crop) {
            return strokeBitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        // With width 10, half is 5 + 10 = 15, so points spanning x 100 to 200 on a 300-wide layer
        // crop to 85..215; each edge is clamped to the layer.
        int half = (int) Math.ceil(paint.getStrokeWidth() / 2) + PADDING;
        Rect bounds = new Rect(Math.max(0, minX - half), Math.max(0, minY - half),
                Math.min(strokeBitmap.getWidth(), maxX + half), Math.min(strokeBitmap.getHeight(), maxY + half));
        // Empty when every point lies beyond the layer, e.g. minX 400 on a 300-wide layer gives
        // left 385 and right 300.
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(strokeBitmap, bounds, new Rect(0, 0, bounds.width(), bounds.height()), bitmapPaint);
        return result;
    }

    public void release() {
        if (strokeBitmap != null && !strokeBitmap.isRecycled()) {
            strokeBitmap.recycle();
        }
        strokeBitmap = null;
        strokeCanvas = null;
        if (background != null && !background.isRecycled()) {
            background.recycle();
        }
        background = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            // The background is stretched to the whole view while the layer is drawn unscaled from
            // the top-left, so they line up only when init was given the view's size.
            canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), bitmapPaint);
        }
        if (strokeBitmap != null) {
            canvas.drawBitmap(strokeBitmap, 0, 0, bitmapPaint);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (strokeCanvas == null) {
            // Returning false on ACTION_DOWN means this view gets no more events of that gesture.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                grow(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves through the previous point to the midpoint between it and the new one;
                // e.g. last (0,0) and new (10,4) end the segment at (5,2).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                grow(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap with no move becomes a zero-length line, which the round cap draws as a
                // dot.
                path.lineTo(x, y);
                grow(x, y);
                strokeCanvas.drawPath(path, paint);
                path.reset();
                empty = false;
                break;
            default:
                // getAction keeps the pointer index bits, so multi-touch actions land here and the
                // event is reported as unhandled.
                return false;
        }
        invalidate();
        return true;
    }

    private void grow(float x, float y) {
        // Truncated to int; a drag that leaves the view gives negative or too large values, which
        // buildBitmap clamps.
        minX = Math.min(minX, (int) x);
        minY = Math.min(minY, (int) y);
        maxX = Math.max(maxX, (int) x);
        maxY = Math.max(maxY, (int) y);
    }
}
