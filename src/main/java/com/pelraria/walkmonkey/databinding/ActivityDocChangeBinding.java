/*
 * Abstract base for the document conversion screen's binding. It stores the root layout, back icon
 * and two animation anchor views, plus the view model field that the subclass fills through
 * setDocChangeModel.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of its layout found by id and the view model they act on. The binding subclass fills them.
 */
public abstract class ActivityDocChangeBinding extends ViewDataBinding {

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.ImageView ivBack;
    public final android.view.View animStartView;
    public final android.view.View animEndView;
    protected com.pelraria.busniess.ocr.viewmodel.DocChangeViewModel mDocChangeModel;

    protected ActivityDocChangeBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout rootLayout
            , android.widget.ImageView ivBack
            , android.view.View animStartView
            , android.view.View animEndView) {
        // The subclass passes the layout's top view as rootLayout, while root_ goes to the
        // superclass.
        super(bindingComponent, root_, localFieldCount);
        this.rootLayout = rootLayout;
        this.ivBack = ivBack;
        this.animStartView = animStartView;
        this.animEndView = animEndView;
    }
}
