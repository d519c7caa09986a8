/*
 * Holds the five countdown views and the bindable CountDownBean for the countdown layout; a
 * subclass finds the views, hands them to the constructor, and does the binding.
 */
package com.pelraria.walkmonkey.databinding;

import android.view.View;

import androidx.databinding.Bindable;

import com.pelraria.busniess.ocr.bean.CountDownBean;

public abstract class CountDownBaseBinding extends  androidx.databinding.ViewDataBinding {


    // variables
    @Bindable
    protected CountDownBean mCountDownBean;

    /**
     * Views are stored in the order given, so a subclass must pass its slots in this order;
     * _localFieldCount goes to ViewDataBinding as the number of observables the subclass will
     * watch.
     */
    protected CountDownBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
                                 , android.widget.ImageView imgWelfareBack
                                 , android.widget.ImageView imgWelfareSmall
                                 , android.widget.TextView tvHour
                                 , android.widget.TextView tvMinTemp
                                 , android.widget.TextView tvMin
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgWelfareBack = imgWelfareBack;
        this.imgWelfareSmall = imgWelfareSmall;
        this.tvHour = tvHour;
        this.tvMinTemp = tvMinTemp;
        this.tvMin = tvMin;
    }
    // views
    public final android.widget.ImageView imgWelfareBack;
    public final android.widget.ImageView imgWelfareSmall;
    public final android.widget.TextView tvHour;
    public final android.widget.TextView tvMinTemp;
    public final android.widget.TextView tvMin;

}
