/*
 * Declares the editing screen's views plus two variables, showFilter and the view model, that a
 * binding implementation stores. The views are set once by the protected constructor. The
 * variables stay protected and start null, and setShowFilter is abstract so
 * MultipleEditBindingImpl supplies the storage and the rebind request.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of its layout found by id and the view model they act on. The binding subclass fills them.
 */
public abstract class MultipleEditBinding extends ViewDataBinding {

    public final androidx.constraintlayout.widget.ConstraintLayout topLayout;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView pageIndexText;
    public final android.widget.TextView selectButton;
    public final android.widget.TextView rotateButton;
    public final android.widget.TextView filterButton;
    public final android.widget.TextView saveButton;
    public final com.quaritor.multiple.view.FilterView filterBar;
    /**
     * An ObservableBoolean, so its holder can flip it in place; MultipleEditBindingImpl stores it
     * but registers no listener on it, so flipping it triggers no rebind.
     */
    protected androidx.databinding.ObservableBoolean mShowFilter;
    protected com.quaritor.multiple.viewmodel.MultipleEditViewModel mViewModel;

    protected MultipleEditBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout topLayout
            , androidx.recyclerview.widget.RecyclerView recyclerView
            , android.widget.TextView pageIndexText
            , android.widget.TextView selectButton
            , android.widget.TextView rotateButton
            , android.widget.TextView filterButton
            , android.widget.TextView saveButton
            , com.quaritor.multiple.view.FilterView filterBar) {
        super(bindingComponent, root_, localFieldCount);
        this.topLayout = topLayout;
        this.recyclerView = recyclerView;
        this.pageIndexText = pageIndexText;
        this.selectButton = selectButton;
        this.rotateButton = rotateButton;
        this.filterButton = filterButton;
        this.saveButton = saveButton;
        this.filterBar = filterBar;
    }

    /**
     * Abstract, so each implementation decides how the value is stored and when a rebind is
     * requested.
     */
    public abstract void setShowFilter(androidx.databinding.ObservableBoolean showFilter);
}
