/*
 * Maps the seventeen id-bearing views of its layout into the base binding's fields and tracks
 * pending work in one dirty bit. The public constructor gathers the views with mapBindings and
 * hands the array to the private one, which casts each slot by the number the id table gave it,
 * attaches the binding to the root and asks for a first bind. No variable or observable is
 * accepted, so nothing is ever written to the views after construction.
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
 * Binds its layout: the views found by id and the view model variable; the layout has no expressions.
 */
public class ActivityEditPicturesBinding extends EditPicturesBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The number given to each id is the bindings slot the private constructor reads, so
        // top_bar lands in bindings[1] and color_group in bindings[17]; slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_bar, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.tv_doc_name, 3);
        sViewsWithIds.put(R.id.tv_complete, 4);
        sViewsWithIds.put(R.id.doodle_container, 5);
        sViewsWithIds.put(R.id.hidden_bar, 6);
        sViewsWithIds.put(R.id.hidden_panel, 7);
        sViewsWithIds.put(R.id.bottom_panel, 8);
        sViewsWithIds.put(R.id.tv_filter, 9);
        sViewsWithIds.put(R.id.tv_rotate, 10);
        sViewsWithIds.put(R.id.tv_ocr, 11);
        sViewsWithIds.put(R.id.tv_signature, 12);
        sViewsWithIds.put(R.id.tv_hand, 13);
        sViewsWithIds.put(R.id.filter_list, 14);
        sViewsWithIds.put(R.id.hand_panel, 15);
        sViewsWithIds.put(R.id.iv_hand_cancel, 16);
        sViewsWithIds.put(R.id.color_group, 17);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityEditPicturesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root at 0 plus the seventeen numbered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private ActivityEditPicturesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 says no observable fields are tracked; each cast must match the type of the view
        // at its slot.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.RadioGroup) bindings[17]
            );
        ((android.view.View) bindings[0]).setTag(null);
        // With its plain tag cleared, the root stores this binding via setRootTag; invalidateAll
        // then schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed, since 0x1 is the only bit this binding uses.
                mDirtyFlags = 0x1L;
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
        // No variable id is known here, so every call returns false and stores nothing.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout has no expressions; binding only clears the pending flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
