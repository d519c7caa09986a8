/*
 * Abstract base for the conversion result screen's binding. It stores the title bar, rename icon,
 * file name text and the rename, open and share buttons, plus a model kept as a plain Object that
 * the subclass type-checks before use.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of its layout found by id and the view model they act on. The binding subclass fills them.
 */
public abstract class ActivityDocChangeSuccessBinding extends ViewDataBinding {

    public final android.view.View titleBar;
    public final android.widget.ImageView renameIcon;
    public final android.widget.TextView fileNameText;
    public final android.widget.TextView renameButton;
    public final android.widget.TextView openButton;
    public final android.widget.TextView shareButton;
    /**
     * Typed as Object, so any value can be set, but only a DocChangeSuccessViewModel gets its
     * fileName shown.
     */
    protected java.lang.Object mSuccessModel;

    protected ActivityDocChangeSuccessBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , android.view.View titleBar
            , android.widget.ImageView renameIcon
            , android.widget.TextView fileNameText
            , android.widget.TextView renameButton
            , android.widget.TextView openButton
            , android.widget.TextView shareButton) {
        super(bindingComponent, root_, localFieldCount);
        this.titleBar = titleBar;
        this.renameIcon = renameIcon;
        this.fileNameText = fileNameText;
        this.renameButton = renameButton;
        this.openButton = openButton;
        this.shareButton = shareButton;
    }
}
