/*
 * Base binding for a multi-page add-sign screen: like the single add-sign binding it holds a
 * settings view, list, bottom bar and dividers, and adds a ViewPager, left and right icons and a
 * LinearLayout field named thumbnailStrip.
 */
package com.quaritor.scan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quaritor.scan.sign.ui.view.SignSettingView;
import com.quaritor.scan.sign.vm.AddSignViewModel;

public abstract class AbstractMultyAddSignBinding extends ViewDataBinding {

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final LinearLayout thumbnailStrip;

    public final RecyclerView recyclerView;

    public final RelativeLayout bottomBar;

    public final SignSettingView signSettingView;

    public final TextView titleText;

    public final TextView hintText;

    public final View topDivider;

    public final View bottomDivider;

    public final ViewPager viewPager;

    /**
     * The two bindable variables match those of AbstractAddSignBinding, a click listener and an
     * AddSignViewModel, and are written only by subclasses.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    @Bindable
    protected AddSignViewModel viewModel;

    /**
     * Each view reference is assigned exactly once here, which lets the fields stay final and
     * public for direct access.
     */
    protected AbstractMultyAddSignBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView leftIcon, ImageView rightIcon, LinearLayout thumbnailStrip,
        RecyclerView recyclerView, RelativeLayout bottomBar, SignSettingView signSettingView,
        TextView titleText, TextView hintText, View topDivider, View bottomDivider,
        ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.thumbnailStrip = thumbnailStrip;
        this.recyclerView = recyclerView;
        this.bottomBar = bottomBar;
        this.signSettingView = signSettingView;
        this.titleText = titleText;
        this.hintText = hintText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.viewPager = viewPager;
    }

}
