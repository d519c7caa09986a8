/*
 * Holds the views of an editing layout (a crop view and select, OCR and rotate buttons under a top
 * layout) plus the view model the subclass binds to them.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of its layout found by id and the view model they act on. The binding subclass fills them.
 */
public abstract class SingleEditBaseBinding extends ViewDataBinding {

    public final androidx.constraintlayout.widget.ConstraintLayout topLayout;
    public final com.quaritor.office.view.TailoringView cropView;
    public final android.widget.TextView selectButton;
    public final android.widget.TextView ocrButton;
    public final android.widget.TextView rotateButton;
    /**
     * Null until the subclass's setViewModel stores one; protected so only subclasses write it.
     */
    protected com.quaritor.single.viewmodel.SingleEditViewModel mViewModel;

    /**
     * The views arrive already found by id and cast, and are stored once.
     */
    protected SingleEditBaseBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout topLayout
            , com.quaritor.office.view.TailoringView cropView
            , android.widget.TextView selectButton
            , android.widget.TextView ocrButton
            , android.widget.TextView rotateButton) {
        super(bindingComponent, root_, localFieldCount);
        this.topLayout = topLayout;
        this.cropView = cropView;
        this.selectButton = selectButton;
        this.ocrButton = ocrButton;
        this.rotateButton = rotateButton;
    }
}
