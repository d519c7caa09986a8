/*
 * Holds final references to a title/tips layout: four text views (cancel, tips, title, toUp) and a
 * line view, all set once by the constructor.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

public abstract class TitleTipsBaseBinding extends ViewDataBinding {

    public final android.widget.TextView cancel;
    public final android.widget.TextView tips;
    public final android.widget.TextView title;
    public final android.widget.TextView toUp;
            public final android.view.View line;

/**
 * Passes the component, root and field count to ViewDataBinding, then stores the views; the four
 * TextView parameters are interchangeable by type, so their order must be kept.
 */
protected TitleTipsBaseBinding(Object bindingComponent, android.view.View root_, int localFieldCount
        , android.widget.TextView cancel, android.widget.TextView tips, android.widget.TextView title
        , android.widget.TextView toUp, android.view.View line) {
            super(bindingComponent, root_, localFieldCount);
                    this.cancel = cancel;
                    this.tips = tips;
                    this.title = title;
                    this.toUp = toUp;
                    this.line = line;
                        }
}
