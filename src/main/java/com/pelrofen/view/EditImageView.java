/*
 * Shows a bitmap with a draggable four-corner crop region (an LSHightlightRegion) drawn over it,
 * and converts that region between view coordinates and bitmap coordinates through the image
 * matrix. setRegion multiplies incoming points by a scale, maps them into the view and passes them
 * to the region. getRegion and getRegionF do the reverse: they invert the matrix and divide by the
 * same stored scale. Touch handling picks a corner or an edge on ACTION_DOWN, moves it on
 * ACTION_MOVE (edges are limited by ScannerEngine.adjustBound), and on ACTION_UP reorders the
 * corners and notifies the listener. A region saved on orientation change, or the last region set,
 * is reapplied on the next layout pass that changes size.
 */
package com.pelrofen.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelrofen.scanner.ScannerEngine;

import java.util.Arrays;

public class EditImageView extends ImageViewTouchBase implements MyDispatchListener {

    private static final String TAG = "ImageEditView";
    /**
     * Drag modes, chosen on ACTION_DOWN by what part of the region was hit. ACTION_UP sets the
     * mode back to MODE_MOVE_NULL, so later moves do nothing until the next hit.
     */
    private static final int MODE_MOVE_NULL = 0;
    private static final int MODE_MOVE_POINT = 1;
    private static final int MODE_MOVE_BORDER = 2;
    private static final int MODE_MOVE_REGION = 3;

    private Bitmap bitmap_enhanced;

    private int mMode = MODE_MOVE_NULL;
    /**
     * When false, touches go straight to the base class, and onLayout does not restore the last
     * region.
     */
    private boolean mRegonVisible = true;


    private float oldx;
    private float oldy;
    private LSHightlightRegion mCropRegion;
    /**
     * Points and scale from the last setRegion call that kept the region visible. setLastRegion
     * reapplies them after a layout change.
     */
    private float[] mLastRegion;

    private int height = 0;
    private float mLastScale;

    private float mBeforeScale;
    /**
     * Recomputed by setRegion as 20 / scale, e.g. a scale of 0.5 gives 40.
     */
    private int mAbsorbDist = 20;

    /**
     * Holds {width, height}, which setFullRegion and isCanTrim both read. Until setRawImageBounds
     * is called it stays null.
     */
    private int[] mRawImageBounds;

    /**
     * Set in onConfigurationChanged and cleared by the next onLayout that reports a change, so
     * only that one layout uses the snapshot in mBeforeChangeRegion.
     */
    private boolean mIsAfterOrientationChanged = false;

    /**
     * Reused by every onDraw call instead of allocating a new rectangle each frame.
     */
    Rect mTempRect = new Rect();
    RectF mTempRectF = new RectF();

    private int mCurrentOrientation;

