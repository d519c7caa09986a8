/*
 * Abstract listener for the title, reset and show/hide events of a view; setTitleVisible forwards
 * to setTitle with a null title, leaving the text up to the subclass.
 */
package com.pelraria.busniess.nativeh5.callback;

/**
 * view的事件监听
 */

public abstract class ViewActionListener {
    public abstract void setTitle(boolean visible, String title);

    public void setTitleVisible(boolean visible) {
        setTitle(visible, null);
    }

    public abstract void reset();

    public abstract void onShow();

    public abstract void onHide();
}
