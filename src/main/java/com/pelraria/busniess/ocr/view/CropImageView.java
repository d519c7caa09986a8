/*
 * Keeps the crop corners in the drawable's own coordinates, so they stay valid when the view
 * rescales the page. They are converted to view coordinates only for drawing and hit tests.
 * setCropBitmap chooses the starting corners and reports them as loaded. A touch drags one corner
 * at a time and reports the whole set on release. crop works from the drawable's bitmap and a
 * point set the caller supplies. Listeners always receive copies, so changing their arrays never
 * moves the frame.
 */
package com.pelraria.busniess.ocr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a page fitted to the view with a four-corner crop frame over it. The corners are kept in
 * bitmap pixels in the order top-left, top-right, bottom-right, bottom-left, and can be dragged;
 * crop() cuts the framed quadrilateral out and straightens it to a rectangle.
 */
public class CropImageView extends AppCompatImageView {

    /**
     * Converted with the display density in nearestCorner. A touch farther than this from every
     * corner does not grab one.
     */
    private static final float TOUCH_RADIUS_DP = 24f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path framePath = new Path();
    /**
     * Null until a bitmap is set, and null again after a null bitmap. While it is null, no frame
     * is drawn and no corner can be dragged.
     */
    private Point[] cropPoints;
    private boolean autoScanEnable;
    /**
     * Index 0-3 of the corner being dragged, or -1 when none is.
     */
    private int draggingIndex = -1;
    private OnMoveTouchListener listener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // toView and toBitmap both go through the image matrix that this scale type sets up.
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#417FF9"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.parseColor("#66000000"));
        maskPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnMoveTouchLisener(OnMoveTouchListener listener) {
        this.listener = listener;
    }

    /**
     * With auto scan on, the frame follows the given points or, when none are given, the detected
     * rectangle (left, top, width, height); with it off, or with neither, the whole page is framed.
     */
    public void setAutoScanEnable(boolean autoScanEnable) {
        this.autoScanEnable = autoScanEnable;
    }

