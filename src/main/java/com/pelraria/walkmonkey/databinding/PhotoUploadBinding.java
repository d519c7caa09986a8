/*
 * Holds typed references to the views of the photo-upload layout and the bindable
 * PhotoUploadViewModel variable. Subclasses supply all of these through the protected constructor,
 * passing views they have already located. The constructor forwards the binding component, root
 * and local observable count to ViewDataBinding and stores each view in a final field that callers
 * read directly.
 */
package com.pelraria.walkmonkey.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PhotoUploadBinding extends ViewDataBinding {

    @Bindable
    protected com.quaritor.photo.viewmodel.PhotoUploadViewModel viewModel;
    // views
    @NonNull
        public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
        public final android.widget.FrameLayout flScan;
    @NonNull
        public final android.widget.ImageView ivBack;
    @NonNull
        public final android.widget.ImageView ivAction;
    @NonNull
        public final android.widget.ImageView ivPic;
    @NonNull
        public final android.widget.ImageView ivScan;
    @NonNull
        public final android.view.View viewLine1;
    @NonNull
        public final android.widget.ProgressBar progressBar;
    @NonNull
        public final android.widget.TextView tvProgress;
    @NonNull
        public final android.widget.TextView tvTip;
    @NonNull
        public final android.widget.TextView tvTitle;

    /**
     * Parameter order decides which view lands in which field, so callers must pass the views in
     * exactly this order.
     */
    protected PhotoUploadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.FrameLayout flScan
        , android.widget.ImageView ivBack
        , android.widget.ImageView ivAction
        , android.widget.ImageView ivPic
        , android.widget.ImageView ivScan
        , android.view.View viewLine1
        , android.widget.ProgressBar progressBar
        , android.widget.TextView tvProgress
        , android.widget.TextView tvTip
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.flScan = flScan;
        this.ivBack = ivBack;
        this.ivAction = ivAction;
        this.ivPic = ivPic;
        this.ivScan = ivScan;
        this.viewLine1 = viewLine1;
        this.progressBar = progressBar;
        this.tvProgress = tvProgress;
        this.tvTip = tvTip;
        this.tvTitle = tvTitle;
    }
}
