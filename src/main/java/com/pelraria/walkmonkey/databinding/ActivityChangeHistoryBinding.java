/*
 * Holds the views of the change history layout and the view model they show, all handed in by a
 * subclass through the constructor. Because each alias pair is one view object, a listener or
 * change made through either name acts on the same view.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the change history screen. The screen calls the top layout, list and the share/delete options layoutTop, rvHistory, tvShare and tvDelete; these are the same views as layoutRoot, recyclerView, tvFirstOption and tvSecondOption.
 */
public abstract class ActivityChangeHistoryBinding extends ViewDataBinding {

    public final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;
    /**
     * A ConstraintLayout Group applies visibility to all the views it references at once.
     */
    public final androidx.constraintlayout.widget.Group group;
    public final android.widget.ImageView imgHeader;
    public final android.view.View llBottomBack;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView tvFirstOption;
    public final android.widget.TextView tvCurrentTitle;
    public final android.widget.TextView tvSecondOption;
    public final android.widget.TextView tvTips;
    public final android.widget.TextView tvTitle;
    public final android.view.View vLine;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutTop;
    public final androidx.recyclerview.widget.RecyclerView rvHistory;
    public final android.widget.TextView tvShare;
    public final android.widget.TextView tvDelete;
    protected com.quaritor.docchange.viewmodel.ChangeHistoryViewModel mViewModel;

    protected ActivityChangeHistoryBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout layoutRoot
            , androidx.constraintlayout.widget.Group group
            , android.widget.ImageView imgHeader
            , android.view.View llBottomBack
            , androidx.recyclerview.widget.RecyclerView recyclerView
            , android.widget.TextView tvFirstOption
            , android.widget.TextView tvCurrentTitle
            , android.widget.TextView tvSecondOption
            , android.widget.TextView tvTips
            , android.widget.TextView tvTitle
            , android.view.View vLine) {
        // The superclass keeps the root view and the number of observable fields the subclass will
        // watch.
        super(bindingComponent, root_, localFieldCount);
        this.layoutRoot = layoutRoot;
        this.group = group;
        this.imgHeader = imgHeader;
        this.llBottomBack = llBottomBack;
        this.recyclerView = recyclerView;
        this.tvFirstOption = tvFirstOption;
        this.tvCurrentTitle = tvCurrentTitle;
        this.tvSecondOption = tvSecondOption;
        this.tvTips = tvTips;
        this.tvTitle = tvTitle;
        this.vLine = vLine;
        // The four aliases are filled last from the same arguments, so they can never point to
        // views other than their partners; a null argument leaves both names null.
        this.layoutTop = layoutRoot;
        this.rvHistory = recyclerView;
        this.tvShare = tvFirstOption;
        this.tvDelete = tvSecondOption;
    }
}
