/*
 * Holds the size screen's root, buttons, images and texts as public final fields, set once through
 * the protected constructor. It also has a protected view model that starts null and has no setter
 * here. The constructor fills titleLayout from the rootLayout argument, so both names refer to the
 * same ConstraintLayout.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the ID photo size screen; titleLayout is the root layout under the name the screen uses.
 */
public abstract class PhotoSizeBinding extends ViewDataBinding {

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.ImageView backButton;
    public final android.widget.ImageView ivBackColor;
    public final android.widget.ImageView ivPhoto;
    public final android.widget.TextView albumButton;
    public final android.widget.TextView tvFirstText;
    public final android.widget.TextView tvSecondText;
    public final android.widget.TextView shootButton;
    public final androidx.constraintlayout.widget.ConstraintLayout titleLayout;
    protected com.quaritor.photo.viewmodel.PhotoSizeViewModel viewModel;

    /**
     * Arguments are positional, and the four TextViews are the easiest to misorder without a
     * compile error.
     */
    protected PhotoSizeBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout rootLayout
            , android.widget.ImageView backButton
            , android.widget.ImageView ivBackColor
            , android.widget.ImageView ivPhoto
            , android.widget.TextView albumButton
            , android.widget.TextView tvFirstText
            , android.widget.TextView tvSecondText
            , android.widget.TextView shootButton) {
        super(bindingComponent, root_, localFieldCount);
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.ivBackColor = ivBackColor;
        this.ivPhoto = ivPhoto;
        this.albumButton = albumButton;
        this.tvFirstText = tvFirstText;
        this.tvSecondText = tvSecondText;
        this.shootButton = shootButton;
        // An alias, not a second layout: a change made through titleLayout is a change to
        // rootLayout.
        this.titleLayout = rootLayout;
    }
}
