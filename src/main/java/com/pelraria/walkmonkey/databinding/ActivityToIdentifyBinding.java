/*
 * Holds four views of its layout and a slot for a click listener, and leaves setClick to a
 * subclass such as ClipToolbarBinding, which spreads one listener over several views.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of its layout found by id. The binding subclass fills them.
 */
public abstract class ActivityToIdentifyBinding extends ViewDataBinding {

    public final com.quaritor.office.view.TailoringView tailoringView;
    public final android.widget.TextView tvClipGetbound;
    public final android.widget.TextView tvLanguage;
    public final android.widget.TextView tvTimes;
    /**
     * Written by ClipToolbarBinding.setClick; null until a subclass stores a listener.
     */
    protected android.view.View.OnClickListener mClick;

    protected ActivityToIdentifyBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , com.quaritor.office.view.TailoringView tailoringView
            , android.widget.TextView tvClipGetbound
            , android.widget.TextView tvLanguage
            , android.widget.TextView tvTimes) {
        super(bindingComponent, root_, localFieldCount);
        this.tailoringView = tailoringView;
        this.tvClipGetbound = tvClipGetbound;
        this.tvLanguage = tvLanguage;
        this.tvTimes = tvTimes;
    }

    /**
     * Each subclass picks which of its views get the listener.
     */
    public abstract void setClick(android.view.View.OnClickListener click);
}
