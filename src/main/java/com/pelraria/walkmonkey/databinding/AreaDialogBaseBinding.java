/*
 * Stores the close button, tab layout and recycler view that AreaDialogBinding finds by id, and
 * passes the binding component, root and observable count to ViewDataBinding.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the area picker dialog: close button, level tabs and the list.
 */
public abstract class AreaDialogBaseBinding extends ViewDataBinding {

    public final android.widget.ImageView closeView;
    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected AreaDialogBaseBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , android.widget.ImageView closeView
            , com.google.android.material.tabs.TabLayout tabLayout
            , androidx.recyclerview.widget.RecyclerView recyclerView) {
        // The three views are set after the super call and, being final, never change.
        super(bindingComponent, root_, localFieldCount);
        this.closeView = closeView;
        this.tabLayout = tabLayout;
        this.recyclerView = recyclerView;
    }
}
