/*
 * Draws one bitmap through a single matrix built from rotation, a fit scale, the user's zoom and a
 * pan, and records finger strokes as paths in bitmap pixels by mapping touches back through that
 * matrix's inverse. The touch detector drives the package-level stroke, pan and zoom methods. Each
 * change that alters geometry goes through updateFit or updateMatrix, so matrix and inverse stay
 * in step, and then invalidates. save takes the bitmap and the finished strokes as they are at
 * that moment, renders them on a worker thread and reports to the save listener.
 */
package com.pelraria.busniess.ocr.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.pelraria.busniess.ocr.doodle.core.DoodleControl;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture with hand-written strokes on it. The picture is fitted into the view, may be zoomed,
 * moved and turned; strokes are kept in picture pixels, so they stay on the picture whatever the
 * zoom, and save() renders picture and strokes at the picture's own size.
 */
@SuppressLint("ViewConstructor")
public class DoodleView extends View implements DoodleControl {

    /**
     * Color and width are fixed when the stroke begins, so later pen changes leave earlier strokes
     * as drawn. The width is in bitmap pixels, so it grows on screen as the view zooms in.
     */
    private static final class Stroke {
        final Path path = new Path();
        final int color;
        final float size;

        Stroke(int color, float size) {
            this.color = color;
            this.size = size;
        }
    }

    private final DoodleSaveListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Finished strokes in drawing order, which is also the order undo removes them from the end.
     * The stroke still under the finger is held in current and only joins this list in endStroke.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * Kept equal to the inverse of matrix by updateMatrix; toBitmap maps screen touches to bitmap
     * pixels through it.
     */
    private final Matrix inverse = new Matrix();
    /**
     * Scratch array reused by toBitmap, so each mapping overwrites the last.
     */
    private final float[] point = new float[2];

    private Bitmap bitmap;
    private Stroke current;
    private DoodleColor color = new DoodleColor(0xFFFF0000);
    private float size;
    private DoodlePen pen = DoodlePen.BRUSH;
    private DoodleShape shape = DoodleShape.HAND_WRITE;
    private int rotation;
    /**
     * Scale that fits the rotated bitmap inside the view. scale multiplies it, so scale 1 means
     * fitted, and minScale and maxScale bound zoom relative to that fit.
     */
    private float centerScale = 1f;
    private float scale = 1f;
    private float transX;
    private float transY;
    private float minScale = 0.25f;
    private float maxScale = 5f;
    private boolean drawableOutside;
    private boolean editMode;
    /**
     * Set on the first non-empty size so that onReady fires only once, even if the view is resized
     * later.
     */
    private boolean ready;
    private DoodleTouchDetector touchDetector;

    /**
     * @param hardwareAccelerated false draws the view in software
     */
    public DoodleView(Context context, Bitmap bitmap, boolean hardwareAccelerated, DoodleSaveListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        if (!hardwareAccelerated) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // The default pen is 6 dp in device pixels, for example 18 at density 3. It is used
        // unchanged as a bitmap-pixel width for new strokes.
        size = 6 * getResources().getDisplayMetrics().density;
    }

