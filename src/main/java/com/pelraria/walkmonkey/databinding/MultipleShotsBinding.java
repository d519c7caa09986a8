/*
 * Declares the root layout, list, group, text and filter views of its layout, set once through the
 * protected constructor, plus a protected view model that starts null. MultipleShotsBindingImpl
 * fills the views from its mapped array and assigns mViewModel in setViewModel; executeBindings
 * later reads it to attach click listeners.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of its layout found by id and the view model they act on. The binding subclass fills them.
 */
public abstract class MultipleShotsBinding extends ViewDataBinding {

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    /**
     * A ConstraintLayout Group, so a visibility set on it applies to every view it references.
     */
    public final androidx.constraintlayout.widget.Group group;
    public final android.widget.TextView ocrView;
    public final com.quaritor.multiple.view.FilterView filterView;
    protected com.quaritor.multiple.viewmodel.MultipleShotsViewModel mViewModel;

    protected MultipleShotsBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout rootLayout
            , androidx.recyclerview.widget.RecyclerView recyclerView
            , androidx.constraintlayout.widget.Group group
            , android.widget.TextView ocrView
            , com.quaritor.multiple.view.FilterView filterView) {
        super(bindingComponent, root_, localFieldCount);
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.group = group;
        this.ocrView = ocrView;
        this.filterView = filterView;
    }
}