    public EditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewLayerType();
    }

    public EditImageView(Context context) {
        super(context);
        initViewLayerType();
    }

    /**
     * On API levels above 11 this forces a software layer. It also records the starting
     * orientation so that onConfigurationChanged can tell a real rotation from other configuration
     * changes.
     */
    private void initViewLayerType() {
        if (Build.VERSION.SDK_INT > 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mCurrentOrientation = getResources().getConfiguration().orientation;
    }

    /**
     * Requires setDrapPoint to have created the region first, because mCropRegion is dereferenced
     * without a null check.
     */
    public boolean isRegionAvailable() {
        return mCropRegion.isAvailable();
    }

    private Paint mPaint;

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    private float[] mBeforeChangeRegion;

    /**
     * The region is saved divided by the scale (getRegionF(false)), and the scale is saved with
     * it. The image matrix is rebuilt after the relayout, so the view-space points would no longer
     * match; onLayout maps the saved points through the new matrix.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mCurrentOrientation != newConfig.orientation) {
            mCurrentOrientation = newConfig.orientation;
            mIsAfterOrientationChanged = true;

            mBeforeChangeRegion = getRegionF(false);
            mBeforeScale = mScale;
        }
    }

    /**
     * If the base draw throws, the error is logged and the overlay is skipped for that frame
     * instead of crashing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception ex) {
            Log.e(TAG, "Exception=", ex);
            return;
        }

        final float offset = getOffset();
        canvas.save();
        if (mBitmapDisplayed != null && mBitmapDisplayed.getBitmap() != null) {
            // The clip is the bitmap rectangle widened by getOffset on every side, so corner
            // handles at the edge are not cut off. For a 1000x800 bitmap with offset 10 the clip
            // starts as (-10,-10,1010,810) in bitmap pixels and is then mapped into view space.
            mTempRectF.set(0 - offset, 0 - offset, mBitmapDisplayed.getBitmap().getWidth() + offset, mBitmapDisplayed.getBitmap().getHeight() + offset);
            getImageViewMatrix().mapRect(mTempRectF);
            canvas.clipRect(mTempRectF);
        }


        // The colour and the point flag are pushed to the region on every draw, so their setters
        // only need to store the value and call invalidate.
        if (mCropRegion != null) {
            mCropRegion.setLinePaintColor(mLinePaintColor);
            mCropRegion.enableDrawPoints(mEnableDrawPoints);
            if (mBitmapDisplayed != null && mBitmapDisplayed.getBitmap() != null) {
                mCropRegion.draw(canvas);
            }
        }
        canvas.restore();

        // The enhanced bitmap is drawn with the image matrix, clipped to the band from the view
        // top down to height, with an optional divider line just below that band.
        if (bitmap_enhanced != null) {
            mTempRect.set(0, 0, getWidth(), height);
            canvas.save();
            canvas.clipRect(mTempRect);
            canvas.drawBitmap(bitmap_enhanced, getImageMatrix(), null);
            canvas.restore();
            if (mPaint != null)
                canvas.drawLine(0, height + 1, getWidth(),
                        height + 1, mPaint);
        }

    }

    /**
     * The scale from the latest setRegion call. getRegion, getRegionF and the border drag all
     * divide by it to turn bitmap pixels back into the caller's units.
     */
    private float mScale;

    /**
     * @param scale factor applied to the region points before mapping them to the view
     */
    private void setRegion(float[] r, float scale, boolean keppVisble) {
        // r must hold at least 8 values (x,y for four corners), and mBitmapDisplayed must be
        // non-null. A corner (100,50) with scale 0.5 becomes (50,25) in bitmap pixels and is then
        // mapped into view space. The bitmap bounds, also mapped into view space, are passed to
        // the region as its limit; with no bitmap that limit is an empty rectangle at the origin.
        // mScale and mAbsorbDist are updated even when keppVisble is false.
        Log.e(TAG, "setRegion: " + Arrays.toString(r));
        float[] tmpPoint = new float[8];
        for (int i = 0; i < tmpPoint.length; i++) {
            tmpPoint[i] = r[i] * scale;
        }
        Matrix m = new Matrix(getImageMatrix());
        m.mapPoints(tmpPoint);

        int oriWidth = 0;
        int oriHeight = 0;
        RectF rawImgRegion = new RectF();
        if (mBitmapDisplayed.getBitmap() != null) {
            oriWidth = mBitmapDisplayed.getBitmap().getWidth();
            oriHeight = mBitmapDisplayed.getBitmap().getHeight();
        }

        rawImgRegion.set(0, 0, oriWidth, oriHeight);
        m.mapRect(rawImgRegion);

        if (mCropRegion != null) {
            mCropRegion.setup(rawImgRegion, tmpPoint);
        }

        if (keppVisble) {
            mRegonVisible = true;
            mLastRegion = r;
            mLastScale = scale;
        } else {
            mRegonVisible = false;
        }

        invalidate();

        mScale = scale;

        mAbsorbDist = (int) (20.0F / scale);
    }


    /**
     * The corners run from top-left clockwise, using the last pixel index. Bounds {2000,1500} give
     * (0,0), (1999,0), (1999,1499), (0,1499). If setRawImageBounds was never called, all eight
     * values stay 0 and the region collapses to one point.
     */
    public void setFullRegion(float scale, String mode) {
        float[] r = new float[8];
        if (mRawImageBounds != null) {
            r[0] = 0;
            r[1] = 0;
            r[2] = mRawImageBounds[0] - 1;
            r[3] = 0;
            r[4] = mRawImageBounds[0] - 1;
            r[5] = mRawImageBounds[1] - 1;
            r[6] = 0;
            r[7] = mRawImageBounds[1] - 1;
        }
        setRegion(r, scale, true);

    }

    public void setRegion(float[] r, float scale) {
        setRegion(r, scale, true);
    }

    public boolean isRegionVisible() {
        return mRegonVisible;
    }


    /**
     * Reapplies the stored points through the current image matrix, so the region follows the
     * image after a relayout.
     */
    private void setLastRegion() {
        if (mRegonVisible && mLastRegion != null) {
            setRegion(mLastRegion, mLastScale, true);
        }
    }

    /**
     * Runs only when the size or position changed. Right after a rotation, the snapshot taken
     * before the change is preferred; otherwise the last kept region is reapplied.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            if (mIsAfterOrientationChanged) {
                if (mRegonVisible && mBeforeChangeRegion != null) {
                    setRegion(mBeforeChangeRegion, mBeforeScale, true);
                } else {
                    setLastRegion();
                }
                mIsAfterOrientationChanged = false;
                Log.d(TAG, "onLayout after orientation changed");
            } else {
                setLastRegion();
            }
        }
    }


    /**
     * The region is read before the bitmap is replaced, because getRegionF depends on the old
     * matrix. The saved points are then applied unchanged through the new matrix at the same
     * scale; this method applies no rotation to the points themselves.
     */
    public void rotate(RotateBitmap bitmap, boolean keepRegion) {
        float[] r = getRegionF(false);
        setImageRotateBitmapResetBase(bitmap, true);
        setRegion(r, mScale, keepRegion);
    }


    /**
     * Inverse of the image matrix, recomputed on every touch event. It maps view coordinates back
     * to bitmap pixels.
     */
    private Matrix mMatrix = new Matrix();

    /**
     * Set only when a drag actually changed the region. It makes ACTION_UP reorder the corners and
     * call onCornorChanged, and makes dispatchTouchEvent keep the parent from intercepting.
     */
    private boolean bUpdateHL = false;
    private boolean mEnableMove = true;
    private boolean mEnableDrawPoints = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The early returns run in order: a hidden region defers to the base class, and disabled
        // moving or a missing region returns false so the event is not consumed.
        if (!mRegonVisible) {
            return super.onTouchEvent(event);
        }
        if (!mEnableMove) {
            return false;
        }
        if (mCropRegion == null) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();

        // Matrix.invert returns false and leaves its target untouched when the matrix cannot be
        // inverted. The reset therefore leaves an identity mapping instead of the previous event's
        // inverse.
        mMatrix.reset();
        getImageMatrix().invert(mMatrix);
        float[] arrayOfFloat = new float[2];
        int action = event.getAction();


        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int nAreaIndex;
                nAreaIndex = mCropRegion.getHit(x, y);
                if ((nAreaIndex >= 1) && (nAreaIndex <= 4)) {//对应的是点
                    mMode = MODE_MOVE_POINT;
                    oldx = x;
                    oldy = y;

                    {//选中点
                        // onClickPoint receives p.x and p.y exactly as getPoint returns them.
                        Point p = mCropRegion.getPoint();
                        if (p != null) {
                            arrayOfFloat[0] = p.x;
                            arrayOfFloat[1] = p.y;
                            mMatrix.mapPoints(arrayOfFloat);
                            if (mCornorChangeListener != null)
                                mCornorChangeListener.onClickPoint(p.x, p.y);
                        }
                    }
                    mChildProcess = true;
                } else if ((nAreaIndex >= 5) && (nAreaIndex <= 8)) {//对应的是线
                    mMode = MODE_MOVE_BORDER;
                    oldx = x;
                    oldy = y;
                    mChildProcess = true;
                } else {
                    mChildProcess = false;
                }
                // onPreMove is sent on every down, including one that hit neither a corner nor an
                // edge.
                if (mCornorChangeListener != null)
                    mCornorChangeListener.onPreMove();
                break;

            case MotionEvent.ACTION_UP:
                // Reordering after a real change restores a consistent corner order for getRegion
                // and later hit tests.
                if (bUpdateHL) {
                    if (mCornorChangeListener != null) {
                        mCornorChangeListener.onCornorChanged();
                        bUpdateHL = false;
                    }
                    mCropRegion.reorderRegion();
                    invalidate();
                }
                mMode = MODE_MOVE_NULL;
                if (mCornorChangeListener != null)
                    mCornorChangeListener.onPostMove();
                break;

            case MotionEvent.ACTION_MOVE:
                // oldx and oldy are updated after each move, so each step moves the corner by the
                // difference from the previous event: down at (100,100) then a move to (104,97)
                // shifts it by (4,-3). The repainted area is the union of the region's bounds
                // before and after the move.
                if (mMode == MODE_MOVE_POINT) {
                    arrayOfFloat[0] = x;
                    arrayOfFloat[1] = y;
                    mMatrix.mapPoints(arrayOfFloat);
                    Rect rect2 = getDirtyRect();
                    mCropRegion.movePointBy(x - oldx, y - oldy);
                    Rect rect3 = getDirtyRect();
                    rect3.union(rect2);
                    invalidate(rect3);

                    Point p = mCropRegion.getPoint();
                    if (p != null) {
                        arrayOfFloat[0] = p.x;
                        arrayOfFloat[1] = p.y;
                        mMatrix.mapPoints(arrayOfFloat);
                        if (x - oldx != 0 || y - oldy != 0) {
                            bUpdateHL = true;
                        }

                        if (mCornorChangeListener != null)
                            mCornorChangeListener.onClickPoint(p.x, p.y);
                    }
                    oldx = x;
                    oldy = y;
                } else if (mMode == MODE_MOVE_BORDER) {
                    //确保所有点都要落在图片上面
                    arrayOfFloat[0] = x;
                    // The touch point and the dragged border's points are mapped to bitmap pixels,
                    // then divided by mScale into the units passed to ScannerEngine.adjustBound.
                    arrayOfFloat[1] = y;
                    mMatrix.mapPoints(arrayOfFloat);

                    float[] regionPoints = mCropRegion.getDragBorderPonits();

                    mMatrix.mapPoints(regionPoints);


                    //region
                    int[] tmpRegionReal = new int[8];
                    for (int i = 0; i < tmpRegionReal.length; i++) {
                        tmpRegionReal[i] = Math.round(regionPoints[i] / mScale);
                    }
                    int[] adjustRegion = new int[8];
                    int[] pRawImageBounds = {
                            Math.round(arrayOfFloat[0] / mScale),
                            Math.round(arrayOfFloat[1] / mScale)
                    };

                    int oriWidth = 0;
                    int oriHeight = 0;
                    if (mBitmapDisplayed.getBitmap() != null) {
                        oriWidth = mBitmapDisplayed.getBitmap().getWidth();
                        oriHeight = mBitmapDisplayed.getBitmap().getHeight();
                    }

                    // The finger must lie within the bitmap widened by PEAKSIZE on each side;
                    // outside it the move is ignored.
                    mImgRectF.set(-LSHightlightRegion.PEAKSIZE, -LSHightlightRegion.PEAKSIZE, oriWidth + LSHightlightRegion.PEAKSIZE, oriHeight + LSHightlightRegion.PEAKSIZE);


                    if (mImgRectF.contains(arrayOfFloat[0], arrayOfFloat[1])) {

                        int code = ScannerEngine.adjustBound(tmpRegionReal,
                                pRawImageBounds, adjustRegion, 0);

                        // With a negative code the border is moved by the raw delta. oldx and oldy
                        // are not updated here, so the next delta is measured from the last
                        // accepted position.
                        if (code < 0) {
                            Rect rect2 = getDirtyRect();
                            mCropRegion.moveBorderByOffset(x - oldx, y - oldy);
                            Rect rect3 = getDirtyRect();
                            rect3.union(rect2);
                            invalidate(rect3);
                        } else {
                            for (int i = 0; i < tmpRawImageRegion.length; i++) {
                                tmpRawImageRegion[i] = tmpRegionReal[i];
                            }
                            // Adjusted points are scaled back into bitmap pixels: an adjusted x of
                            // 300 with mScale 0.5 becomes 150.
                            float[] clampedPoints = new float[8];
                            for (int i = 0; i < clampedPoints.length; i++) {
                                clampedPoints[i] = adjustRegion[i] * mScale;
                            }

                            // Any coordinate outside the image in adjusted units is pinned to 0 or
                            // to the bitmap's width or height in pixels. For a 1000-pixel-wide
                            // bitmap at mScale 0.5 the limit is 2000, so an adjusted x of 2050 is
                            // set to 1000.
                            mImgRectF.set(0, 0, oriWidth / mScale, oriHeight / mScale);
                            for (int i = 0; i < 8; i += 2) {
                                if (!mImgRectF.contains(adjustRegion[i], adjustRegion[i + 1])) {
                                    if (adjustRegion[i] < 0) {
                                        clampedPoints[i] = 0;
                                    }
                                    if (adjustRegion[i] > oriWidth / mScale) {
                                        clampedPoints[i] = oriWidth;
                                    }
                                    if (adjustRegion[i + 1] < 0) {
                                        clampedPoints[i + 1] = 0;
                                    }
                                    if (adjustRegion[i + 1] > oriHeight / mScale) {
                                        clampedPoints[i + 1] = oriHeight;
                                    }
                                }
                            }

                            // The clamped bitmap-pixel points are mapped into view space before
                            // the region takes them.
                            Matrix test = new Matrix(getImageMatrix());
                            test.mapPoints(clampedPoints);
                            Rect rect2 = getDirtyRect();
                            mCropRegion.updateRegion(clampedPoints);
                            Rect rect3 = getDirtyRect();
                            rect3.union(rect2);
                            invalidate(rect3);
                            bUpdateHL = true;

                            oldx = x;
                            oldy = y;
                        }
                    }
                } else if (mMode == MODE_MOVE_REGION) {
                    mCropRegion.move(x - oldx, y - oldy);

                    oldx = x;
                    oldy = y;
                    Log.e(TAG, "MODE_MOVE_REGION");
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mCornorChangeListener != null)
                    mCornorChangeListener.onPostMove();
                break;
        }


        // Every event that passes the early returns is consumed, even a down that hit nothing, so
        // this view receives the rest of the gesture.
        return true;
    }

    /**
     * Returns the bitmap bounds in view coordinates, with each edge truncated toward zero, or null
     * when no bitmap is shown.
     */
    Rect getDisplayedBitmapRect() {
        if (mBitmapDisplayed != null && mBitmapDisplayed.getBitmap() != null) {
            RectF bitmapRect = new RectF(0, 0, mBitmapDisplayed.getBitmap().getWidth(), mBitmapDisplayed.getBitmap().getHeight());
            getImageViewMatrix().mapRect(bitmapRect);
            return new Rect((int) bitmapRect.left, (int) bitmapRect.top, (int) bitmapRect.right,
                    (int) bitmapRect.bottom);
        } else {
            return null;
        }
    }

    /**
     * Builds the bounding box of the four drawn corners in view space, widened by getOffset on
     * every side. Corners with x 10..200 and y 20..300 and an offset of 15 give (-5,5,215,315). A
     * new Rect is returned each time, so the callers' union calls change only their own copy.
     */
    private Rect getDirtyRect() {
        float[] tempRegion = mCropRegion.getDrawRegion();
        //四个顶点坐标
        //left
        float minXPosition = tempRegion[0];
        for (int i = 0; i < tempRegion.length; i = i + 2) {
            if (tempRegion[i] < minXPosition) {
                minXPosition = tempRegion[i];
            }
        }
        //right
        float maxXPosition = tempRegion[0];
        for (int i = 0; i < tempRegion.length; i = i + 2) {
            if (tempRegion[i] > maxXPosition) {
                maxXPosition = tempRegion[i];
            }
        }
        //top
        float minYPosition = tempRegion[1];
        for (int i = 1; i < tempRegion.length; i = i + 2) {
            if (tempRegion[i] < minYPosition) {
                minYPosition = tempRegion[i];
            }
        }
        //bottom
        float maxYPosition = tempRegion[1];
        for (int i = 1; i < tempRegion.length; i = i + 2) {
            if (tempRegion[i] > maxYPosition) {
                maxYPosition = tempRegion[i];
            }
        }

        Rect rect = new Rect((int) (minXPosition - getOffset()), (int) (minYPosition - getOffset()), (int) (maxXPosition + getOffset()), (int) (maxYPosition + getOffset()));
        return rect;
    }

    private RectF mImgRectF = new RectF();
    /**
     * Records on each ACTION_DOWN whether the touch hit a corner or an edge.
     */
    private boolean mChildProcess = true;

    /**
     * Returns true only if ScannerEngine.isValidRect returns nonzero and
     * nativeDewarpImagePlaneForSize then returns a size. A missing native library, or null bounds
     * such as mRawImageBounds never set, is caught and gives false.
     */
    private boolean checkCropBounds(int targetSize, int[] rawImageBounds, int[] cropBounds) {
        int[] size = null;
        try {
            int valid = ScannerEngine.isValidRect(cropBounds, rawImageBounds[0], rawImageBounds[1]);
            if (valid == 0) {
                Log.d(TAG, "valid == 0");
            } else {
                size = ScannerEngine.nativeDewarpImagePlaneForSize(targetSize, rawImageBounds[0], rawImageBounds[1], cropBounds);
                Log.d(TAG, "cropBounds " + Arrays.toString(cropBounds));
                if (size != null) {
                    Log.d(TAG, "size " + Arrays.toString(size));
                }
            }
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "UnsatisfiedLinkError ", e);
        } catch (NullPointerException e) {
            Log.e(TAG, "NullPointerException ", e);
        }

        return size != null;
    }


    /**
     * Call order during a gesture: onPreMove on down; onClickPoint on a corner hit and on each
     * corner move; onCornorChanged on up after a change; onPostMove on up or cancel.
     */
    public interface OnCornorChangeListener {
        public void onCornorChanged();

        public void onClickPoint(float x, float y);

        public void onPreMove();

        public void onPostMove();
    }

    private OnCornorChangeListener mCornorChangeListener;

    public void setOnCornorChangeListener(OnCornorChangeListener listener) {
        mCornorChangeListener = listener;
    }

    /**
     * @param bounds {width, height}
     */
    public void setRawImageBounds(int[] bounds) {
        // The array reference itself is kept, so later changes the caller makes to it are seen
        // here.
        mRawImageBounds = bounds;
    }

    /**
     * 设置选中区域线的颜色
     */
    public void setLinePaintColor(int color) {
        mLinePaintColor = color;
    }

    private int mLinePaintColor = 0xFF19BC9C;
    /**
     * Receives the pre-adjustment border points each time adjustBound accepts a border drag.
     */
    private int[] tmpRawImageRegion = new int[8];

    /**
     * Each call creates a new region and drops any earlier points. setRegion then has to supply
     * corners before anything is drawn or can be dragged.
     */
    public void setDrapPoint(int pointType) {
        mCropRegion = new LSHightlightRegion(this, pointType);
    }


    /**
     * Does nothing, and leaves mRegonVisible unchanged, when setDrapPoint has not been called yet.
     */
    public void setRegionVisibility(boolean visibilityForMovePointMode) {
        if (mCropRegion != null) {
            mCropRegion.setVisibility(visibilityForMovePointMode);
            mCropRegion.setInvisible(!visibilityForMovePointMode);

            mRegonVisible = visibilityForMovePointMode;
            invalidate();
        }
    }

    /**
     * 获取图片区域
     *
     * @param origin true keeps the coordinates of the displayed bitmap, false divides them by the scale
     * @return the corner coordinates
     */
    public int[] getRegion(boolean origin) {
        // The drawn corners are inverse-mapped to bitmap pixels, reordered, optionally divided by
        // mScale, and truncated toward zero, so 199.9 becomes 199 and -0.5 becomes 0. Without a
        // region, eight zeros are returned.
        float[] regionDraw = new float[8];
        if (mCropRegion != null)
            regionDraw = mCropRegion.getDrawRegion();

        Matrix matrix = new Matrix();
        Matrix srcMatrix = getImageMatrix();

        srcMatrix.invert(matrix);

        matrix.mapPoints(regionDraw);

        LSHightlightRegion.reorder(regionDraw);

        if (!origin) {
            for (int i = 0; i < 8; i++) {
                regionDraw[i] = regionDraw[i] / mScale;
            }
        }


        int[] region = new int[regionDraw.length];
        for (int i = 0; i < region.length; i++) {
            region[i] = (int) regionDraw[i];

        }
        return region;
    }

    /**
     * Works like getRegion but keeps fractional values and skips reordering, so the corners come
     * back in the region's current drawing order.
     */
    public float[] getRegionF(boolean origin) {
        float[] regionDraw = new float[8];
        if (mCropRegion != null)
            regionDraw = mCropRegion.getDrawRegion();

        Matrix matrix = new Matrix();
        Matrix srcMatrix = getImageMatrix();

        srcMatrix.invert(matrix);

        matrix.mapPoints(regionDraw);

        if (!origin) {
            for (int i = 0; i < 8; i++) {
                regionDraw[i] = regionDraw[i] / mScale;
            }
        }
        return regionDraw;
    }

    /**
     * Checks the current region, in raw-image units, against mRawImageBounds through
     * checkCropBounds.
     */
    public boolean isCanTrim(int targetSize) {
        int[] tmpRegion;
        tmpRegion = getRegion(false);
        return checkCropBounds(targetSize, mRawImageBounds, tmpRegion);
    }

    /**
     * Shows the bitmap with no rotation and resets the base matrix. Any existing region keeps its
     * view-space points until setRegion is called again.
     */
    public void loadDrawBitmap(Bitmap bitmap) {
        setImageRotateBitmapResetBase(new RotateBitmap(bitmap, 0), true);
    }

    public void showDrawPoints(boolean show) {

        mEnableDrawPoints = show;
        invalidate();
    }

    public void enableMovePoints(boolean enable) {
        mEnableMove = enable;
    }


    /**
     * Whether events pass on to children follows the same flag as corner dragging.
     */
    @Override
    public boolean isDispatchEvent2Children() {
        return mEnableMove;
    }

    /**
     * A down always asks the parent not to intercept, so the parent cannot take the gesture before
     * a drag starts. During moves the request is kept only while bUpdateHL shows the region has
     * changed; otherwise the parent may intercept. getParent() must be non-null, so the view has
     * to be attached.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (bUpdateHL) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

}
