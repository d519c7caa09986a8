/*
 * Adds a global layout listener to the activity's content view and, on every layout pass, compares
 * the window's visible frame with the root height to decide whether the keyboard is up.
 * keyboardShown and lastUsableHeight carry state between passes, so listeners hear only changes
 * and the content is resized only when the usable height moves. The helper has to be created after
 * setContentView, because the constructor captures the content frame's first child and its height
 * at that moment.
 */
package com.pelraria.lib.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches an activity's layout for the soft keyboard opening and closing and tells the listeners.
 * With resizing on it also shrinks the content to the part the keyboard leaves visible, which
 * adjustResize does not do for screens drawn under a transparent status bar.
 */
public class SoftKeyboardHelper {

    public interface KeyboardCallback {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private final List<KeyboardCallback> callbacks = new ArrayList<>();
    private final View content;
    private final boolean fullScreen;
    private final boolean resize;
    private final int originalHeight;
    private boolean keyboardShown;
    private int lastUsableHeight;

    /**
     * Watches and resizes the content.
     */
    public static SoftKeyboardHelper create(Activity activity, boolean fullScreen) {
        return create(activity, fullScreen, true);
    }

    /**
     * @param fullScreen the window has no status bar area of its own, so the usable height runs
     *                   from the top of the screen
     * @param resize     shrink the content while the keyboard is up
     */
    public static SoftKeyboardHelper create(Activity activity, boolean fullScreen, boolean resize) {
        return new SoftKeyboardHelper(activity, fullScreen, resize);
    }

    private SoftKeyboardHelper(Activity activity, boolean fullScreen, boolean resize) {
        FrameLayout contentFrame = activity.findViewById(android.R.id.content);
        // With no child yet, the frame itself is watched, and resizing is turned off below.
        View child = contentFrame.getChildCount() > 0 ? contentFrame.getChildAt(0) : contentFrame;
        this.content = child;
        this.fullScreen = fullScreen;
        // Resizing applies only to the frame's first child, never to the frame itself.
        this.resize = resize && child != contentFrame;
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // This height is put back when the keyboard hides; it is MATCH_PARENT (-1) when the child
        // has no params.
        this.originalHeight = lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT;
        // The listener is never removed, so the helper stays active as long as the view tree does.
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayoutChanged();
            }
        });
    }

    public SoftKeyboardHelper addListener(KeyboardCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        return this;
    }

    private void onLayoutChanged() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int screenHeight = content.getRootView().getHeight();
        // Before the first measure the root height is 0, and the pass is skipped.
        if (screenHeight <= 0) {
            return;
        }
        // Same quarter rule as ScreenUtils.isKeyboardShowing: a root of 2400 with the visible
        // bottom at 1500 counts as shown.
        boolean shown = screenHeight - visible.bottom > screenHeight / 4;
        // In full screen the usable height runs from the screen top to the visible bottom, such as
        // 1500; otherwise the top inset is subtracted, giving 1500 - 80 = 1420.
        int usableHeight = fullScreen ? visible.bottom : visible.bottom - visible.top;
        // Comparing with the last height keeps the requestLayout below from repeating on every
        // pass, since the next pass sees the same height.
        if (resize && usableHeight != lastUsableHeight) {
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            lp.height = shown ? usableHeight : originalHeight;
            content.requestLayout();
        }
        lastUsableHeight = usableHeight;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            // Iterates over a copy, so a callback may add listeners while being notified without a
            // ConcurrentModificationException.
            for (KeyboardCallback callback : new ArrayList<>(callbacks)) {
                if (shown) {
                    callback.onKeyboardShown();
                } else {
                    callback.onKeyboardHidden();
                }
            }
        }
    }
}
