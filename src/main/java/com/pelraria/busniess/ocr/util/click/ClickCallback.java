/*
 * Receives the view of each click that ThrottledClickListener lets through.
 */
package com.pelraria.busniess.ocr.util.click;

import android.view.View;

/**
 * 带有节流机制的点击回调
 */
public interface ClickCallback {
    void onClick(View v);
}
