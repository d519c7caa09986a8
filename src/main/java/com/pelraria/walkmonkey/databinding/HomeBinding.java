/*
 * Holds final references to every view of a home screen layout: app bar, refresh header and
 * layout, search box, top images, banner, section titles, tool views, list and welfare view. It
 * also holds two bindable values, a click listener and an optional HomeViewModel. The constructor
 * assigns all views once, and the view fields are never reassigned afterwards.
 */
package com.pelraria.walkmonkey.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelraria.busniess.ocr.viewmodel.HomeViewModel;

public abstract class HomeBinding extends ViewDataBinding {

    /**
     * Marked bindable so expressions in the layout can read it; it stays null until something
     * assigns it, and this class has no setter.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * These view fields are public and final, so a screen can configure the app bar, header and
     * search input directly without looking views up by id.
     */
    public final com.google.android.material.appbar.AppBarLayout appBar;
    public final com.scwang.smart.refresh.header.ClassicsHeader classicsHeader;
    public final android.widget.EditText searchInput;
    public final android.widget.FrameLayout frameLayout;
    public final android.widget.ImageView imgTopLeft;
    public final android.widget.ImageView imgTopRight;
    public final android.widget.ImageView imgBanner;
    public final android.widget.ImageView imgBannerMask;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvSubtitle;
    /**
     * A rounded image view from the business module.
     */
    public final com.pelraria.busniess.ocr.view.RoundCornerImageView avatarView;
    public final android.widget.ImageView imgMenu;
    public final android.widget.LinearLayout llTools;
    public final android.widget.LinearLayout llScan;
    public final android.widget.LinearLayout llRecord;
    public final android.widget.LinearLayout llMore;
        /**
         * The list view inside the home screen; its adapter is not set here.
         */
        public final androidx.recyclerview.widget.RecyclerView recyclerView;
        public final android.widget.RelativeLayout rlTop;
    public final android.widget.RelativeLayout rlMiddle;
    public final android.widget.RelativeLayout rlBottom;
    /**
     * The pull-to-refresh container, paired with the classic header above.
     */
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    /**
     * Nine section title text views, numbered one to nine in layout order.
     */
    public final android.widget.TextView tvSectionOne;
    public final android.widget.TextView tvSectionTwo;
    public final android.widget.TextView tvSectionThree;
    public final android.widget.TextView tvSectionFour;
    public final android.widget.TextView tvSectionFive;
    public final android.widget.TextView tvSectionSix;
    public final android.widget.TextView tvSectionSeven;
    public final android.widget.TextView tvSectionEight;
    public final android.widget.TextView tvSectionNine;
    /**
     * A welfare view from the business module; like every field here, it is fixed at construction.
     */
    public final com.pelraria.busniess.ocr.view.NewUserWealfareView welfareView;
            /**
             * A banner view and a divider view placed among the home sections.
             */
            public final com.quaritor.banner.Banner banner;
            public final android.view.View viewDivider;
                            /**
                             * Seven tool views; a caller that adds or removes one must change this
                             * field list and the constructor parameters together.
                             */
                            public final com.pelraria.busniess.ocr.view.HomeToolsView toolView1;
        public final com.pelraria.busniess.ocr.view.HomeToolsView toolView2;
        public final com.pelraria.busniess.ocr.view.HomeToolsView toolView3;
        public final com.pelraria.busniess.ocr.view.HomeToolsView toolView4;
        public final com.pelraria.busniess.ocr.view.HomeToolsView toolView5;
        public final com.pelraria.busniess.ocr.view.HomeToolsView toolView6;
        public final com.pelraria.busniess.ocr.view.HomeToolsView toolView7;

