/*
 * Base binding for the clip-sign screen, holding final references to its crop view, buttons, bar
 * and divider and a bindable click listener.
 */
package com.quaritor.scan.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.quaritor.scan.sign.ui.view.crop.CropImageView;

public abstract class AbstractClipSignBinding extends ViewDataBinding {

    public final Button confirmButton;

    public final TextView titleText;

    public final CropImageView cropView;

    public final ImageView rotateIcon;

    public final RelativeLayout bottomBar;

    public final TextView cancelText;

    public final View divider;

    /**
     * ClipSignBindingImpl.setClickListener writes this; confirmButton and titleText then forward
     * their clicks to it.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * ClipSignBindingImpl passes 0 for _localFieldCount, as its layout observes no fields.
     */
    protected AbstractClipSignBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button confirmButton, TextView titleText, CropImageView cropView, ImageView rotateIcon,
        RelativeLayout bottomBar, TextView cancelText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.titleText = titleText;
        this.cropView = cropView;
        this.rotateIcon = rotateIcon;
        this.bottomBar = bottomBar;
        this.cancelText = cancelText;
        this.divider = divider;
    }

}
