package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of its layout found by id and the view model they act on. The binding subclass fills them.
 */
public abstract class ActivityDocChangeBinding extends ViewDataBinding {

    protected com.pelraria.busniess.ocr.viewmodel.DocChangeViewModel mDocChangeModel;

    protected ActivityDocChangeBinding(Object bindingComponent, android.view.View root_, int localFieldCount) {
        super(bindingComponent, root_, localFieldCount);
    }
}
