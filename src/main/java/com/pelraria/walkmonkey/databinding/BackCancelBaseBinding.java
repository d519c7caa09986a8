/*
 * Holds final references to the four views of a back/cancel layout: an image, two text views and a
 * plain view. The constructor sets each one once, and the concrete binding reads them afterwards.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

public abstract class BackCancelBaseBinding extends ViewDataBinding {

    public final android.widget.ImageView back;
    public final android.widget.TextView cancel;
    public final android.widget.TextView toUp;
            public final android.view.View bottomBack;

/**
 * Hands the component, root and observed-field count to ViewDataBinding, then stores each view;
 * callers must pass the views in exactly this parameter order.
 */
protected BackCancelBaseBinding(Object bindingComponent, android.view.View root_, int localFieldCount
        , android.widget.ImageView back, android.widget.TextView cancel, android.widget.TextView toUp
        , android.view.View bottomBack) {
            super(bindingComponent, root_, localFieldCount);
                    this.back = back;
                    this.cancel = cancel;
                    this.toUp = toUp;
                    this.bottomBack = bottomBack;
                        }
}
