/*
 * Floating "new user" entry that inflates its layout through data binding, binds a CountDownBean
 * to it, and hides itself when its close image is tapped. Touch handling lets the user drag it
 * inside its parent, clamps it to the parent's bounds, and on release snaps it to the nearer left
 * or right edge. A release with no movement is reported to the UserWelfareListener as a click
 * instead. The fields touchDownX/Y, dragStartX/Y, offsetX/Y and the parent bounds carry state from
 * one touch event to the next within a gesture.
 */
package com.pelraria.busniess.ocr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.CountDownBean;
import com.pelraria.walkmonkey.databinding.CountDownBaseBinding;

import io.reactivex.disposables.Disposable;

/**
 * 新人特权
 */

public class NewUserWealfareView extends FrameLayout {

    private CountDownBaseBinding binding;
    private CountDownBean countDownBean;
    private Disposable disposable;
    /**
     * Cleared by cancelCountDown and reported by isCountingDown.
     */
    private boolean countingDown;//倒计时进行中


    /**
     * Displacement of the last accepted ACTION_MOVE, not of the whole gesture. It is reset to 0 on
     * ACTION_UP, so a zero value there means no real move happened.
     */
    float offsetX;
    float offsetY;
    private boolean isDragging = false;
    /**
     * Raw finger position at the previous handled event; each move updates it to measure the next
     * step, and on release it picks the snap side.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Fixed at ACTION_DOWN so the drag threshold is measured from the gesture's start.
     */
    private float dragStartX;
    private float dragStartY;
    /**
     * Parent size and window top, captured at each ACTION_DOWN and used as the bounds for
     * dragging.
     */
    private int parentWidth = 0;
    private int parentHeight = 0;
    private int parentTop = 0;
    private UserWelfareListener listener;
    private boolean snapToEdge = true;
    private boolean draggable = true;
    private final String logTag = "AttachButton";

    public NewUserWealfareView(Context context) {
        this(context, null);
    }

    public NewUserWealfareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUserWealfareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable makes super.onTouchEvent return true on ACTION_DOWN, so the later MOVE
        // and UP events of the gesture still reach this view.
        setClickable(true);
        initView();
    }

    private void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_home_new_user_walfare, this, true);
        countDownBean = new CountDownBean();
        binding.setVariable(2, countDownBean);
        binding.imgWelfareBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown is stopped before the view is hidden.
                cancelCountDown();
                setVisibility(GONE);
            }
        });
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        // Disposes only a live subscription, so repeated calls are harmless and the flag is
        // cleared only when something was actually running.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            countingDown = false;
        }
    }

    public boolean isCountingDown(){
        return countingDown;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draggable) {
            // Raw screen coordinates are used so that moving the view does not shift the frame the
            // deltas are measured in.
            float x = event.getRawX();
            float y = event.getRawY();
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isDragging = false;
                    touchDownX = x;
                    touchDownY = y;
                    dragStartX = x;
                    dragStartY = y;
                    // The parent's bounds are re-read on every press, so a parent that was resized
                    // between gestures is handled.
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        int[] parentLocationWindow = new int[2];
                        parent.getLocationInWindow(parentLocationWindow);
                        parentHeight = parent.getMeasuredHeight();
                        parentWidth = parent.getMeasuredWidth();
                        parentTop = parentLocationWindow[1];
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // 判断当前坐标是否还在父容器的区域内
                    if (x >= 0 && x <= parentWidth && y >= parentTop && y <= parentTop + parentHeight) {
                        // Moves whose raw point falls outside the parent's area are ignored, and
                        // the view stays where it was.
                        offsetX = x - touchDownX;
                        offsetY = y - touchDownY;
                        if (!isDragging) {
                            // The move counts as a drag once it reaches 2px from the start. For
                            // example, a total of (1,1) is about 1.41 and does not count, while
                            // (2,0) does.
                            float totalX = x - dragStartX;
                            float totalY = y - dragStartY;
                            double distance = Math.sqrt(totalX * totalX + totalY * totalY);
                            // The distance here is measured from the ACTION_DOWN point. Once
                            // isDragging turns true, it stays true until the next ACTION_DOWN.
                            isDragging = distance >= 2;
                        }
                        // 获取当前AttachButton的X坐标位置
                        float currentX = getX();
                        float currentY = getY();

                        // 计算移动后的新位置
                        float newX = currentX + offsetX;
                        float newY = currentY + offsetY;

                        // 计算父容器宽度和高度
                        float parentWidth = this.parentWidth - getWidth();
                        float parentHeight = this.parentHeight - getHeight();

                        // 处理X或Y坐标超过屏幕的边界情况
                        if (newX < 0) {
                            newX = 0;
                        } else if (newX > parentWidth) {
                            newX = parentWidth;
                        }
                        if (newY < 0) {
                            newY = 0;
                        } else if (newY > parentHeight) {
                            newY = parentHeight;
                        }

                        setX(newX);
                        setY(newY);
                        touchDownX = x;
                        touchDownY = y;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // A release with no accepted displacement is treated as a tap and reported to
                    // the listener. Returning here skips super, so the view's own click handling
                    // does not run.
                    if (offsetX == 0 && offsetY == 0) {
                        if (listener != null) {
                            listener.onWelfareClick();
                        }
                        return true;
                    }
                    if (snapToEdge && isDragging) {
                        // The halving is integer division before the result becomes a float. A
                        // 1080px parent gives a middle of 540, so a finger lifted at 600 snaps the
                        // view to the right edge at 1080 minus its width.
                        float middle = this.parentWidth / 2;
                        if (touchDownX <= middle) {
                            animate().setDuration(500).x(0).start();
                        } else {
                            animate().setDuration(500).x(this.parentWidth - getWidth()).start();
                        }                    }
                    // 当手指抬起之后，重置offsetX,offsetY的值为0，保证下一次down事件按下，能够取到正确的offsetX值
                    offsetX = 0;
                    offsetY = 0;
                    break;
                default:
            }
        }

        // Until a drag starts, super handles the event for pressed and click state; once dragging,
        // every event of the gesture is consumed.
        if (!isDragging) {
            return super.onTouchEvent(event);
        }
        return isDragging;
    }

    /**
     * 设置福利事件监听
     *
     * @param listener 福利监听
     */
    public void setUserWelfareListener(UserWelfareListener listener) {
        // Only one listener is kept; a new call replaces it, and null turns the click callback
        // off.
        this.listener = listener;
    }

    /**
     * 福利点击监听
     */
    public interface UserWelfareListener{
        /**
         * 福利点击
         */
        void onWelfareClick();
    }
}
