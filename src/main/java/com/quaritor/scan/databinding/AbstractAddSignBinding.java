/*
 * Base binding for the add-sign screen: holds final references to the layout's views, supplied
 * once by a subclass constructor, plus two bindable variables that subclass setters fill in.
 */
package com.quaritor.scan.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quaritor.scan.sign.ui.view.SignSettingView;
import com.quaritor.scan.sign.vm.AddSignViewModel;

public abstract class AbstractAddSignBinding extends ViewDataBinding {

    public final FrameLayout frameContainer;

    public final ImageView backIcon;

    public final ImageView saveIcon;

    public final LinearLayout contentLayout;

    public final RecyclerView recyclerView;

    public final RelativeLayout bottomBar;

    public final SignSettingView signSettingView;

    public final TextView titleText;

    public final TextView hintText;

    public final View topDivider;

    public final View bottomDivider;

    /**
     * AddSignBindingImpl.setClickListener writes this and requests a rebind; backIcon and
     * titleText then forward their clicks to it.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Written by AddSignBindingImpl.setViewModel; its settingVisible flag decides whether the list
     * views or signSettingView are shown.
     */
    @Bindable
    protected AddSignViewModel viewModel;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; AddSignBindingImpl
     * passes 1, for viewModel.settingVisible.
     */
    protected AbstractAddSignBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout frameContainer, ImageView backIcon, ImageView saveIcon,
        LinearLayout contentLayout, RecyclerView recyclerView, RelativeLayout bottomBar,
        SignSettingView signSettingView, TextView titleText, TextView hintText, View topDivider,
        View bottomDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContainer = frameContainer;
        this.backIcon = backIcon;
        this.saveIcon = saveIcon;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.bottomBar = bottomBar;
        this.signSettingView = signSettingView;
        this.titleText = titleText;
        this.hintText = hintText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

}