    // ------------------------------------------------------------------ layout and drawing

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFit();
        // onReady waits for a real size, because before that updateFit has returned early and the
        // matrix is still the identity.
        if (!ready && w > 0 && h > 0) {
            ready = true;
            if (listener != null) {
                listener.onReady(this);
            }
        }
    }

    private void updateFit() {
        // With no bitmap or a zero-sized view the fit is left as it was, since dividing by the
        // view size would give nothing usable.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        double rad = Math.toRadians(rotation);
        float cos = (float) Math.abs(Math.cos(rad));
        float sin = (float) Math.abs(Math.sin(rad));
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        // Bounding box of the bitmap turned by rotation. For example, a 1000x500 bitmap at 90
        // degrees gives 500x1000; in a 1080x1920 view the fit is min(2.16, 1.92) = 1.92.
        float rotW = bw * cos + bh * sin;
        float rotH = bw * sin + bh * cos;
        centerScale = Math.min(getWidth() / rotW, getHeight() / rotH);
        updateMatrix();
    }

    private void updateMatrix() {
        matrix.reset();
        if (bitmap == null) {
            return;
        }
        // The order matters: move the bitmap centre to the origin, turn about it, apply fit times
        // zoom, then put it at the view centre plus the pan. Swapping any two steps would turn or
        // scale about the wrong point.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(rotation);
        matrix.postScale(centerScale * scale, centerScale * scale);
        matrix.postTranslate(getWidth() / 2f + transX, getHeight() / 2f + transY);
        // Recomputed here so that touches mapped right after a pan, zoom or rotation land on the
        // bitmap where they are drawn.
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // The clip comes after the bitmap is drawn and is in bitmap pixels because of the concat,
        // so only strokes are cut to the picture's bounds.
        if (!drawableOutside) {
            canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        drawStrokes(canvas);
        canvas.restore();
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            drawStroke(canvas, stroke);
        }
        if (current != null) {
            drawStroke(canvas, current);
        }
    }

    private void drawStroke(Canvas canvas, Stroke stroke) {
        strokePaint.setColor(stroke.color);
        strokePaint.setStrokeWidth(stroke.size);
        canvas.drawPath(stroke.path, strokePaint);
    }

    // ------------------------------------------------------------------ touch

    public void setDefaultTouchDetector(DoodleTouchDetector detector) {
        this.touchDetector = detector;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDetector != null) {
            // Returning true claims every event of the gesture, so the detector also gets the
            // moves and ups that follow a down.
            touchDetector.handleTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the shared point array; callers read both values at once, before any other mapping.
     */
    private float[] toBitmap(float x, float y) {
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
        return point;
    }

    void beginStroke(float x, float y) {
        float[] p = toBitmap(x, y);
        // Color and size are read now, so changing them mid-stroke does not affect the stroke
        // being drawn.
        current = new Stroke(color.getColor(), size);
        current.path.moveTo(p[0], p[1]);
        // A zero-length segment, so a tap leaves a dot.
        current.path.lineTo(p[0] + 0.1f, p[1] + 0.1f);
        invalidate();
    }

    void extendStroke(float x, float y) {
        // A move without a preceding begin, or after cancel or edit mode dropped the stroke, is
        // ignored.
        if (current == null) {
            return;
        }
        float[] p = toBitmap(x, y);
        current.path.lineTo(p[0], p[1]);
        invalidate();
    }

    void endStroke() {
        if (current != null) {
            // Only here does the stroke become part of what undo, save and getItemCount see.
            strokes.add(current);
            current = null;
            invalidate();
        }
    }

    void cancelStroke() {
        if (current != null) {
            current = null;
            invalidate();
        }
    }

    void translateBy(float dx, float dy) {
        transX += dx;
        transY += dy;
        updateMatrix();
        invalidate();
    }

    void zoomBy(float factor, float focusX, float focusY) {
        // The requested zoom is clamped first, so the factor actually used can be smaller. For
        // example, at scale 4 with a factor of 2 the new scale is 5 and the applied factor is
        // 1.25; when clamping leaves the scale unchanged, nothing moves.
        float newScale = Math.max(minScale, Math.min(maxScale, scale * factor));
        float applied = newScale / scale;
        if (applied == 1f) {
            return;
        }
        // Keeps the point under the focus where it is.
        float cx = getWidth() / 2f + transX;
        float cy = getHeight() / 2f + transY;
        // The bitmap centre sits at the view centre plus the pan, and zooming pushes every point
        // away from it by the applied factor. For example, with the centre at (540, 960), a focus
        // at (100, 100) and a factor of 2, transX grows by 440, giving a centre of 980; the focus
        // offset doubles from -440 to -880, and 980 - 880 = 100 again.
        transX += (cx - focusX) * (applied - 1);
        transY += (cy - focusY) * (applied - 1);
        scale = newScale;
        updateMatrix();
        invalidate();
    }

    // ------------------------------------------------------------------ DoodleControl

    @Override
    public void setNewBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap of a different shape needs a new fit scale. Strokes are kept in the same
        // pixel positions on the new bitmap.
        updateFit();
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void setColor(DoodleColor color) {
        if (color != null) {
            this.color = color;
        }
    }

    public DoodleColor getColor() {
        return color;
    }

    @Override
    public float getUnitSize() {
        // Divides density by the fit scale to get bitmap pixels per dp. For example, density 3
        // with a fit of 1.92 gives about 1.56; a zero fit falls back to 1.
        return getResources().getDisplayMetrics().density / (centerScale > 0 ? centerScale : 1f);
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void setSize(float size) {
        if (size > 0) {
            this.size = size;
        }
    }

    @Override
    public void setPen(DoodlePen pen) {
        if (pen != null) {
            this.pen = pen;
        }
    }

    public DoodlePen getPen() {
        return pen;
    }

    @Override
    public void setShape(DoodleShape shape) {
        if (shape != null) {
            this.shape = shape;
        }
    }

    public DoodleShape getShape() {
        return shape;
    }

    @Override
    public void setDoodleMinScale(float minScale) {
        this.minScale = minScale;
        // Only the current zoom is brought into range here; the pan and the fit stay as they are.
        if (scale < minScale) {
            scale = minScale;
            updateMatrix();
            invalidate();
        }
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
        this.maxScale = maxScale;
        if (scale > maxScale) {
            scale = maxScale;
            updateMatrix();
            invalidate();
        }
    }

    @Override
    public boolean isDrawableOutside() {
        return drawableOutside;
    }

    @Override
    public void setIsDrawableOutside(boolean drawableOutside) {
        this.drawableOutside = drawableOutside;
        invalidate();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * In edit mode a finger moves the picture instead of drawing.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Dropping the unfinished stroke keeps a half-drawn line from staying on the picture once
        // the finger starts moving the picture instead.
        if (editMode) {
            cancelStroke();
        }
    }

    public int getItemCount() {
        return strokes.size();
    }

    @Override
    public void undo() {
        // Only finished strokes are removed; a stroke still being drawn is not touched.
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    @Override
    public void clear() {
        strokes.clear();
        current = null;
        invalidate();
    }

    @Override
    public int getDoodleRotation() {
        return rotation;
    }

    @Override
    public void setDoodleRotation(int degrees) {
        this.rotation = degrees;
        // A new angle changes the rotated bounding box, so the fit scale is worked out again
        // before the matrix is rebuilt.
        updateFit();
        invalidate();
    }

    /**
     * Renders picture and strokes (clipped to the picture), turned by the rotation rounded to a
     * quarter turn, on a worker thread; the listener gets the result on that thread.
     */
    @Override
    public void save() {
        final Bitmap source = bitmap;
        // The list is copied so that strokes added, undone or cleared on the main thread while the
        // worker renders do not change this save. The unfinished stroke is not included.
        final List<Stroke> snapshot = new ArrayList<>(strokes);
        // The angle is rounded to the nearest quarter turn and brought into 0 to 270. For example,
        // -100 becomes -1 quarter, which is -90, and then 270.
        final int quarter = ((Math.round(rotation / 90f) * 90) % 360 + 360) % 360;
        new Thread(() -> {
            Bitmap result = null;
            if (source != null && !source.isRecycled()) {
                try {
                    result = render(source, snapshot, quarter);
                } catch (OutOfMemoryError e) {
                    result = null;
                }
            }
            // The listener writes files and the database, so it runs on this worker thread
            // (PicturesEditActivity posts its screen work to the main thread itself).
            if (listener != null) {
                // postInvalidate is passed because it may be called from a non-UI thread, unlike
                // invalidate.
                listener.onSaved(DoodleView.this, result, DoodleView.this::postInvalidate);
            }
        }, "doodle-save").start();
    }

    private Bitmap render(Bitmap source, List<Stroke> snapshot, int quarter) {
        int bw = source.getWidth();
        int bh = source.getHeight();
        boolean swap = quarter == 90 || quarter == 270;
        // A quarter or three-quarter turn swaps width and height, so the output has room for the
        // whole turned picture.
        Bitmap out = Bitmap.createBitmap(swap ? bh : bw, swap ? bw : bh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The canvas turns about the output centre and then shifts back by half the source size,
        // so the picture and its strokes stay centred.
        canvas.translate(out.getWidth() / 2f, out.getHeight() / 2f);
        canvas.rotate(quarter);
        canvas.translate(-bw / 2f, -bh / 2f);
        canvas.drawBitmap(source, 0, 0, bitmapPaint);
        // As in onDraw, only strokes are clipped to the picture, here in source pixels.
        canvas.clipRect(0, 0, bw, bh);
        // A copy of the paint is used so this thread never changes strokePaint, which onDraw
        // changes on the main thread. It keeps the round caps, round joins and stroke style.
        Paint paint = new Paint(strokePaint);
        for (Stroke stroke : snapshot) {
            paint.setColor(stroke.color);
            paint.setStrokeWidth(stroke.size);
            canvas.drawPath(stroke.path, paint);
        }
        return out;
    }
}
