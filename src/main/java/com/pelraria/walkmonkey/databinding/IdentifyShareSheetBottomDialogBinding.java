/*
 * Gives the share sheet's twelve views public final names so the dialog holding it can reach each
 * layout and button without id lookups. The protected constructor first sets up ViewDataBinding
 * with the root, then stores each view once; none change afterwards. Most fields are typed only as
 * View, so callers get visibility and click handling but must cast to reach text or image methods.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * The recognised-text share sheet under the names the dialog uses; ConversionLayoutBinding passes its views in.
 */
public abstract class IdentifyShareSheetBottomDialogBinding extends ViewDataBinding {

    public final android.widget.TextView cancelButton;
    /**
     * Typed as plain View, so only View methods such as setVisibility and setOnClickListener are
     * available without a cast.
     */
    public final android.view.View contentLayout;
    public final android.view.View copyOrOpenButton;
    public final android.view.View exportOptionsLayout;
    public final android.view.View exportTxtButton;
    public final android.view.View exportWordButton;
    public final android.widget.TextView fileNameText;
    public final android.view.View fileReadyLayout;
    public final android.view.View generatingLayout;
    public final android.widget.TextView generatingText;
    public final android.widget.ImageView loadingIcon;
    public final android.view.View weChatButton;

    /**
     * All view arguments are positional and several share the View type, so a misordered caller
     * compiles and binds the wrong view.
     */
    protected IdentifyShareSheetBottomDialogBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , android.widget.TextView cancelButton
            , android.view.View contentLayout
            , android.view.View copyOrOpenButton
            , android.view.View exportOptionsLayout
            , android.view.View exportTxtButton
            , android.view.View exportWordButton
            , android.widget.TextView fileNameText
            , android.view.View fileReadyLayout
            , android.view.View generatingLayout
            , android.widget.TextView generatingText
            , android.widget.ImageView loadingIcon
            , android.view.View weChatButton) {
        super(bindingComponent, root_, localFieldCount);
        this.cancelButton = cancelButton;
        this.contentLayout = contentLayout;
        this.copyOrOpenButton = copyOrOpenButton;
        this.exportOptionsLayout = exportOptionsLayout;
        this.exportTxtButton = exportTxtButton;
        this.exportWordButton = exportWordButton;
        this.fileNameText = fileNameText;
        this.fileReadyLayout = fileReadyLayout;
        this.generatingLayout = generatingLayout;
        this.generatingText = generatingText;
        this.loadingIcon = loadingIcon;
        this.weChatButton = weChatButton;
    }
}
