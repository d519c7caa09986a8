/*
 * Binds a layout with no variables or expressions: a top bar, a pager with an indicator,
 * identified, unidentified and loading sections, and a keyboard bar of text buttons. The
 * constructor maps twenty slots from the inflated tree, passes the nineteen views found by id to
 * the base type, records this binding on the root and requests one rebind. Later rebinds only
 * clear the dirty flags, and setVariable and onFieldChange always decline.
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
public class TextIdentifyBinding extends ActivityTextIdentifyResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each value is a slot index in the mapped array. Slot 0 is kept for the root, so the ids
        // run from 1 to 19 with no gaps, matching the 20 passed to mapBindings.
        sViewsWithIds.put(R.id.top_bar, 1);
        sViewsWithIds.put(R.id.back_button, 2);
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.save_button, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
        sViewsWithIds.put(R.id.page_indicator, 6);
        sViewsWithIds.put(R.id.identified_layout, 7);
        sViewsWithIds.put(R.id.result_edit, 8);
        sViewsWithIds.put(R.id.unidentified_layout, 9);
        sViewsWithIds.put(R.id.identify_button, 10);
        sViewsWithIds.put(R.id.loading_layout, 11);
        sViewsWithIds.put(R.id.loading_icon, 12);
        sViewsWithIds.put(R.id.keyboard_bar, 13);
        sViewsWithIds.put(R.id.image_toggle, 14);
        sViewsWithIds.put(R.id.image_toggle_empty, 15);
        sViewsWithIds.put(R.id.language_text, 16);
        sViewsWithIds.put(R.id.copy_button, 17);
        sViewsWithIds.put(R.id.recheck_button, 18);
        sViewsWithIds.put(R.id.output_button, 19);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public TextIdentifyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty slots: the root at 0 plus nineteen ids. Adding an id to the table means raising
        // this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private TextIdentifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 19 go to the base constructor in index order, and the root in slot 0 isn't
        // passed. The arguments are positional, so this order must match the base type's parameter
        // list.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            );
        ((android.view.View) bindings[0]).setTag(null);
        // Records this binding on the root view after the root's own tag was cleared above.
        setRootTag(root);
        // Non-zero flags keep hasPendingBindings true until the scheduled bind clears them.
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
        // No variable id is recognised, so the method always returns false.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registered zero local fields, so there is nothing observable to react to.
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
