/*
 * Holds the title bar, TailoringView and three text views of its layout as public final fields,
 * set once by a subclass through the protected constructor after ViewDataBinding has set up the
 * root. The protected mViewModel starts null and nothing here assigns it, so only a subclass or
 * package code can bind a view model.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of its layout found by id and the view model they act on. The binding subclass fills them.
 */
public abstract class PicToOfficeBaseBinding extends ViewDataBinding {

    public final android.view.View titleBar;
    public final com.quaritor.office.view.TailoringView tailoringView;
    public final android.widget.TextView rotateButton;
    public final android.widget.TextView selectAllText;
    public final android.widget.TextView tipsText;
    protected com.quaritor.office.viewmodel.PicToOfficeViewModel mViewModel;

    protected PicToOfficeBaseBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , android.view.View titleBar
            , com.quaritor.office.view.TailoringView tailoringView
            , android.widget.TextView rotateButton
            , android.widget.TextView selectAllText
            , android.widget.TextView tipsText) {
        super(bindingComponent, root_, localFieldCount);
        this.titleBar = titleBar;
        this.tailoringView = tailoringView;
        this.rotateButton = rotateButton;
        this.selectAllText = selectAllText;
        this.tipsText = tipsText;
    }
}
