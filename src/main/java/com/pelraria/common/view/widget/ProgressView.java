package com.pelraria.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded horizontal bar showing a percentage (the used cloud space): gold for members, blue
 * otherwise, on a light gray track.
 */
public class ProgressView extends View {

    private static final int TRACK_COLOR = Color.parseColor("#E6E6E6");
    private static final int NORMAL_COLOR = Color.parseColor("#4A90E2");
    private static final int MEMBER_COLOR = Color.parseColor("#9B7644");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private boolean member;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * progress in percent (0-100, clamped); member picks the member colour.
     */
    public void setProgress(float progress, boolean member) {
        this.progress = Math.max(0, Math.min(100, progress));
        this.member = member;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float radius = h / 2;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setColor(TRACK_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (progress > 0) {
            rect.right = getPaddingLeft() + Math.max(h, w * progress / 100f);
            paint.setColor(member ? MEMBER_COLOR : NORMAL_COLOR);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
