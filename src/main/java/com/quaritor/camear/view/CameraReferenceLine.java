/*
 * Draws a rule-of-thirds grid, two vertical and two horizontal lines splitting the area into nine
 * cells, and reports every visibility change to an optional listener.
 */
package com.quaritor.camear.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;

/**
 * 3x3 reference grid lines.
 */

public class CameraReferenceLine extends View {

    private Paint paint;
    private int height;

    private VisibilityListener visibilityListener;

    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    public CameraReferenceLine(Context context) {
        super(context);
        initPaint();
    }


    public CameraReferenceLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStrokeWidth(2f);
    }

    /**
     * Zero or less makes onDraw fall back to the view's own height.
     */
    public void setHeight(int height){
        this.height=height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width comes from the screen rather than this view; e.g. width 1080 and height 1440 give
        // lines at x 360 and 720 and at y 480 and 960.
        int i1 = ScreenUtils.getScreenWidth();
        int s = i1 / 3;
        // The fallback is stored back into the field, so later draws keep that height even if the
        // view resizes.
        if(height<=0){
            height=getHeight();
        }
        int i2 = height / 3;
        for (int i = 0, x = s; i < 2&&x<i1; i++) {
            canvas.drawLine(x, 0, x, height, paint);
            x += s;
        }
        for (int i = 0, y = i2; i < 2&&y<height; i++) {
            canvas.drawLine(0, y, i1, y, paint);
            y += i2;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility);
        }
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }
}
