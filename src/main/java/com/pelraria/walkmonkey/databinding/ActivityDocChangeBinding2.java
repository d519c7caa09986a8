package com.pelraria.walkmonkey.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelraria.walkmonkey.R;

/**
 * Binds its layout: the views found by id and the view model variable; start and history call the view model.
 */
public class ActivityDocChangeBinding2 extends ActivityDocChangeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.anim_start_view, 2);
        sViewsWithIds.put(R.id.anim_end_view, 3);
        sViewsWithIds.put(R.id.change_view, 4);
        sViewsWithIds.put(R.id.history_view, 5);
    }
    private final android.view.View changeView;
    private final android.view.View historyView;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityDocChangeBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityDocChangeBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.changeView = (android.view.View) bindings[4];
        this.historyView = (android.view.View) bindings[5];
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
        if (3 == variableId) {
            setDocChangeModel((com.pelraria.busniess.ocr.viewmodel.DocChangeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDocChangeModel(@Nullable com.pelraria.busniess.ocr.viewmodel.DocChangeViewModel DocChangeModel) {
        this.mDocChangeModel = DocChangeModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Start and history call the view model's click handlers.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        final com.pelraria.busniess.ocr.viewmodel.DocChangeViewModel viewModel = mDocChangeModel;
        if (viewModel != null) {
            this.changeView.setOnClickListener(viewModel::startChange);
            this.historyView.setOnClickListener(viewModel::onHistoryClicked);
        }
    }
}
