/*
 * Binds the editing layout. The constructor maps eight views (the root plus seven ids) into slots,
 * hands five to the base type and keeps back, replace and next here. Setting the view model sets
 * bit 0x1 and schedules a rebind; executeBindings then clears the flags and points the three kept
 * buttons at the view model's click methods. The flag word is only touched under the instance
 * lock.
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
 * Binds its layout: the views found by id and the view model variable; back, replace and next call the view model.
 */
public class SingleEditBinding extends SingleEditBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each value is a slot index in the array mapBindings fills; slot 0 is the root, so the
        // ids start at 1.
        sViewsWithIds.put(R.id.crop_view, 1);
        sViewsWithIds.put(R.id.select_button, 2);
        sViewsWithIds.put(R.id.ocr_button, 3);
        sViewsWithIds.put(R.id.rotate_button, 4);
        sViewsWithIds.put(R.id.back_button, 5);
        sViewsWithIds.put(R.id.replace_button, 6);
        sViewsWithIds.put(R.id.next_button, 7);
    }
    /**
     * Not exposed on the base type; only executeBindings uses them, to attach click listeners.
     */
    private final android.view.View backButton;
    private final android.view.View replaceButton;
    private final android.view.View nextButton;
    // dirty flag
    private long mDirtyFlags = -1L;

    public SingleEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private SingleEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.quaritor.office.view.TailoringView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.backButton = (android.view.View) bindings[5];
        this.replaceButton = (android.view.View) bindings[6];
        this.nextButton = (android.view.View) bindings[7];
        ((android.view.View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first bind; if no view model has been set by then, no listeners are
        // attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced rather than ORed; executeBindings clears every bit
                // anyway, so any non-zero value means pending.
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
        // The only id accepted, and the same id setViewModel announces through
        // notifyPropertyChanged.
        if (15 == variableId) {
            setViewModel((com.quaritor.single.viewmodel.SingleEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.quaritor.single.viewmodel.SingleEditViewModel ViewModel) {
        // Stored before the flag is set, so the scheduled bind sees the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The three buttons call the view model's click handlers.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Read once into a local so all three listeners come from the same model even if
        // setViewModel runs meanwhile. A null model leaves any earlier listeners in place.
        final com.quaritor.single.viewmodel.SingleEditViewModel viewModel = mViewModel;
        if (viewModel != null) {
            this.backButton.setOnClickListener(viewModel::onBackClick);
            this.replaceButton.setOnClickListener(viewModel::onShootReplaceClick);
            this.nextButton.setOnClickListener(viewModel::onNextClick);
        }
    }
}
