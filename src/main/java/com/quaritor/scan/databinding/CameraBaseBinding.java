/*
 * Holds the camera screen's preview, back and next buttons and overlay as final fields, which the
 * subclass constructor fills once. It also holds a bindable click listener that the subclass
 * applies to the buttons.
 */
package com.quaritor.scan.databinding;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CameraBaseBinding extends ViewDataBinding {

    public final com.quaritor.camear.camerax.CameraxPreview cameraPreview;
    public final android.widget.ImageView backButton;
    public final android.widget.ImageView nextButton;
    public final android.view.View overlay;

    @Bindable
    protected android.view.View.OnClickListener listener;

    /**
     * _localFieldCount goes straight to ViewDataBinding; CameraBinding passes 0 because it
     * observes nothing.
     */
    protected CameraBaseBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount, com.quaritor.camear.camerax.CameraxPreview cameraPreview, android.widget.ImageView backButton, android.widget.ImageView nextButton, android.view.View overlay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cameraPreview = cameraPreview;
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.overlay = overlay;
    }

}
