/*
 * Draws a circular, twice-enlarged patch of a picture above a touch point, with a white ring and
 * an optional pointer image in the middle. setImage supplies the picture and the loupe geometry
 * and builds a clamped BitmapShader. update positions the loupe and rebuilds the shader's matrix
 * from the matrix that places the picture on screen. dismiss hides it, and recycleBGBitmap lets go
 * of both bitmaps. Nothing is drawn until update has run after a non-null setImage.
 */
package com.pelrofen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round loupe shown while a crop corner is dragged: it draws the picture under the finger
 * enlarged, above the finger, with the pointer image at its centre.
 */
public class MagnifierView extends View {
    private static final float ZOOM = 2f;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private Bitmap background;
    private Bitmap pointer;
    private float radius;
    private float fingerDistance;
    private float centerX;
    private float centerY;
    private boolean showing;

    public MagnifierView(Context context) {
        this(context, null);
    }

    public MagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4f);
        borderPaint.setColor(Color.WHITE);
    }

    /**
     * The picture to enlarge, its rectangle in bitmap pixels, the loupe's radius, how far above
     * the finger it floats, and the pointer image drawn at its centre.
     */
    public void setImage(Bitmap bitmap, RectF rect, float size, float distance, Bitmap pointer) {
        this.background = bitmap;
        this.radius = size;
        this.fingerDistance = distance;
        this.pointer = pointer;
        if (bitmap != null) {
            // CLAMP repeats the edge pixels, so near the picture's border the loupe shows
            // stretched edge colour.
            bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    /**
     * Moves the loupe to the view point (x, y): the shader is set so the picture under that point,
     * enlarged, lands at the loupe's centre.
     */
    public void update(float x, float y, int rotation, Matrix imageMatrix) {
        if (background == null) {
            return;
        }
        centerX = x;
        // Keeps the circle inside the view's top edge: a touch at y=150 with distance 50 and
        // radius 100 would put the centre at 0, so it is held at 100.
        centerY = Math.max(radius, y - fingerDistance - radius);
        // Trace for the finger point: imageMatrix takes a bitmap pixel to (x, y). Scaling about
        // (x, y) leaves that point in place while doubling distances around it. The translate then
        // moves it to (centerX, centerY), the loupe's centre.
        shaderMatrix.set(imageMatrix);
        shaderMatrix.postScale(ZOOM, ZOOM, x, y);
        shaderMatrix.postTranslate(centerX - x, centerY - y);
        // A shader is always present here, because setImage sets one whenever it gets a non-null
        // bitmap and background is non-null.
        bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
        showing = true;
        invalidate();
    }

    public void dismiss() {
        showing = false;
        invalidate();
    }

    /** Drops the picture (and the pointer) once the crop screen is done with them. */
    public void recycleBGBitmap() {
        // Only the pointer is recycled; the picture is just dropped. With the shader gone, update
        // and onDraw do nothing until setImage is called again.
        showing = false;
        background = null;
        bitmapPaint.setShader(null);
        if (pointer != null && !pointer.isRecycled()) {
            pointer.recycle();
        }
        pointer = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showing || background == null || bitmapPaint.getShader() == null) {
            return;
        }
        canvas.drawCircle(centerX, centerY, radius, bitmapPaint);
        canvas.drawCircle(centerX, centerY, radius, borderPaint);
        if (pointer != null && !pointer.isRecycled()) {
            canvas.drawBitmap(pointer, centerX - pointer.getWidth() / 2f, centerY - pointer.getHeight() / 2f, null);
        }
    }
}
