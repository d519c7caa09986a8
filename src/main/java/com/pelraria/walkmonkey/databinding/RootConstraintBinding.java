/*
 * Base type for a layout binding that exposes no views or variables; its constructor only passes
 * its arguments up to ViewDataBinding.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * The photo graph layout: only its root.
 */
public abstract class RootConstraintBinding extends ViewDataBinding {


    protected RootConstraintBinding(Object bindingComponent, android.view.View root_, int localFieldCount) {
        super(bindingComponent, root_, localFieldCount);
    }
}
