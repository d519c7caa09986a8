/*
 * Holds the title bar view and a ChangeOfficeResultViewModel reference that
 * ChangeOfficeResultBindingImpl sets.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of its layout found by id and the view model they act on. The binding subclass fills them.
 */
public abstract class ChangeOfficeResultBinding extends ViewDataBinding {

    public final android.view.View titleBar;
    /**
     * Written by the subclass's setViewModel; null until then.
     */
    protected com.quaritor.office.viewmodel.ChangeOfficeResultViewModel mViewModel;

    protected ChangeOfficeResultBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , android.view.View titleBar) {
        super(bindingComponent, root_, localFieldCount);
        this.titleBar = titleBar;
    }
}
