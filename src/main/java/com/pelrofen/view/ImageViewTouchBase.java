/*
 * Displays a rotatable bitmap scaled to fit inside the view minus a margin on every side, with a
 * second matrix for user zoom and pan stacked on top. The fit matrix is rebuilt from the current
 * view size whenever layout, the margin or the picture changes. Each rebuild ends by handing base
 * followed by the user matrix to the ImageView. onLayout records the size that later rebuilds use;
 * before the first layout the fit falls back to getWidth and getHeight.
 */
package com.pelrofen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that shows a RotateBitmap fitted and centred in the view (the base matrix) with
 * an extra user matrix on top; getImageViewMatrix is what maps bitmap pixels to the screen.
 * The offset is the margin kept around the picture for the corner handles of the crop views.
 */
public class ImageViewTouchBase extends AppCompatImageView {

    protected final RotateBitmap mBitmapDisplayed = new RotateBitmap(null, 0);
    protected final Matrix mBaseMatrix = new Matrix();
    protected final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused output of getImageViewMatrix; each call overwrites it, so a caller that keeps the
     * returned matrix must copy it first.
     */
    private final Matrix mDisplayMatrix = new Matrix();
    private float mOffset;
    /**
     * -1 until the first onLayout; until then getProperBaseMatrix reads the view's own size
     * instead.
     */
    private int mThisWidth = -1;
    private int mThisHeight = -1;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the ImageView draw with the matrix passed to setImageMatrix
        // rather than fitting the picture itself.
        setScaleType(ScaleType.MATRIX);
    }

    public float getOffset() {
        return mOffset;
    }

    public void setOffset(float offset) {
        mOffset = offset;
        if (mBitmapDisplayed.getBitmap() != null) {
            getProperBaseMatrix(mBitmapDisplayed, mBaseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mThisWidth = right - left;
        mThisHeight = bottom - top;
        if (mBitmapDisplayed.getBitmap() != null) {
            getProperBaseMatrix(mBitmapDisplayed, mBaseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageRotateBitmapResetBase(new RotateBitmap(bitmap, 0), true);
    }

    /**
     * Calls super directly so that the public override, which routes back into
     * setImageRotateBitmapResetBase, is not entered again.
     */
    private void setImageBitmap(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);
        mBitmapDisplayed.setBitmap(bitmap);
        mBitmapDisplayed.setRotation(rotation);
    }

    /** Shows the bitmap fitted to the view; resetSupp also drops any user zoom/pan. */
    public void setImageRotateBitmapResetBase(RotateBitmap bitmap, boolean resetSupp) {
        if (bitmap.getBitmap() != null) {
            // The fit is worked out from the incoming bitmap before that bitmap becomes
            // mBitmapDisplayed.
            getProperBaseMatrix(bitmap, mBaseMatrix);
            setImageBitmap(bitmap.getBitmap(), bitmap.getRotation());
        } else {
            mBaseMatrix.reset();
            setImageBitmap(null, 0);
        }
        if (resetSupp) {
            mSuppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    /** Bitmap pixels to view pixels: base (fit and rotation) then the user matrix. */
    public Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    /** Fits the rotated bitmap inside the view less the offset on each side, centred. */
    private void getProperBaseMatrix(RotateBitmap bitmap, Matrix matrix) {
        // Worked example: a 1080x1920 view with offset 40 leaves 1000x1840. A 4000x3000 bitmap at
        // rotation 90 counts as 3000x4000, so scale = min(0.333, 0.46) = 0.333. The picture
        // becomes 1000x1333 and is moved to (40, 293).
        float viewWidth = (mThisWidth > 0 ? mThisWidth : getWidth()) - 2 * mOffset;
        float viewHeight = (mThisHeight > 0 ? mThisHeight : getHeight()) - 2 * mOffset;
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        matrix.reset();
        // A zero-sized bitmap, or a margin that takes up the whole view, leaves the identity
        // matrix.
        if (w <= 0 || h <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float scale = Math.min(viewWidth / w, viewHeight / h);
        // Rotation comes first, so the scale and centring below work on the rotated size.
        matrix.postConcat(bitmap.getRotateMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate(mOffset + (viewWidth - w * scale) / 2f, mOffset + (viewHeight - h * scale) / 2f);
    }
}
