/*
 * Lets a single listener observe every touch event that reaches this LinearLayout, including
 * events that its children later handle.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class XMContainer extends LinearLayout {

    public interface TouchListener {
        void onDispatchTouch(View view, MotionEvent ev);
    }

    private TouchListener touchListener;

    public XMContainer(Context context) {
        super(context);
    }

    public XMContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XMContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public XMContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener can only observe: its callback returns nothing, and the event then goes
        // through normal dispatch, so it cannot block touches.
        if(touchListener != null) {
            touchListener.onDispatchTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Passing null removes the listener.
     */
    public void setXMOnTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }
}
