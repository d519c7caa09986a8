/*
 * Turns raw multi-pointer touch events into begin, scale and end callbacks. Each event recomputes
 * a focus point and a finger span from the pointers still down; these feed getFocusX, getFocusY
 * and getScaleFactor while the listener runs. prevSpan and currSpan are the shared state: they are
 * reset whenever a finger is added or lifted, and advance only when the listener accepts a scale
 * step.
 */
package com.pelraria.busniess.ocr.doodle.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A two-finger scale detector with a settable minimum and maximum finger span. The span is twice
 * the mean distance of the pointers from their focus, as android.view.ScaleGestureDetector
 * measures it; a scale starts once the span reaches the minimum span.
 */
public class ScaleGestureHelper {

    public interface ScaleGestureListener {
        boolean onScale(ScaleGestureHelper detector);

        boolean onScaleBegin(ScaleGestureHelper detector);

        void onScaleEnd(ScaleGestureHelper detector);
    }

    private final ScaleGestureListener listener;
    private int minSpan;
    /**
     * Zero or less means the span is not capped.
     */
    private int maxSpan;
    private boolean inProgress;
    private float focusX;
    private float focusY;
    private float currSpan;
    private float prevSpan;

    public ScaleGestureHelper(Context context, ScaleGestureListener listener) {
        this.listener = listener;
        // By default a scale starts only once the fingers are two touch-slops apart.
        this.minSpan = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
    }

    public void setMinSpan(int minSpan) {
        this.minSpan = minSpan;
    }

    public void setMaxSpan(int maxSpan) {
        this.maxSpan = maxSpan;
    }

    /** This detector has no quick (double-tap and drag) scale, so there is nothing to switch. */
    public void setQuickScaleEnabled(boolean enabled) {
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getScaleFactor() {
        // Returns 1 before any span is recorded. prevSpan moves on only when onScale returns true,
        // so a listener that returns false sees the change build up from the last accepted span.
        return prevSpan > 0 ? currSpan / prevSpan : 1f;
    }

    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        final boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
        // On ACTION_POINTER_UP the lifted finger is still in the event, so its index is skipped
        // and div counts only the fingers that remain.
        final int skipIndex = pointerUp ? event.getActionIndex() : -1;
        final int count = event.getPointerCount();
        final int div = pointerUp ? count - 1 : count;

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || (pointerUp && div < 2)) {
            if (inProgress) {
                listener.onScaleEnd(this);
                inProgress = false;
            }
            return true;
        }
        if (div < 2) {
            return true;
        }

        float sumX = 0, sumY = 0;
        for (int i = 0; i < count; i++) {
            if (i == skipIndex) continue;
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        float fx = sumX / div;
        float fy = sumY / div;
        float devSumX = 0, devSumY = 0;
        for (int i = 0; i < count; i++) {
            if (i == skipIndex) continue;
            devSumX += Math.abs(event.getX(i) - fx);
            devSumY += Math.abs(event.getY(i) - fy);
        }
        // Each axis span is twice the mean distance from the focus. For example, fingers at (0, 0)
        // and (300, 400) give a focus of (150, 200), spans of 300 and 400, and a span of 500,
        // which is their distance apart.
        float spanX = devSumX / div * 2;
        float spanY = devSumY / div * 2;
        float span = (float) Math.hypot(spanX, spanY);
        if (maxSpan > 0 && span > maxSpan) {
            span = maxSpan;
        }
        focusX = fx;
        focusY = fy;

        boolean configChanged = action == MotionEvent.ACTION_POINTER_DOWN || pointerUp;
        if (configChanged) {
            // A finger came or went: the span starts again from the new pointer set.
            currSpan = prevSpan = span;
        }
        // If onScaleBegin returns false, the scale is not started, and the next event that still
        // meets minSpan asks again.
        if (!inProgress && span >= minSpan) {
            currSpan = prevSpan = span;
            inProgress = listener.onScaleBegin(this);
        }
        // Only moves report a scale; pointer changes just reset the spans, so adding or lifting a
        // finger does not cause a jump in scale.
        if (action == MotionEvent.ACTION_MOVE) {
            currSpan = span;
            if (inProgress && listener.onScale(this)) {
                prevSpan = currSpan;
            }
        }
        return true;
    }
}
