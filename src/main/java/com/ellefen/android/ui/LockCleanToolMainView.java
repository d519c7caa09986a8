/*
 * Holds the lock-screen item and lets the user swipe it right to unlock. A ViewDragHelper captures
 * any child and lets it move horizontally, never left of 0 and never vertically. On release the
 * child either settles back to 0 or, past a distance threshold, settles a full width away and
 * marks the view unlocked. computeScroll drives the settle animation, and when the child comes to
 * rest at exactly the width, listener.onUnlock fires.
 */
package com.ellefen.android.ui;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.ellefen.android.screen.callback.ToolListener;
import com.fenvenex.mediation.R;

/*
 * 锁屏清理-主页面View
 */
public class LockCleanToolMainView extends LinearLayout {

    private Activity activity;
    private LottieAnimationView unlockTipView;
    private FrameLayout slideView;
    private RelativeLayout rootLayout;
    private ViewDragHelper dragHelper;
    private LockCleanItemView itemView;
    private ToolListener listener;
    private boolean unlocked;
    private int slideThreshold;    // 滑动到足够距离才真正解锁
    private int minFlingVelocity;    // 快速滑动时最小速度值

    public LockCleanToolMainView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        activity = (Activity) context;
        inflate(context, R.layout.lock_clean_tool_main_view, this);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        unlockTipView = (LottieAnimationView) findViewById(R.id.unlock_tip_view);
        slideView = (FrameLayout) findViewById(R.id.moke_screen_slide_view);
        // A sensitivity of 1/8 scales the touch slop by 8, so a drag must travel further before it
        // is captured.
        dragHelper = ViewDragHelper.create(this, 1 / 8f, new DragCallback());
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setListener(ToolListener listener) {
        this.listener = listener;
        // The item view is created only here, so setListener must be called before any of the
        // forwarding methods below.
        itemView = new LockCleanItemView(activity);
        rootLayout.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showHorizontalLayout() {
        itemView.showHorizontalLayout();
    }

    public void showNormalLayout() {
        itemView.showNormalLayout();
    }

    public void updateTime() {
        itemView.updateTime();
    }

    public void onUserVisible(boolean visible) {
        itemView.onUserVisible(visible);
    }

    public void pauseAd() {
        itemView.pauseAd();
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // The unlock distance is reset to the current width on every capture, and every child
            // may be captured.
            slideThreshold = getWidth();
            return true;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {

        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Unlock fires only once a release past the threshold has set unlocked and the child
            // sits at exactly the width; because left is clamped at 0 or more, that is +width.
            if (unlocked && Math.abs(left) == slideThreshold) {
                if (listener != null) {
                    listener.onUnlock();
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int threshold;
            //如果快速滑动，则降低判断触发事件滑动的距离阀值
            if (Math.abs(xvel) > minFlingVelocity) {
                threshold = getWidth() / 8;
            } else {
                threshold = getWidth() / 3;
            }
            //水平距离left大于某个值时，进行关闭事件
            if (Math.abs(releasedChild.getLeft()) > threshold) {
                if (releasedChild.getLeft() > 0) {
                    dragHelper.settleCapturedViewAt(getWidth(), 0);
                } else {
                    dragHelper.settleCapturedViewAt(-getWidth(), 0);
                }
                invalidate();
                // unlocked is set as the settle starts, so the position check above fires when the
                // animation reaches the edge.
                unlocked = true;
            } else {
                //否则重置位置
                unlocked = false;
                dragHelper.settleCapturedViewAt(0, 0);
                invalidate();
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the drag to the right only: a left value of -50 becomes 0.
            return Math.max(0, left);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero horizontal range lets the helper capture horizontal drags even on
            // clickable children.
            return getWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return 0;
        }
    }

    @Override
    public void computeScroll() {
        //在该方法中进行触发，实现动画效果
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Exceptions from the helper are logged and treated as "do not intercept".
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Every event is consumed unless the helper throws, in which case false is returned.
            dragHelper.processTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
