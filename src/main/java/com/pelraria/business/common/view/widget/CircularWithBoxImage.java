/*
 * Draws the image through a circular clip, then strokes a ring just inside that circle. The path
 * and paint are built once and reused on every draw.
 */
package com.pelraria.business.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round image (e.g. an avatar) with a ring around it: the content is clipped to the largest circle
 * that fits the view, and a white border is drawn on its edge.
 */
public class CircularWithBoxImage extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularWithBoxImage(Context context) {
        this(context, null);
    }

    public CircularWithBoxImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // Two density-independent pixels, which is 6 px at density 3.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // A zero-size view has no circle to clip, so the image is drawn plainly.
        if (radius <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Saving first lets restoreToCount remove the clip, so the ring drawn below is not
        // clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        float half = borderPaint.getStrokeWidth() / 2f;
        // Pulling the radius in by half the stroke keeps the whole ring inside the view; with a 6
        // px stroke in a 100 px view, the ring's centre line sits at radius 47.
        canvas.drawCircle(cx, cy, radius - half, borderPaint);
    }
}
