/*
 * Passes the binding component, root view and observable field count straight to ViewDataBinding
 * and declares no views of its own.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * The change-share dialog layout: only its root.
 */
public abstract class ChangeFormatBaseBinding extends ViewDataBinding {


    protected ChangeFormatBaseBinding(Object bindingComponent, android.view.View root_, int localFieldCount) {
        super(bindingComponent, root_, localFieldCount);
    }
}
