/*
 * Connects the shots layout to its view model: mapBindings fills eight slots, the root in slot 0,
 * four public views in slots 1 to 4 and three private clickable views in slots 5 to 7.
 * setViewModel stores the model, sets dirty bit 0x1, notifies id 9 and requests a rebind.
 * executeBindings then clears the flags and, when a model is present, points the three views'
 * click listeners at it. invalidateAll uses bit 0x2, so the first pass also runs executeBindings.
 */
package com.pelraria.walkmonkey.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelraria.walkmonkey.R;

/**
 * Binds its layout: the views found by id and the view model variable; quit, cancel-select and generate call the view model.
 */
public class MultipleShotsBindingImpl extends MultipleShotsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.group, 2);
        sViewsWithIds.put(R.id.ocr_view, 3);
        sViewsWithIds.put(R.id.filter_view, 4);
        sViewsWithIds.put(R.id.quit_view, 5);
        sViewsWithIds.put(R.id.cancel_select_view, 6);
        sViewsWithIds.put(R.id.generate_view, 7);
    }
    /**
     * Kept private because the base class has no fields for them; only executeBindings uses them,
     * to attach listeners.
     */
    private final android.view.View quitView;
    private final android.view.View cancelSelectView;
    private final android.view.View generateView;
    // dirty flag
    private long mDirtyFlags = -1L;

    public MultipleShotsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private MultipleShotsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.constraintlayout.widget.Group) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.quaritor.multiple.view.FilterView) bindings[4]
            );
        this.quitView = (android.view.View) bindings[5];
        this.cancelSelectView = (android.view.View) bindings[6];
        this.generateView = (android.view.View) bindings[7];
        ((android.view.View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 9 is handled; any other id returns false, and a non-null value of the wrong type
        // throws ClassCastException at the cast.
        if (9 == variableId) {
            setViewModel((com.quaritor.multiple.viewmodel.MultipleShotsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.quaritor.multiple.viewmodel.MultipleShotsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Quit, cancel-select and generate call the view model's click handlers.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Reads mViewModel once into a local, so all three listeners point at the same model even
        // if setViewModel runs meanwhile.
        final com.quaritor.multiple.viewmodel.MultipleShotsViewModel viewModel = mViewModel;
        // With a null model nothing is set, so listeners from an earlier model stay attached.
        if (viewModel != null) {
            // Each method reference becomes an OnClickListener, so onCameraClick, onResetClick and
            // onCropClick must take a View; quit calls onCameraClick, cancel-select onResetClick
            // and generate onCropClick.
            this.quitView.setOnClickListener(viewModel::onCameraClick);
            this.cancelSelectView.setOnClickListener(viewModel::onResetClick);
            this.generateView.setOnClickListener(viewModel::onCropClick);
        }
    }
}
