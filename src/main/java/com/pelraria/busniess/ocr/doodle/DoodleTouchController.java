/*
 * Receives callbacks from a TouchGestureDetector and drives the DoodleView through its stroke,
 * move and zoom calls. The drawing flag ties one scroll together: onScrollBegin decides once
 * whether the gesture draws or pans, and onScroll follows that choice. onScrollEnd closes the
 * stroke, or the start of a pinch drops it.
 */
package com.pelraria.busniess.ocr.doodle;

import android.view.MotionEvent;

import com.pelraria.busniess.ocr.doodle.gesture.ScaleGestureHelper;
import com.pelraria.busniess.ocr.doodle.gesture.TouchGestureDetector;

/**
 * Turns gestures on a DoodleView into doodle actions: outside edit mode, with drawing enabled, a
 * finger draws a stroke (a tap a dot); otherwise a finger moves the picture. Two fingers zoom it.
 */
public class DoodleTouchController extends TouchGestureDetector.SimpleGestureListener {

    private final DoodleView doodleView;
    /**
     * Separate from the view's edit mode; both must allow drawing for a touch to draw.
     */
    private boolean drawingEnabled = true;
    /**
     * True between a beginStroke and its endStroke or cancelStroke.
     */
    private boolean drawing;
    /**
     * The pinch focus at the previous scale callback, so onScale can move the picture by how far
     * the fingers' centre has travelled.
     */
    private float lastFocusX;
    private float lastFocusY;

    public DoodleTouchController(DoodleView doodleView) {
        this.doodleView = doodleView;
    }

    public void setDrawingEnabled(boolean drawingEnabled) {
        this.drawingEnabled = drawingEnabled;
    }

    /**
     * The picked interaction tool (e.g. a selected stroke), or null for none; this controller has
     * no pickable tools, so there is nothing to keep.
     */
    public void setSelectedTool(Object tool) {
    }

    /**
     * Drops a stroke in progress.
     */
    public void reset() {
        drawing = false;
        doodleView.cancelStroke();
    }

    private boolean canDraw() {
        return drawingEnabled && !doodleView.isEditMode();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onScrollBegin(MotionEvent e) {
        if (canDraw()) {
            drawing = true;
            doodleView.beginStroke(e.getX(), e.getY());
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (drawing) {
            doodleView.extendStroke(e2.getX(), e2.getY());
        } else {
            // The picture moves by the negated distance. If distanceX is the old position minus
            // the new one, a finger moving 10 px right moves the picture 10 px right.
            doodleView.translateBy(-distanceX, -distanceY);
        }
        return true;
    }

    @Override
    public void onScrollEnd(MotionEvent e) {
        if (drawing) {
            drawing = false;
            doodleView.endStroke();
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (canDraw()) {
            // Begins and ends at the same point with no extendStroke between them, so the stroke
            // is a single point.
            doodleView.beginStroke(e.getX(), e.getY());
            doodleView.endStroke();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureHelper detector) {
        // A pinch that starts mid-stroke drops the stroke, so the line drawn by the first finger
        // is not kept.
        if (drawing) {
            drawing = false;
            doodleView.cancelStroke();
        }
        lastFocusX = detector.getFocusX();
        lastFocusY = detector.getFocusY();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureHelper detector) {
        doodleView.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        // Zooms about the focus, then pans by how far the focus moved since the last callback, so
        // the picture follows the fingers while it scales; a focus moving from (100,100) to
        // (110,95) pans by (10,-5).
        doodleView.translateBy(detector.getFocusX() - lastFocusX, detector.getFocusY() - lastFocusY);
        lastFocusX = detector.getFocusX();
        lastFocusY = detector.getFocusY();
        return true;
    }
}
