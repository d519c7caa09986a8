/*
 * Binds this layout. The constructor maps twelve slots, hands the root and the eleven views found
 * by id to the base type in slot order, records this binding on the root and schedules one rebind.
 * The layout takes no variables and has no expressions, so each rebind only clears the dirty flags
 * under the instance lock.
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
public class VipLimitBinding extends VipLimitBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // One slot index per id. Slots 1 to 11 follow the root in slot 0, matching the twelve
        // slots requested below.
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.text_complete, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.bottom_layout, 4);
        sViewsWithIds.put(R.id.language_layout, 5);
        sViewsWithIds.put(R.id.language_tv, 6);
        sViewsWithIds.put(R.id.bnt_text_indentify, 7);
        sViewsWithIds.put(R.id.rl_limit_tips, 8);
        sViewsWithIds.put(R.id.tv_limit_count, 9);
        sViewsWithIds.put(R.id.tv_open_vip, 10);
        sViewsWithIds.put(R.id.tv_reminder, 11);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public VipLimitBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root plus eleven ids. Adding an id means raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private VipLimitBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is passed as rootLayout as well, so the base type receives all twelve views.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        ((android.view.View) bindings[0]).setTag(null);
        // The root's tag was cleared on the line above; this binding is then recorded on it.
        setRootTag(root);
        // The flags start at -1 and are reset to 0x1 here; hasPendingBindings stays true until
        // executeBindings zeroes them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // No id is recognised, so callers always get false.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were registered, so no observable can report a change.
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
