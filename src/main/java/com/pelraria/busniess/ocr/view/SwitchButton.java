/*
 * Keeps one boolean and draws from it. A click flips it through setChecked, so taps and code share
 * one path: skip if unchanged, redraw, then notify. The size defaults to 44 x 24 dp unless the
 * parent's spec decides otherwise.
 */
package com.pelraria.busniess.ocr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap toggles it; the listener hears
 * every change, from a tap or from setChecked.
 */
public class SwitchButton extends View {

    private static final int COLOR_ON = Color.parseColor("#417FF9");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(v -> setChecked(!checked));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value does nothing and fires no callback. A listener that calls
        // setChecked with the value it was given therefore does not loop.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize takes the default under wrap_content, the given size under an exact spec,
        // and the smaller of the two under at-most; e.g. 44 dp is 132 px at density 3.
        int width = resolveSize((int) (44 * density), widthMeasureSpec);
        int height = resolveSize((int) (24 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The track is at most 1.8 times its height, and it sits against the right padding edge
        // when the view is wider than that.
        float trackWidth = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), height * 1.8f);
        float left = getWidth() - getPaddingRight() - trackWidth;
        track.set(left, getPaddingTop(), left + trackWidth, getPaddingTop() + height);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, height / 2, height / 2, paint);
        // The thumb's radius is half the height less 8% of the height, which leaves a rim of track
        // around it. Its centre sits half a height in from the end for the current state.
        float radius = height / 2 - height * 0.08f;
        float cx = checked ? track.right - height / 2 : track.left + height / 2;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, track.centerY(), radius, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
