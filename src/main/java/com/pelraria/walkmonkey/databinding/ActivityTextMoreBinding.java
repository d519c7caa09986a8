/*
 * Holds seven views of its layout and a TextMoreViewModel reference for a subclass to bind; the
 * constructor only stores the views and passes the rest to ViewDataBinding.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of its layout found by id and the view model they act on. The binding subclass fills them.
 */
public abstract class ActivityTextMoreBinding extends ViewDataBinding {

    /**
     * titleBar, vSave and vShare are typed as plain View, so only View methods can be called on
     * them without a cast.
     */
    public final android.view.View titleBar;
    public final android.widget.TextView tvTitle;
    public final android.widget.ImageView ivRename;
    public final android.view.View vSave;
    public final android.view.View vShare;
    public final android.widget.TextView tvContinue;
    public final android.widget.TextView tvFinish;
    /**
     * Never assigned in this class, so it is null until a subclass sets it.
     */
    protected com.pelraria.busniess.ocr.viewmodel.TextMoreViewModel mTextModel;

    protected ActivityTextMoreBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , android.view.View titleBar
            , android.widget.TextView tvTitle
            , android.widget.ImageView ivRename
            , android.view.View vSave
            , android.view.View vShare
            , android.widget.TextView tvContinue
            , android.widget.TextView tvFinish) {
        super(bindingComponent, root_, localFieldCount);
        this.titleBar = titleBar;
        this.tvTitle = tvTitle;
        this.ivRename = ivRename;
        this.vSave = vSave;
        this.vShare = vShare;
        this.tvContinue = tvContinue;
        this.tvFinish = tvFinish;
    }
}
