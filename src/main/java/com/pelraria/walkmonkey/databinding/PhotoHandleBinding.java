/*
 * Holds the photo handling screen's views as public final fields and a protected view model that
 * starts null. The protected constructor sets up ViewDataBinding with the root, stores the
 * twenty-one views passed in and then fills two extra fields from those same arguments. As a
 * result, titleLayout and rootLayout are one object, and so are backgroundView and photoBackView.
 * The aliases copy the reference, so anything done through one name, such as a visibility or
 * listener change, shows through the other.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the photo handling screen. titleLayout is the root layout and backgroundView the background picker, under the names the screen uses.
 */
public abstract class PhotoHandleBinding extends ViewDataBinding {

    public final com.quaritor.photo.view.PhotoBackView photoBackView;
    public final com.quaritor.photo.view.BeautyView beautyView;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.ImageView backButton;
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivSave;
    public final android.widget.ImageView ivRight;
    public final android.widget.LinearLayout layoutImage;
    public final android.widget.RadioButton rbBack;
    public final android.widget.RadioButton rbBeauty;
    public final android.widget.RadioButton rbClothes;
    public final android.widget.RadioGroup tabGroup;
    public final android.widget.TextView labelView;
    public final android.widget.TextView tvLabel;
    public final android.widget.TextView countView;
    public final android.widget.TextView subtitleView;
    public final android.widget.TextView saveButton;
    public final android.widget.TextView tvTitle;
    public final android.view.View previewBackground;
    public final android.view.View previewArea;
    public final android.view.View vSave;
    public final androidx.constraintlayout.widget.ConstraintLayout titleLayout;
    public final com.quaritor.photo.view.PhotoBackView backgroundView;
    /**
     * No setter is declared here; it stays null until a subclass or package code assigns it.
     */
    protected com.quaritor.photo.viewmodel.PhotoHandleViewModel viewModel;

    /**
     * Arguments are positional and many share a type, such as the ImageViews and TextViews, so a
     * misordered caller compiles yet binds the wrong view; the two alias fields follow whatever
     * lands in rootLayout and photoBackView.
     */
    protected PhotoHandleBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , com.quaritor.photo.view.PhotoBackView photoBackView
            , com.quaritor.photo.view.BeautyView beautyView
            , androidx.constraintlayout.widget.ConstraintLayout rootLayout
            , android.widget.ImageView backButton
            , android.widget.ImageView ivBack
            , android.widget.ImageView ivSave
            , android.widget.ImageView ivRight
            , android.widget.LinearLayout layoutImage
            , android.widget.RadioButton rbBack
            , android.widget.RadioButton rbBeauty
            , android.widget.RadioButton rbClothes
            , android.widget.RadioGroup tabGroup
            , android.widget.TextView labelView
            , android.widget.TextView tvLabel
            , android.widget.TextView countView
            , android.widget.TextView subtitleView
            , android.widget.TextView saveButton
            , android.widget.TextView tvTitle
            , android.view.View previewBackground
            , android.view.View previewArea
            , android.view.View vSave) {
        super(bindingComponent, root_, localFieldCount);
        this.photoBackView = photoBackView;
        this.beautyView = beautyView;
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.ivBack = ivBack;
        this.ivSave = ivSave;
        this.ivRight = ivRight;
        this.layoutImage = layoutImage;
        this.rbBack = rbBack;
        this.rbBeauty = rbBeauty;
        this.rbClothes = rbClothes;
        this.tabGroup = tabGroup;
        this.labelView = labelView;
        this.tvLabel = tvLabel;
        this.countView = countView;
        this.subtitleView = subtitleView;
        this.saveButton = saveButton;
        this.tvTitle = tvTitle;
        this.previewBackground = previewBackground;
        this.previewArea = previewArea;
        this.vSave = vSave;
        // Taken from the argument rather than the field, but both hold the same reference; a null
        // rootLayout leaves both names null.
        this.titleLayout = rootLayout;
        // The same pattern applies here: backgroundView is photoBackView under a second name, not
        // a separate view.
        this.backgroundView = photoBackView;
    }
}
