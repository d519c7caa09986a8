/*
 * A custom View that keeps two rectangles in view pixels: imageRect, where the bitmap is drawn
 * fitted and centred, and cropRect, the frame. layoutImage resets the frame to imageRect whenever
 * the bitmap or the view size changes. hitTest picks a corner or the frame interior on touch-down,
 * and drag turns finger movement into edge changes kept inside imageRect and no smaller than
 * MIN_SIZE. getCroppedImage maps cropRect back into bitmap pixels with the same scale.
 */
package com.quaritor.scan.sign.ui.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelraria.busniess.ocr.util.image.BitmapUtils;

/**
 * Shows a picture fitted into the view with a crop frame over it. The frame's corners (drawn with
 * the corner bitmaps) can be dragged, the frame itself moved; the picture can be turned in steps of
 * 90 degrees, and getCroppedImage cuts the framed part out of the full-size picture.
 */
public class CropImageView extends View {
    /** Guidelines: 0 never, 1 while touching, 2 always. */
    public static final int GUIDELINES_OFF = 0;
    public static final int GUIDELINES_ON_TOUCH = 1;
    public static final int GUIDELINES_ON = 2;

    /**
     * Values 0 to 3 of touched are corner indices in the order of corners and of hitTest's points:
     * top-left, top-right, bottom-left, bottom-right.
     */
    private static final int NONE = -1;
    private static final int MOVE = 4;
    /**
     * Smallest side length of the frame, in view pixels, that resizing allows.
     */
    private static final float MIN_SIZE = 40f;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    /**
     * Entries may be null; a missing corner is simply not drawn.
     */
    private final Bitmap[] corners = new Bitmap[4];
    private Bitmap bitmap;
    private int guidelines = GUIDELINES_ON_TOUCH;
    private boolean fixedAspectRatio;
    /**
     * Holds NONE, a corner index or MOVE; it is set on ACTION_DOWN and cleared on up or cancel.
     */
    private int touched = NONE;
    /**
     * The last touch position, so each move applies only the change since the previous event.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0x99FFFFFF);
        guidePaint.setStrokeWidth(1f);
        shadePaint.setColor(0x99000000);
    }

    public void setCornerBitmaps(Bitmap topLeft, Bitmap topRight, Bitmap bottomLeft, Bitmap bottomRight) {
        corners[0] = topLeft;
        corners[1] = topRight;
        corners[2] = bottomLeft;
        corners[3] = bottomRight;
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before the view has a size this only invalidates; onSizeChanged lays the picture out
        // later.
        layoutImage();
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** With a fixed ratio the frame keeps the picture's aspect ratio while resized. */
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    /** Turns the picture clockwise; the frame is reset to the whole picture. */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        bitmap = BitmapUtils.rotate(bitmap, degrees);
        layoutImage();
    }

    /** The framed part of the picture at the picture's own resolution; null without a picture. */
    public Bitmap getCroppedImage() {
        // imageRect has zero width until layoutImage has run with a non-empty view.
        if (bitmap == null || imageRect.width() <= 0) {
            return null;
        }
        // View-to-bitmap factor. E.g. a 2000x1000 bitmap shown in imageRect (0,250)-(1000,750)
        // gives scale 2. A frame (100,300)-(600,700) then maps to left 200, top 100, width 1000,
        // height 800.
        float scale = bitmap.getWidth() / imageRect.width();
        int left = clamp(Math.round((cropRect.left - imageRect.left) * scale), 0, bitmap.getWidth() - 1);
        int top = clamp(Math.round((cropRect.top - imageRect.top) * scale), 0, bitmap.getHeight() - 1);
        // The upper bound is always at least 1, because left is clamped to at most width - 1, so
        // createBitmap always gets a non-empty area inside the bitmap.
        int width = clamp(Math.round(cropRect.width() * scale), 1, bitmap.getWidth() - left);
        int height = clamp(Math.round(cropRect.height() * scale), 1, bitmap.getHeight() - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        // Fit-inside scale: e.g. a 2000x1000 picture in a 1000x1000 view gives min(0.5, 1) = 0.5,
        // a 1000x500 image centred at (0,250)-(1000,750).
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        // Any frame the user had set is discarded here.
        cropRect.set(imageRect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        // Four strips shade the picture outside the frame; the side strips span only from the
        // frame's top to its bottom, so no area is shaded twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, framePaint);
        // In ON_TOUCH mode the thirds appear only while a corner or the frame is held.
        if (guidelines == GUIDELINES_ON || (guidelines == GUIDELINES_ON_TOUCH && touched != NONE)) {
            float thirdW = cropRect.width() / 3;
            float thirdH = cropRect.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(cropRect.left + thirdW * i, cropRect.top, cropRect.left + thirdW * i, cropRect.bottom, guidePaint);
                canvas.drawLine(cropRect.left, cropRect.top + thirdH * i, cropRect.right, cropRect.top + thirdH * i, guidePaint);
            }
        }
        drawCorner(canvas, corners[0], cropRect.left, cropRect.top, 0, 0);
        drawCorner(canvas, corners[1], cropRect.right, cropRect.top, 1, 0);
        drawCorner(canvas, corners[2], cropRect.left, cropRect.bottom, 0, 1);
        drawCorner(canvas, corners[3], cropRect.right, cropRect.bottom, 1, 1);
    }

    private void drawCorner(Canvas canvas, Bitmap corner, float x, float y, int alignRight, int alignBottom) {
        if (corner != null) {
            // alignRight and alignBottom shift the bitmap by its own size, so every corner bitmap
            // lies inside the frame and touches its corner.
            canvas.drawBitmap(corner, x - corner.getWidth() * alignRight, y - corner.getHeight() * alignBottom, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touched = hitTest(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                // Returning false for a touch outside the frame means the view receives no further
                // events of that gesture.
                return touched != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touched == NONE) {
                    return false;
                }
                // Moves by the change since the last event rather than to an absolute position, so
                // a moved frame keeps its offset from the finger.
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = NONE;
                invalidate();
                return true;
            default:
                return false;
        }
    }

    private int hitTest(float x, float y) {
        // A corner reacts within radius px both horizontally and vertically; radius is 48 or the
        // top-left bitmap's width, whichever is larger.
        float radius = Math.max(48f, corners[0] == null ? 0 : corners[0].getWidth());
        float[][] points = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.left, cropRect.bottom}, {cropRect.right, cropRect.bottom}};
        // Corners are tried first and in index order, so where zones overlap, e.g. a 40x40 frame
        // with radius 48, the top-left corner wins over the others and over MOVE.
        for (int i = 0; i < points.length; i++) {
            if (Math.abs(x - points[i][0]) <= radius && Math.abs(y - points[i][1]) <= radius) {
                return i;
            }
        }
        return cropRect.contains(x, y) ? MOVE : NONE;
    }

    private void drag(float dx, float dy) {
        if (touched == MOVE) {
            // The shift is limited to the room left on each side, e.g. 10 px to the left edge
            // turns dx -25 into -10, so the frame keeps its size.
            dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
            dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            return;
        }
        // The frame's current ratio, with the height floored at 1 to avoid dividing by zero.
        float ratio = cropRect.width() / Math.max(1f, cropRect.height());
        // Indices 0 and 2 are the left corners; 0 and 1 are the top ones.
        boolean left = touched == 0 || touched == 2;
        boolean top = touched == 0 || touched == 1;
        if (fixedAspectRatio) {
            // grow is the outward horizontal movement, positive when the frame widens.
            float grow = left ? -dx : dx;
            // The largest widening allowed by the horizontal room and by the vertical room
            // converted to width through the ratio.
            float maxGrow = Math.min(left ? cropRect.left - imageRect.left : imageRect.right - cropRect.right,
                    (top ? cropRect.top - imageRect.top : imageRect.bottom - cropRect.bottom) * ratio);
            // The most shrinking allowed before either side drops below MIN_SIZE.
            float minGrow = Math.max(MIN_SIZE - cropRect.width(), (MIN_SIZE - cropRect.height()) * ratio);
            grow = Math.min(maxGrow, Math.max(minGrow, grow));
            dx = left ? -grow : grow;
            // Height follows width: e.g. a 200x100 frame (ratio 2) dragged 30 px right by its
            // bottom-right corner gets dx 30 and dy 15; the finger's vertical movement is ignored.
            dy = (top ? -grow : grow) / ratio;
        }
        if (left) {
            // Each moved edge stays inside the picture and at least MIN_SIZE from the opposite
            // edge.
            cropRect.left = Math.max(imageRect.left, Math.min(cropRect.right - MIN_SIZE, cropRect.left + dx));
        } else {
            cropRect.right = Math.min(imageRect.right, Math.max(cropRect.left + MIN_SIZE, cropRect.right + dx));
        }
        if (top) {
            cropRect.top = Math.max(imageRect.top, Math.min(cropRect.bottom - MIN_SIZE, cropRect.top + dy));
        } else {
            cropRect.bottom = Math.min(imageRect.bottom, Math.max(cropRect.top + MIN_SIZE, cropRect.bottom + dy));
        }
    }
}
