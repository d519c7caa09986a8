/*
 * Stores final references to the views of a pay dialog layout, handed in once by a subclass's
 * constructor, plus a protected slot for a CountDownBean. The constructor sets up ViewDataBinding
 * with the binding component, root view and observed-field count first, and only then stores the
 * fourteen view references. Nothing here sets or reads countDown, so how it reaches the views is
 * left to a subclass.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the new-user pay dialog and the count-down bean they show.
 */
public abstract class CountDownPayBaseBinding extends ViewDataBinding {

    public final android.widget.ImageView imgBack;
    public final android.widget.ImageView imgWelfare;
    public final android.widget.ImageView imgWelfareBottom;
    public final android.widget.RadioButton rbWx;
    public final android.widget.RadioButton rbZfb;
    public final android.widget.RadioGroup rgPay;
    public final android.widget.ImageView tvConfirm;
    public final android.widget.TextView tvHours;
    public final android.widget.TextView tvHoursTemp;
    public final android.widget.TextView tvMin;
    public final android.widget.TextView tvMinTemp;
    public final android.widget.TextView tvSec;
    public final android.widget.TextView tvWx;
    public final android.widget.TextView tvZfb;
    /**
     * Protected, so only subclasses and classes in this package can assign it; it stays null until
     * one does.
     */
    protected com.pelraria.busniess.ocr.bean.CountDownBean countDown;

    protected CountDownPayBaseBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , android.widget.ImageView imgBack
            , android.widget.ImageView imgWelfare
            , android.widget.ImageView imgWelfareBottom
            , android.widget.RadioButton rbWx
            , android.widget.RadioButton rbZfb
            , android.widget.RadioGroup rgPay
            , android.widget.ImageView tvConfirm
            , android.widget.TextView tvHours
            , android.widget.TextView tvHoursTemp
            , android.widget.TextView tvMin
            , android.widget.TextView tvMinTemp
            , android.widget.TextView tvSec
            , android.widget.TextView tvWx
            , android.widget.TextView tvZfb) {
        // Java requires the super call first, so every view field is assigned only after
        // ViewDataBinding has been set up with the root.
        super(bindingComponent, root_, localFieldCount);
        this.imgBack = imgBack;
        this.imgWelfare = imgWelfare;
        this.imgWelfareBottom = imgWelfareBottom;
        this.rbWx = rbWx;
        this.rbZfb = rbZfb;
        this.rgPay = rgPay;
        this.tvConfirm = tvConfirm;
        this.tvHours = tvHours;
        this.tvHoursTemp = tvHoursTemp;
        this.tvMin = tvMin;
        this.tvMinTemp = tvMinTemp;
        this.tvSec = tvSec;
        this.tvWx = tvWx;
        this.tvZfb = tvZfb;
    }
}
