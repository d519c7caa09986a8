/*
 * Holds the views of a layout found by id: a back icon, a completion text, a list, a bottom bar
 * with language views and bntTextIndentify, and the tips block rlLimitTips with its count,
 * tvOpenVip and tvReminder texts. Nothing here binds data; the subclass passes every view in once.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of its layout found by id. The binding subclass fills them.
 */
public abstract class VipLimitBaseBinding extends ViewDataBinding {

    /**
     * The layout's root, which the subclass takes from slot 0 rather than from an id.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.ImageView ivBack;
    public final android.widget.TextView textComplete;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.LinearLayout bottomLayout;
    public final android.widget.LinearLayout languageLayout;
    public final android.widget.TextView languageTv;
    public final android.widget.TextView bntTextIndentify;
    public final android.widget.RelativeLayout rlLimitTips;
    public final android.widget.TextView tvLimitCount;
    public final android.widget.TextView tvOpenVip;
    public final android.widget.TextView tvReminder;

    /**
     * Every argument is positional and several share a type (six TextViews, two LinearLayouts), so
     * a swapped pair would still compile. The subclass's slot order must match this list exactly.
     */
    protected VipLimitBaseBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout rootLayout
            , android.widget.ImageView ivBack
            , android.widget.TextView textComplete
            , androidx.recyclerview.widget.RecyclerView recyclerView
            , android.widget.LinearLayout bottomLayout
            , android.widget.LinearLayout languageLayout
            , android.widget.TextView languageTv
            , android.widget.TextView bntTextIndentify
            , android.widget.RelativeLayout rlLimitTips
            , android.widget.TextView tvLimitCount
            , android.widget.TextView tvOpenVip
            , android.widget.TextView tvReminder) {
        super(bindingComponent, root_, localFieldCount);
        this.rootLayout = rootLayout;
        this.ivBack = ivBack;
        this.textComplete = textComplete;
        this.recyclerView = recyclerView;
        this.bottomLayout = bottomLayout;
        this.languageLayout = languageLayout;
        this.languageTv = languageTv;
        this.bntTextIndentify = bntTextIndentify;
        this.rlLimitTips = rlLimitTips;
        this.tvLimitCount = tvLimitCount;
        this.tvOpenVip = tvOpenVip;
        this.tvReminder = tvReminder;
    }
}
