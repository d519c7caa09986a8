/*
 * Holds the views of a dialog layout: four format radio buttons in a radio group, a title and a
 * save button. The subclass passes them in once and they never change.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the save-type dialog: the format group and the save button.
 */
public abstract class SavePicBaseBinding extends ViewDataBinding {

    public final android.widget.RadioButton rbBmp;
    public final android.widget.RadioButton rbJpeg;
    public final android.widget.RadioButton rbJpg;
    public final android.widget.RadioButton rbPng;
    public final android.widget.RadioGroup typeGroup;
    public final android.widget.TextView saveButton;
    public final android.widget.TextView tvTitle;

    /**
     * The arguments are the views the subclass found by id, in this positional order. Because the
     * fields are final, a binding keeps the same views for its whole life.
     */
    protected SavePicBaseBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , android.widget.RadioButton rbBmp
            , android.widget.RadioButton rbJpeg
            , android.widget.RadioButton rbJpg
            , android.widget.RadioButton rbPng
            , android.widget.RadioGroup typeGroup
            , android.widget.TextView saveButton
            , android.widget.TextView tvTitle) {
        super(bindingComponent, root_, localFieldCount);
        this.rbBmp = rbBmp;
        this.rbJpeg = rbJpeg;
        this.rbJpg = rbJpg;
        this.rbPng = rbPng;
        this.typeGroup = typeGroup;
        this.saveButton = saveButton;
        this.tvTitle = tvTitle;
    }
}
