/*
 * Declares the views of the signature-writing screen as final fields: the title, the back and next
 * buttons, the drawing PaintView, the settings container and the SignSettingView, all inside the
 * container layout. It also declares a bindable click listener. The subclass constructor supplies
 * every view once; SignWriteBinding.setClickListener writes the listener and executeBindings reads
 * it.
 */
package com.quaritor.scan.databinding;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class SignWriteBaseBinding extends ViewDataBinding {

    public final android.widget.TextView title;
    public final android.widget.ImageView backButton;
    public final android.widget.ImageView nextButton;
    public final com.quaritor.scan.sign.ui.view.write.view.PaintView paintView;
    public final android.widget.LinearLayout container;
    public final android.widget.RelativeLayout settingsContainer;
    public final com.quaritor.scan.sign.ui.view.SignSettingView settingView;

    @Bindable
    protected android.view.View.OnClickListener listener;

    /**
     * In SignWriteBinding, container is the root view taken from bindings slot 0, so it is the
     * whole layout and not a child of it.
     */
    protected SignWriteBaseBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount, android.widget.TextView title, android.widget.ImageView backButton, android.widget.ImageView nextButton, com.quaritor.scan.sign.ui.view.write.view.PaintView paintView, android.widget.LinearLayout container, android.widget.RelativeLayout settingsContainer, com.quaritor.scan.sign.ui.view.SignSettingView settingView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.paintView = paintView;
        this.container = container;
        this.settingsContainer = settingsContainer;
        this.settingView = settingView;
    }

}
