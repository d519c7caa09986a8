/*
 * Exposes the editing screen's views as public final fields so callers reach them directly instead
 * of searching by id. A subclass passes every view to the protected constructor, which hands the
 * root and observed-field count to ViewDataBinding and then stores each reference once. No data
 * variable is declared, so the class carries only views; the panels, filter list and colour group
 * are wired up by whatever code holds the binding.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of its layout found by id. The binding subclass fills them.
 */
public abstract class EditPicturesBaseBinding extends ViewDataBinding {

    public final androidx.constraintlayout.widget.ConstraintLayout topBar;
    public final android.widget.ImageView ivBack;
    public final android.widget.TextView tvDocName;
    public final android.widget.TextView tvComplete;
    public final android.widget.FrameLayout doodleContainer;
    public final android.widget.LinearLayout hiddenBar;
    public final android.widget.LinearLayout hiddenPanel;
    public final android.widget.LinearLayout bottomPanel;
    public final android.widget.TextView tvFilter;
    public final android.widget.TextView tvRotate;
    public final android.widget.TextView tvOcr;
    public final android.widget.TextView tvSignature;
    public final android.widget.TextView tvHand;
    /**
     * This class sets no adapter or layout manager on the list, so the holder of the binding must
     * set both before it shows items.
     */
    public final androidx.recyclerview.widget.RecyclerView filterList;
    public final android.widget.LinearLayout handPanel;
    public final android.widget.ImageView ivHandCancel;
    public final android.widget.RadioGroup colorGroup;

    /**
     * Every argument after localFieldCount is positional, so the subclass's call must match this
     * order exactly; swapping two of the same type, such as two TextViews, compiles but binds the
     * wrong view.
     */
    protected EditPicturesBaseBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout topBar
            , android.widget.ImageView ivBack
            , android.widget.TextView tvDocName
            , android.widget.TextView tvComplete
            , android.widget.FrameLayout doodleContainer
            , android.widget.LinearLayout hiddenBar
            , android.widget.LinearLayout hiddenPanel
            , android.widget.LinearLayout bottomPanel
            , android.widget.TextView tvFilter
            , android.widget.TextView tvRotate
            , android.widget.TextView tvOcr
            , android.widget.TextView tvSignature
            , android.widget.TextView tvHand
            , androidx.recyclerview.widget.RecyclerView filterList
            , android.widget.LinearLayout handPanel
            , android.widget.ImageView ivHandCancel
            , android.widget.RadioGroup colorGroup) {
        super(bindingComponent, root_, localFieldCount);
        this.topBar = topBar;
        this.ivBack = ivBack;
        this.tvDocName = tvDocName;
        this.tvComplete = tvComplete;
        this.doodleContainer = doodleContainer;
        this.hiddenBar = hiddenBar;
        this.hiddenPanel = hiddenPanel;
        this.bottomPanel = bottomPanel;
        this.tvFilter = tvFilter;
        this.tvRotate = tvRotate;
        this.tvOcr = tvOcr;
        this.tvSignature = tvSignature;
        this.tvHand = tvHand;
        this.filterList = filterList;
        this.handPanel = handPanel;
        this.ivHandCancel = ivHandCancel;
        this.colorGroup = colorGroup;
    }
}
