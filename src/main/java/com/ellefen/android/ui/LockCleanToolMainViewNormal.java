/*
 * A swipe-to-dismiss lock-screen panel. It inflates a layout with a shimmer image and a slide
 * area, and it drags its direct children with a ViewDragHelper. A released child either settles
 * fully off-screen, which reports onSlideOut to the SlideListener, or springs back to x = 0.
 * setCallback creates the item view, so it must run before refreshItem, startAnimation or
 * stopAnimation use itemView. The shimmer image must be an AnimationDrawable, because every start
 * and stop casts to it.
 */
package com.ellefen.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.ellefen.android.core.listener.SlideListener;
import com.fenvenex.mediation.R;

public class LockCleanToolMainViewNormal extends LinearLayout {
    private ImageView shimmerView;
    private FrameLayout slideView;
    private LockCleanItemViewNormal itemView;

    private ViewDragHelper dragHelper;
    private SlideListener callback;
    /**
     * Set on release when the child crossed the dismiss threshold. onViewPositionChanged reads it
     * so that slide-out fires only during a dismissing settle, not during a snap-back.
     */
    private boolean dismissed;
    /**
     * The container width when the drag began. Slide-out fires when the child's |left| equals this
     * value, meaning it has fully left the view.
     */
    private int captureWidth;

    private Activity activity;
    private RelativeLayout rootLayout;
    private int minFlingVelocity;
    /**
     * True between startAnimation and stopAnimation. The show methods swap in a new drawable that
     * does not start by itself, so this flag tells them to start it.
     */
    private boolean shimmerRunning = false;

    public LockCleanToolMainViewNormal(@NonNull Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void computeScroll() {
        // Each call moves the settling child one step. While more frames remain, re-posting an
        // invalidate keeps computeScroll running every frame until the child reaches its target.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Lets the helper take the gesture from child views once it sees a drag starting.
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture (moves and the final up) flowing to the
        // helper, even when no child consumed the down event.
        return true;
    }

    public void showChargeShimmer() {
        shimmerView.setImageResource(R.drawable.moke_screen_charge_shimmer);
        // The new image only animates if the shimmer was already running; otherwise it waits for
        // startAnimation.
        if (shimmerRunning) {
            ((AnimationDrawable) shimmerView.getDrawable()).start();
        }
    }

    public void showShimmer() {
        shimmerView.setImageResource(R.drawable.moke_screen_shimmer);
        if (shimmerRunning) {
            ((AnimationDrawable) shimmerView.getDrawable()).start();
        }
    }

    public void refreshItem() {
        itemView.updateTime();
    }

    private void initView(Context context) {
        // The context must be an Activity, or this cast throws; the activity is later used to
        // build the item view.
        activity = (Activity) context;
        inflate(context, R.layout.lock_clean_tool_main_view_normal, this);
        rootLayout = findViewById(R.id.layout_root);

        shimmerView = findViewById(R.id.moke_shimmer_view);
        slideView = findViewById(R.id.moke_screen_slide_view);

        // Sensitivity 0.125 scales the helper's touch slop by 1 / 0.125, so a finger must move
        // eight times the normal slop before a drag is captured.
        dragHelper = ViewDragHelper.create(this, 0.125F, new DragCallback());
        // Used in onViewReleased to tell a fling from a slow release.
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setCallback(SlideListener callback) {
        this.callback = callback;

        //init item view
        itemView = new LockCleanItemViewNormal(activity);
        // A new item view is added on every call, so a second call stacks another one and itemView
        // tracks only the newest.
        rootLayout.addView(itemView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    public void startAnimation(boolean isUserPresent) {
        itemView.onUserVisible(isUserPresent);
        ((AnimationDrawable) shimmerView.getDrawable()).start();
        shimmerRunning = true;
    }

    public void stopAnimation() {
        itemView.pauseAd();
        ((AnimationDrawable) shimmerView.getDrawable()).stop();
        shimmerRunning = false;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Clamping at 0 means a child can only move right of its start, never left.
            return Math.max(0, left);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Vertical movement is locked at the top edge.
            return 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat horizontal movement as a drag; the full width
            // is the farthest a child travels.
            return getWidth();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx,
                                          int dy) {

            // Fires once the dismissing settle reaches the full width. Settle-back moves toward 0
            // and clears dismissed, so it never triggers this.
            if (dismissed && Math.abs(left) == captureWidth && callback != null) {
                callback.onSlideOut();
            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A fast release needs less travel. With width 1080, a fling above the minimum
            // velocity dismisses past 135 px; otherwise the child must pass 360 px.
            int finalLeft = Math.abs(xvel) > minFlingVelocity ? (getWidth() / 8) : (getWidth() / 3);
            if (Math.abs(releasedChild.getLeft()) > finalLeft) {
                if (releasedChild.getLeft() > 0) {
                    // Slides the child off to the right edge; computeScroll drives the motion
                    // until left equals the width.
                    dragHelper.settleCapturedViewAt(getWidth(), 0);
                } else {
                    dragHelper.settleCapturedViewAt(-getWidth(), 0);
                }
                // Starts the computeScroll loop that animates the settle.
                invalidate();
                dismissed = true;

            } else {
                dismissed = false;
                // Below the threshold the child springs back to its start position.
                dragHelper.settleCapturedViewAt(0, 0);
                invalidate();
            }
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Every child is draggable. The width is recorded here so the slide-out check compares
            // against the size at capture time.
            captureWidth = getWidth();
            return true;
        }
    }
}
