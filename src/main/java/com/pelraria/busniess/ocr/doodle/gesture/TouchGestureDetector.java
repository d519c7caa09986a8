/*
 * Combines the platform GestureDetector with ScaleGestureHelper so that one listener gets taps,
 * scrolls, flings and pinch scaling, plus its own scroll-begin, scroll-end and up callbacks. Both
 * detectors report to a private GestureForwarder. The forwarder tracks whether a scroll or a scale
 * is under way in the current gesture, creates the begin and end calls, and then passes each event
 * on to the caller's listener. handleTouchEvent feeds every MotionEvent to the scale detector
 * first. It passes the event to the gesture detector only while no scale is in progress. The
 * forwarder's flags are reset on each down event.
 */
package com.pelraria.busniess.ocr.doodle.gesture;

import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A gesture detector that detects scrolling and scaling
 */

public class TouchGestureDetector{
    private final GestureDetector gestureDetector;
    private final ScaleGestureHelper scaleDetector;
    /**
     * One forwarder serves both detectors, so scroll and scale state is shared across them.
     */
    private final GestureForwarder forwarder;

    /**
     * Read only in onScroll, and there it drops scrolls only after a scale has begun in the same
     * gesture.
     */
    private boolean scrollEnabled = true;

    public TouchGestureDetector(Context context, GestureListener listener) {
        forwarder = new GestureForwarder(listener);
        gestureDetector = new GestureDetector(context, forwarder);
        gestureDetector.setOnDoubleTapListener(forwarder);
        scaleDetector = new ScaleGestureHelper(context, forwarder);
        // Below API level 19 the helper's quick-scale setting is left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            scaleDetector.setQuickScaleEnabled(false);
        }
    }

    public void setMinSpan(int minSpan) {
        scaleDetector.setMinSpan(minSpan);
    }

    public void setMaxSpan(int maxSpan) {
        scaleDetector.setMaxSpan(maxSpan);
    }

    public void setLongPressEnabled(boolean isLongPressEnabled) {
        gestureDetector.setIsLongpressEnabled(isLongPressEnabled);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }


    /**
     * Returns true if either detector consumed the event.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        boolean ret=false;
        // Must track gesture end manually
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // The up is forwarded before the detectors see the event, so onUp and any onScrollEnd
            // come before the onFling or onSingleTapUp that the gesture detector reports for that
            // same event.
            forwarder.onUp(event);
        }
        ret |= scaleDetector.onTouchEvent(event);
        // During a pinch the gesture detector gets no events, so no taps or scrolls are reported
        // until the scale ends.
        if (!scaleDetector.isInProgress()) {
            ret |= gestureDetector.onTouchEvent(event);
        }
        return ret;
    }

    /**
     * Default no-op listener: every boolean callback returns false, so a subclass overrides only
     * the events it handles.
     */
    public abstract static class SimpleGestureListener implements GestureListener{
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onScrollBegin(MotionEvent e) {
        }

        @Override
        public void onScrollEnd(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public void onUp(MotionEvent event) {
        }

        @Override
        public boolean onScale(ScaleGestureHelper detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureHelper detector) {
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureHelper detector) {
        }
    }

    /**
     * Merges the platform tap and gesture callbacks with the scale callbacks and adds three of its
     * own, which only the forwarder produces.
     */
    public interface GestureListener extends GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, ScaleGestureHelper.ScaleGestureListener{
        //Triggered when scrolling starts and ends
        void onScrollBegin(MotionEvent e);
        void onScrollEnd(MotionEvent e);
        //Triggered on ACTION_UP, ACTION_CANCEL or ACTION_OUTSIDE
        void onUp(MotionEvent e);
    }

    private class GestureForwarder implements GestureListener {
        private GestureListener listener;
        /**
         * Copy of the latest scroll move event, used as the event for onScrollEnd when a scale
         * cuts a scroll short.
         */
        private MotionEvent lastEvent;
        private boolean scrollStarted = false;
        /**
         * Set at scale begin and cleared only by the next onDown, so it stays true after the pinch
         * ends until the fingers next go down.
         */
        private boolean scaling = false;
        public GestureForwarder(GestureListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new down starts a fresh gesture with no scroll or scale.
            scaling = false;
            scrollStarted = false;
            return listener.onDown(e);
        }

        @Override
        public void onUp(MotionEvent e) {
            // The caller's onUp always fires. A scroll end follows only if a scroll was running
            // and no scale had already ended it.
            listener.onUp(e);
            if (scrollStarted) {
                scrollStarted = false;
                lastEvent = null;
                onScrollEnd(e);
            }
        }

        @Override
        public void onScrollEnd(MotionEvent e) {
            listener.onScrollEnd(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return listener.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return listener.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return listener.onDoubleTapEvent(e);
        }

        @Override
        public boolean onScale(ScaleGestureHelper detector) {
            return listener.onScale(detector);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureHelper detector) {
            // A scale that starts mid-scroll first closes the scroll, using the last move event,
            // so begin and end calls stay paired.
            scaling = true;
            if (scrollStarted) {
                scrollStarted = false;
                onScrollEnd(lastEvent);
            }
            return listener.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureHelper detector) {
            listener.onScaleEnd(detector);
        }

        @Override
        public void onScrollBegin(MotionEvent e) {
            listener.onScrollBegin(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return listener.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            listener.onLongPress(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return listener.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Example: pinch, then lift one finger and drag. With scrolling disabled the drag is
            // ignored until the next down. With it enabled a new scroll begins and gets its own
            // onScrollBegin.
            if (!scrollEnabled && scaling) {
                scrollStarted = false;
                return false;
            }
            // The first scroll callback of a gesture sends onScrollBegin with e1, which is the
            // gesture's down event.
            if (!scrollStarted) {
                scrollStarted = true;
                onScrollBegin(e1);
            }
            lastEvent = MotionEvent.obtain(e2);
            return listener.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            listener.onShowPress(e);
        }
    }
}
