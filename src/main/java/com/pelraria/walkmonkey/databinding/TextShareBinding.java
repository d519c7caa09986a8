/*
 * Binds a layout with a title bar, a rename icon, save and share views and continue and finish
 * texts. The constructor maps eight slots, passes the seven views found by id to the base type and
 * schedules a rebind. Its one variable is stored in the inherited mTextModel field and sets a
 * dirty bit; every rebind only clears the flags under the instance lock.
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
public class TextShareBinding extends ActivityTextMoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot indexes 1 to 7 follow the root in slot 0, and the base constructor receives them in
        // this order.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.iv_rename, 3);
        sViewsWithIds.put(R.id.v_save, 4);
        sViewsWithIds.put(R.id.v_share, 5);
        sViewsWithIds.put(R.id.tv_continue, 6);
        sViewsWithIds.put(R.id.tv_finish, 7);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public TextShareBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private TextShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        ((android.view.View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value counts as pending; executeBindings clears every bit.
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
        // The only id routed to a setter, and the same one setTextModel announces.
        if (17 == variableId) {
            setTextModel((com.pelraria.busniess.ocr.viewmodel.TextMoreViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTextModel(@Nullable com.pelraria.busniess.ocr.viewmodel.TextMoreViewModel TextModel) {
        // mTextModel is inherited. Setting it sets bit 0x1, notifies listeners of the id and
        // schedules a rebind, and that rebind only clears the flags.
        this.mTextModel = TextModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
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
