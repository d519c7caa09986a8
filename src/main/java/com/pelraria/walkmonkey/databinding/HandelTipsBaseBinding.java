/*
 * Holds the single view of its tips dialog layout, a TextView passed in once by the subclass
 * constructor and never reassigned.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * The handling-error dialog: its confirm button.
 */
public abstract class HandelTipsBaseBinding extends ViewDataBinding {

    public final android.widget.TextView iKnown;

    protected HandelTipsBaseBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , android.widget.TextView iKnown) {
        super(bindingComponent, root_, localFieldCount);
        this.iKnown = iKnown;
    }
}
