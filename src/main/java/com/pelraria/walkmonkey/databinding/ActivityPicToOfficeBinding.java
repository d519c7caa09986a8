/*
 * Binds its layout to a PicToOfficeViewModel: it keeps four views beyond the base class's, watches
 * the model's two observables and records what changed in dirty bits. setViewModel and
 * onFieldChange only set bits and request a rebind; executeBindings then clears the bits, wires
 * three click handlers, re-registers both observables on the current model and copies their values
 * into the count text. The bits record causes, but each bind redoes all of that work.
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
 * Binds its layout: the views found by id and the view model variable; the surplus count text shows
 * the remaining free conversions while tipVisibility lets it (the tips text is the activity's crop
 * tips); back, replace and generate call the view model.
 */
public class ActivityPicToOfficeBinding extends PicToOfficeBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tailoring_view, 2);
        sViewsWithIds.put(R.id.rotate_button, 3);
        sViewsWithIds.put(R.id.select_all_text, 4);
        sViewsWithIds.put(R.id.tips_text, 5);
        sViewsWithIds.put(R.id.back_view, 6);
        sViewsWithIds.put(R.id.replace_view, 7);
        sViewsWithIds.put(R.id.generate_view, 8);
        sViewsWithIds.put(R.id.surplus_count_text, 9);
    }
    /**
     * These four are filled from slots 6 to 9 and used only by executeBindings.
     */
    private final android.view.View backView;
    private final android.view.View replaceView;
    private final android.view.View generateView;
    private final android.widget.TextView surplusCountText;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityPicToOfficeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityPicToOfficeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots, matching the two updateRegistration indexes used in
        // executeBindings.
        super(bindingComponent, root, 2
            , (android.view.View) bindings[1]
            , (com.quaritor.office.view.TailoringView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.backView = (android.view.View) bindings[6];
        this.replaceView = (android.view.View) bindings[7];
        this.generateView = (android.view.View) bindings[8];
        this.surplusCountText = (android.widget.TextView) bindings[9];
        ((android.view.View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the all-bit here because 0x1 belongs to the view model and 0x4 and 0x8 to
                // its fields.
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
        // 13 is the variable id this binding answers to; setViewModel notifies with the same id.
        if (13 == variableId) {
            setViewModel((com.quaritor.office.viewmodel.PicToOfficeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.quaritor.office.viewmodel.PicToOfficeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local fields 0 and 1 are the view model's surplusCountText and tipVisibility.
        if (localFieldId < 2 && fieldId == 0) {
            synchronized(this) {
                // Each field gets its own bit: localFieldId 0 gives 0x4 << 0 = 0x4 and
                // localFieldId 1 gives 0x4 << 1 = 0x8. fieldId 0 is the id an observable field
                // sends when its value is set.
                mDirtyFlags |= 0x4L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Back, replace and generate call the view model's click handlers.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Read once into a local so the rest of the bind works on one model even if setViewModel
        // runs meanwhile.
        final com.quaritor.office.viewmodel.PicToOfficeViewModel viewModel = mViewModel;
        if (viewModel != null) {
            this.backView.setOnClickListener(viewModel::showDialog);
            this.replaceView.setOnClickListener(viewModel::onReplaceClick);
            this.generateView.setOnClickListener(viewModel::onGenerateClick);
        }
        // Registering under indexes 0 and 1 routes later changes to onFieldChange; a null model
        // drops the earlier registrations.
        updateRegistration(0, viewModel == null ? null : viewModel.surplusCountText);
        updateRegistration(1, viewModel == null ? null : viewModel.tipVisibility);
        if (viewModel != null) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.surplusCountText, viewModel.surplusCountText.get());
            // safeUnbox turns a null visibility into 0, which is View.VISIBLE.
            this.surplusCountText.setVisibility(safeUnbox(viewModel.tipVisibility.get()));
        }
    }
}
