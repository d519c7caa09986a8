/*
 * Maps the nine id-bearing views of its layout into the LoginOcrBinding fields and keeps one dirty
 * bit that marks a pending bind. The public constructor collects the views with mapBindings, and
 * the private one casts them in slot order and schedules the first bind; setVariable and
 * onFieldChange turn everything down, so no value flows into the views.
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
public class ActivityLoginOcrBinding extends LoginOcrBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each number is a slot in the bindings array, from iv_close at 1 to tv_privacy at 9, with
        // the root at 0.
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.ll_wechat_login, 2);
        sViewsWithIds.put(R.id.ll_qq_login, 3);
        sViewsWithIds.put(R.id.tv_center_phone, 4);
        sViewsWithIds.put(R.id.ll_privacy, 5);
        sViewsWithIds.put(R.id.ll_agree_privacy_left, 6);
        sViewsWithIds.put(R.id.iv_agree_privacy, 7);
        sViewsWithIds.put(R.id.tv_policy, 8);
        sViewsWithIds.put(R.id.tv_privacy, 9);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityLoginOcrBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the array size: the root plus the nine ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityLoginOcrBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields; the casts follow the slot numbers of the id table above.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        ((android.view.View) bindings[0]).setTag(null);
        setRootTag(root);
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
            // Nonzero means invalidateAll ran and executeBindings has not yet cleared the bit; the
            // read takes the same lock the writers use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no change marks this binding dirty.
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
