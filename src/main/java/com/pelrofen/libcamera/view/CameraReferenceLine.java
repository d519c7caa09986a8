/*
 * Draws a 3×3 guide grid with two vertical and two horizontal white lines that split the width and
 * height into thirds. The width always comes from the screen width. The height comes from
 * setHeight or, when that is unset, from the view's laid-out height. Visibility changes are
 * forwarded to an optional listener.
 */
package com.pelrofen.libcamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelrofen.view.Utils;

/**
 * 相机参考线:绘制9方格
 */
public class CameraReferenceLine extends View {
    private Paint mLinePaint;
    private int mHeight;

    private OnVisibilityListener onVisibilityListener;

    public CameraReferenceLine(Context context) {
        super(context);
        init();
    }

    public CameraReferenceLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraReferenceLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.parseColor("#FFFFFF"));
        mLinePaint.setStrokeWidth(2);
    }

    public void setHeight(int height) {
        this.mHeight = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = Utils.getScreenWH(getContext()).widthPixels; //屏幕宽
        int h = mHeight; //view高
        int l = w / 3; //宽平均
        // A zero or negative height falls back to getHeight and is cached in mHeight for later
        // draws. If both are 0, the row loop draws nothing.
        if (h <= 0) h = mHeight = getHeight();
        int r = h / 3; //高平均

        //画3列线
        int colIndex = 0;
        // The counter caps each loop at two lines: with w = 1080, l = 360 gives lines at 360 and
        // 720. If w were below 3, l would be 0, and the counter alone would end the loop after two
        // lines at x = 0.
        for (int i = l; i < w && colIndex < 2; i += l, colIndex++) {
            canvas.drawLine(i, 0, i, h, mLinePaint);
        }

        //画3列行
        int rowIndex = 0;
        for (int i = r; i < h && rowIndex < 2; i += r, rowIndex++) {
            canvas.drawLine(0, i, w, i, mLinePaint);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The listener is called after the base class applies the new visibility, with the same
        // constant that was passed in.
        super.setVisibility(visibility);

        if (onVisibilityListener != null) {
            onVisibilityListener.onReferenceLineVisibilityListener(visibility);
        }
    }

    public void setVisibilityListener(OnVisibilityListener onVisibilityListener) {
        this.onVisibilityListener = onVisibilityListener;
    }

    public interface OnVisibilityListener {
        void onReferenceLineVisibilityListener(int visibility);
    }
}