    /**
     * Note the parameter order: height, width, top, left. Points given with auto scan on are
     * copied, so the caller's array is not shared.
     */
    public void setCropBitmap(Bitmap bitmap, Point[] points, int height, int width, int top, int left) {
        setImageBitmap(bitmap);
        if (bitmap == null) {
            cropPoints = null;
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (autoScanEnable && points != null && points.length == 4) {
            cropPoints = copy(points);
        } else if (autoScanEnable && width > 0 && height > 0) {
            // The rectangle is clipped at the page's right and bottom edges; e.g. left 100 and
            // width 950 on a 1000-wide page give right 1000.
            int right = Math.min(left + width, w);
            int bottom = Math.min(top + height, h);
            cropPoints = new Point[]{new Point(left, top), new Point(right, top),
                    new Point(right, bottom), new Point(left, bottom)};
        } else {
            cropPoints = fullPoints(w, h);
        }
        invalidate();
        // Fires for every non-null bitmap, whichever of the three branches chose the corners.
        if (listener != null) {
            listener.onCropPointsLoaded(copy(cropPoints));
        }
    }

    /**
     * Cuts the quadrilateral out of the shown bitmap and maps it onto a rectangle as wide as its
     * longer horizontal edge and as high as its longer vertical edge. Null points crop nothing and
     * return the whole bitmap.
     */
    public Bitmap crop(Point[] points) {
        Bitmap source = getBitmap();
        if (source == null) {
            return null;
        }
        if (points == null || points.length != 4) {
            return source;
        }
        // Width is the longer of the top and bottom edges, and height the longer of the left and
        // right edges; e.g. a top edge of 400 and a bottom edge of 380 give 400.
        int outWidth = (int) Math.max(distance(points[0], points[1]), distance(points[3], points[2]));
        int outHeight = (int) Math.max(distance(points[0], points[3]), distance(points[1], points[2]));
        // Corners that collapse together, with edges under one pixel long, truncate to 0 and fall
        // back to the whole bitmap.
        if (outWidth <= 0 || outHeight <= 0) {
            return source;
        }
        float[] src = new float[]{points[0].x, points[0].y, points[1].x, points[1].y,
                points[2].x, points[2].y, points[3].x, points[3].y};
        float[] dst = new float[]{0, 0, outWidth, 0, outWidth, outHeight, 0, outHeight};
        Matrix matrix = new Matrix();
        // Maps the corners in order onto the output rectangle's corners. A frame stored out of
        // order therefore mirrors or twists the result.
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Filtering smooths the resampled pixels. The source is left unchanged, and the result is
        // a new ARGB_8888 bitmap.
        canvas.drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropPoints == null || getDrawable() == null) {
            return;
        }
        // Converted on every frame, so the frame follows any change of the image matrix, such as
        // after a resize.
        float[] pts = toView(cropPoints);
        framePath.reset();
        framePath.moveTo(pts[0], pts[1]);
        framePath.lineTo(pts[2], pts[3]);
        framePath.lineTo(pts[4], pts[5]);
        framePath.lineTo(pts[6], pts[7]);
        framePath.close();
        // Dims everything outside the frame: the view rectangle minus the frame, even-odd filled.
        Path mask = new Path(framePath);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mask, maskPaint);
        canvas.drawPath(framePath, linePaint);
        // Each handle is a filled circle of 8 dp radius, outlined with the frame's stroke.
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < 8; i += 2) {
            canvas.drawCircle(pts[i], pts[i + 1], radius, pointPaint);
            canvas.drawCircle(pts[i], pts[i + 1], radius, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropPoints == null || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that lands near no corner yields -1 and falls through to the image
                // view's own handling.
                draggingIndex = nearestCorner(event.getX(), event.getY());
                if (draggingIndex >= 0) {
                    // Keeps parents such as a pager from taking the gesture while a corner is
                    // dragged. The request is released again on up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (draggingIndex >= 0) {
                    // The finger position is clamped to the drawable's bounds, so a corner can
                    // never be dragged off the page.
                    Point p = toBitmap(event.getX(), event.getY());
                    // Writes into cropPoints directly. Listeners hear of the change only on
                    // release.
                    cropPoints[draggingIndex] = p;
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggingIndex >= 0) {
                    draggingIndex = -1;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (listener != null) {
                        // A cancel is reported like a finished drag, with the corner left where it
                        // was last moved.
                        listener.onCropPointsMoved(copy(cropPoints));
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    private int nearestCorner(float x, float y) {
        float[] pts = toView(cropPoints);
        float limit = TOUCH_RADIUS_DP * getResources().getDisplayMetrics().density;
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            float d = (float) Math.hypot(pts[i * 2] - x, pts[i * 2 + 1] - y);
            // Among the corners within the limit, the closest wins. On a tie, the strict
            // comparison keeps the lower index.
            if (d < limit && d < bestDistance) {
                best = i;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Bitmap pixels to view coordinates, through the image matrix and the padding. */
    private float[] toView(Point[] points) {
        float[] pts = new float[8];
        for (int i = 0; i < 4; i++) {
            pts[i * 2] = points[i].x;
            pts[i * 2 + 1] = points[i].y;
        }
        // The image matrix comes first and the padding second, because the matrix maps into the
        // content area that begins at the padding.
        getImageMatrix().mapPoints(pts);
        for (int i = 0; i < 4; i++) {
            pts[i * 2] += getPaddingLeft();
            pts[i * 2 + 1] += getPaddingTop();
        }
        return pts;
    }

    /** View coordinates to bitmap pixels, kept inside the bitmap. */
    private Point toBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // The exact reverse of toView: padding is removed first, then the inverted matrix is
        // applied.
        getImageMatrix().invert(inverse);
        float[] pt = new float[]{x - getPaddingLeft(), y - getPaddingTop()};
        inverse.mapPoints(pt);
        Drawable d = getDrawable();
        // Clamped to the range 0 to the intrinsic size, so right and bottom corners can sit
        // exactly on the far edge.
        int px = (int) Math.max(0, Math.min(d.getIntrinsicWidth(), pt[0]));
        int py = (int) Math.max(0, Math.min(d.getIntrinsicHeight(), pt[1]));
        return new Point(px, py);
    }

    /**
     * Corners on the page edges; e.g. a 1000 x 1400 page gives (0,0), (1000,0), (1000,1400),
     * (0,1400).
     */
    private static Point[] fullPoints(int w, int h) {
        return new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
    }

    /**
     * Copies element by element and keeps null slots, so a listener never shares Point objects
     * with the view.
     */
    private static Point[] copy(Point[] points) {
        if (points == null) {
            return null;
        }
        Point[] result = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = points[i] == null ? null : new Point(points[i]);
        }
        return result;
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    /**
     * Corner changes: onCropPointsLoaded when a page and its frame are set, onCropPointsMoved when
     * the user lets go of a dragged corner. onCropPointsChanged is for frame updates that are
     * neither.
     */
    public interface OnMoveTouchListener {
        void onCropPointsMoved(Point[] cropPoint);

        void onCropPointsLoaded(Point[] cropPoint);

        void onCropPointsChanged(Point[] cropPoint);
    }
}
