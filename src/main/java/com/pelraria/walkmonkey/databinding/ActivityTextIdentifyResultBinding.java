/*
 * Declares public final fields for nineteen views of its layout, from the top bar and pager to the
 * result editor, the loading row and the bottom buttons, and sets them once from a subclass's
 * constructor. It adds no variables or binding logic, so a concrete subclass must pass the views
 * in the constructor's parameter order and implement the binding methods itself.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of its layout found by id. The binding subclass fills them.
 */
public abstract class ActivityTextIdentifyResultBinding extends ViewDataBinding {

    /**
     * Being final, these always refer to whatever the subclass passed in, including null if it
     * passed null.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout topBar;
    public final android.widget.ImageView backButton;
    public final android.widget.TextView titleText;
    public final android.widget.TextView saveButton;
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    public final android.widget.TextView pageIndicator;
    public final android.widget.LinearLayout identifiedLayout;
    /**
     * The only EditText here, so its text can be edited by the user, unlike the TextViews.
     */
    public final android.widget.EditText resultEdit;
    public final android.widget.LinearLayout unidentifiedLayout;
    public final android.widget.TextView identifyButton;
    public final android.widget.LinearLayout loadingLayout;
    public final android.widget.ImageView loadingIcon;
    public final android.widget.LinearLayout keyboardBar;
    public final android.widget.TextView imageToggle;
    public final android.widget.TextView imageToggleEmpty;
    public final android.widget.TextView languageText;
    public final android.widget.TextView copyButton;
    public final android.widget.TextView recheckButton;
    public final android.widget.TextView outputButton;

    /**
     * Several parameters share a type, such as the runs of TextViews and LinearLayouts, so
     * swapping two of them compiles but points a field at the wrong view.
     */
    protected ActivityTextIdentifyResultBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout topBar
            , android.widget.ImageView backButton
            , android.widget.TextView titleText
            , android.widget.TextView saveButton
            , androidx.viewpager2.widget.ViewPager2 viewPager
            , android.widget.TextView pageIndicator
            , android.widget.LinearLayout identifiedLayout
            , android.widget.EditText resultEdit
            , android.widget.LinearLayout unidentifiedLayout
            , android.widget.TextView identifyButton
            , android.widget.LinearLayout loadingLayout
            , android.widget.ImageView loadingIcon
            , android.widget.LinearLayout keyboardBar
            , android.widget.TextView imageToggle
            , android.widget.TextView imageToggleEmpty
            , android.widget.TextView languageText
            , android.widget.TextView copyButton
            , android.widget.TextView recheckButton
            , android.widget.TextView outputButton) {
        // localFieldCount sizes ViewDataBinding's table of observable registrations and is passed
        // through unchanged.
        super(bindingComponent, root_, localFieldCount);
        this.topBar = topBar;
        this.backButton = backButton;
        this.titleText = titleText;
        this.saveButton = saveButton;
        this.viewPager = viewPager;
        this.pageIndicator = pageIndicator;
        this.identifiedLayout = identifiedLayout;
        this.resultEdit = resultEdit;
        this.unidentifiedLayout = unidentifiedLayout;
        this.identifyButton = identifyButton;
        this.loadingLayout = loadingLayout;
        this.loadingIcon = loadingIcon;
        this.keyboardBar = keyboardBar;
        this.imageToggle = imageToggle;
        this.imageToggleEmpty = imageToggleEmpty;
        this.languageText = languageText;
        this.copyButton = copyButton;
        this.recheckButton = recheckButton;
        this.outputButton = outputButton;
    }
}
