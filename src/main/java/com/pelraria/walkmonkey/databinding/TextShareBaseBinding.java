package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * The text-more layout: only its root.
 */
public abstract class TextShareBaseBinding extends ViewDataBinding {


    protected TextShareBaseBinding(Object bindingComponent, android.view.View root_, int localFieldCount) {
        super(bindingComponent, root_, localFieldCount);
    }
}
