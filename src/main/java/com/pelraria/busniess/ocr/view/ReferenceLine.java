/*
 * Draws a rule-of-thirds grid as 2px anti-aliased white lines. Two vertical lines split the screen
 * width and two horizontal lines split the given height, which falls back to the screen height.
 */
package com.pelraria.busniess.ocr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.pelrofen.view.Utils;

public class ReferenceLine extends View {

    private Paint paint;


    public ReferenceLine(Context context) {
        super(context);
        initPaint();

    }


    private void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStrokeWidth(2);

    }

    private int height;

    /**
     * Any value of 0 or less makes the next draw use the screen height instead; invalidate()
     * redraws the grid.
     */
    public void setHeight(int height) {
        this.height = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The spacing is based on the screen width, not this view's width.
        int width = Utils.getScreenWH(getContext()).widthPixels;
        int h = width / 3;
        // 未设置高度时使用屏幕高度
        if (height <= 0) {
            // The fallback is stored in the field, so later draws reuse it without looking it up
            // again.
            height = Utils.getScreenWH(getContext()).heightPixels;
        }
        int l = height / 3;
        int ch = 0;
        int i = h;
        // The ch < 2 check limits the grid to two lines. For example, a width of 1081 gives lines
        // at 360 and 720, and the third at 1080 is skipped even though it is less than 1081.
        while (i<width && ch < 2){
            canvas.drawLine(i, 0, i, height, paint);
            ch++;
            i+=h;
        }
        ch = 0;
        i = l;
        while (i < height && ch < 2){
            canvas.drawLine(0, i, width, i, paint);
            ch ++;
            i+=l;
        }
    }

}
