/*
 * A RecyclerView whose onInterceptTouchEvent always returns false, so touches go to its child
 * views and the list never takes a gesture over to scroll.
 */
package com.quaritor.scan.sign.ui.view.operate;

import android.content.Context;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 不拦截触摸事件的RecyclerView
 */
public class NoInterRecycleView extends RecyclerView {
    public NoInterRecycleView(Context context) {
        super(context);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }
}
