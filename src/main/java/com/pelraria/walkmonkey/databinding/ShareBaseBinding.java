/*
 * Holds final references to five text views of a share layout: cancel, three share targets and a
 * heading. The constructor sets them once for the concrete binding to expose.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

public abstract class ShareBaseBinding extends ViewDataBinding {

    public final android.widget.TextView cancel;
    public final android.widget.TextView facebook;
    public final android.widget.TextView shareTo;
    public final android.widget.TextView twitter;
            public final android.widget.TextView whatsapp;

/**
 * Passes the component, root and field count to ViewDataBinding, then stores the views; since all
 * five are TextViews, swapping two arguments compiles without error but assigns the wrong view.
 */
protected ShareBaseBinding(Object bindingComponent, android.view.View root_, int localFieldCount
        , android.widget.TextView cancel, android.widget.TextView facebook, android.widget.TextView shareTo
        , android.widget.TextView twitter, android.widget.TextView whatsapp) {
            super(bindingComponent, root_, localFieldCount);
                    this.cancel = cancel;
                    this.facebook = facebook;
                    this.shareTo = shareTo;
                    this.twitter = twitter;
                    this.whatsapp = whatsapp;
                        }
}