    /**
     * Marked bindable and nullable, so layout expressions that read it must handle the case where
     * no view model has been set.
     */
    @Bindable
    @Nullable
    protected HomeViewModel viewModel;

/**
 * Takes forty view arguments in a fixed order; a caller that swaps two arguments of the same type,
 * such as two TextViews, compiles without error but fills the wrong fields.
 */
protected HomeBinding(Object bindingComponent, android.view.View root_, int localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar, com.scwang.smart.refresh.header.ClassicsHeader classicsHeader, android.widget.EditText searchInput
        , android.widget.FrameLayout frameLayout, android.widget.ImageView imgTopLeft, android.widget.ImageView imgTopRight
        , android.widget.ImageView imgBanner, android.widget.ImageView imgBannerMask, android.widget.TextView tvTitle
        , android.widget.TextView tvSubtitle, com.pelraria.busniess.ocr.view.RoundCornerImageView avatarView, android.widget.ImageView imgMenu
        , android.widget.LinearLayout llTools, android.widget.LinearLayout llScan, android.widget.LinearLayout llRecord
        , android.widget.LinearLayout llMore, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.RelativeLayout rlTop
        , android.widget.RelativeLayout rlMiddle, android.widget.RelativeLayout rlBottom, com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout
        , android.widget.TextView tvSectionOne, android.widget.TextView tvSectionTwo, android.widget.TextView tvSectionThree
        , android.widget.TextView tvSectionFour, android.widget.TextView tvSectionFive, android.widget.TextView tvSectionSix
        , android.widget.TextView tvSectionSeven, android.widget.TextView tvSectionEight, android.widget.TextView tvSectionNine
        , com.pelraria.busniess.ocr.view.NewUserWealfareView welfareView, com.quaritor.banner.Banner banner, android.view.View viewDivider
        , com.pelraria.busniess.ocr.view.HomeToolsView toolView1, com.pelraria.busniess.ocr.view.HomeToolsView toolView2, com.pelraria.busniess.ocr.view.HomeToolsView toolView3
        , com.pelraria.busniess.ocr.view.HomeToolsView toolView4, com.pelraria.busniess.ocr.view.HomeToolsView toolView5, com.pelraria.busniess.ocr.view.HomeToolsView toolView6
        , com.pelraria.busniess.ocr.view.HomeToolsView toolView7) {
            // The base class receives the observed-field count; the lines below only copy
            // references and perform no null checks.
            super(bindingComponent, root_, localFieldCount);
                    this.appBar = appBar;
                    this.classicsHeader = classicsHeader;
                    this.searchInput = searchInput;
                    this.frameLayout = frameLayout;
                    this.imgTopLeft = imgTopLeft;
                    this.imgTopRight = imgTopRight;
                    this.imgBanner = imgBanner;
                    this.imgBannerMask = imgBannerMask;
                    this.tvTitle = tvTitle;
                    this.tvSubtitle = tvSubtitle;
                    this.avatarView = avatarView;
                    this.imgMenu = imgMenu;
                    this.llTools = llTools;
                    this.llScan = llScan;
                    this.llRecord = llRecord;
                    this.llMore = llMore;
                    this.recyclerView = recyclerView;
                    this.rlTop = rlTop;
                    this.rlMiddle = rlMiddle;
                    this.rlBottom = rlBottom;
                    this.refreshLayout = refreshLayout;
                    this.tvSectionOne = tvSectionOne;
                    this.tvSectionTwo = tvSectionTwo;
                    this.tvSectionThree = tvSectionThree;
                    this.tvSectionFour = tvSectionFour;
                    this.tvSectionFive = tvSectionFive;
                    this.tvSectionSix = tvSectionSix;
                    this.tvSectionSeven = tvSectionSeven;
                    this.tvSectionEight = tvSectionEight;
                    this.tvSectionNine = tvSectionNine;
                    this.welfareView = welfareView;
                    this.banner = banner;
                    this.viewDivider = viewDivider;
                    this.toolView1 = toolView1;
                    this.toolView2 = toolView2;
                    this.toolView3 = toolView3;
                    this.toolView4 = toolView4;
                    this.toolView5 = toolView5;
                    this.toolView6 = toolView6;
                    this.toolView7 = toolView7;
                        }
}
