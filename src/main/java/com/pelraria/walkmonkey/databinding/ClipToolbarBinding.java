/*
 * Finds eight views of its layout by id: four go to ActivityToIdentifyBinding's fields and four
 * are kept here only as click targets. setClick stores the listener and attaches it at once to
 * five views without going through the dirty flag, so clicks work even before the first bind. The
 * layout has no variables and no observables, so binds only clear the flag.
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
public class ClipToolbarBinding extends ActivityToIdentifyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 fill the base class fields, and slots 5 to 8 fill the private fields below.
        sViewsWithIds.put(R.id.tailoring_view, 1);
        sViewsWithIds.put(R.id.tv_clip_getbound, 2);
        sViewsWithIds.put(R.id.tv_language, 3);
        sViewsWithIds.put(R.id.tv_times, 4);
        sViewsWithIds.put(R.id.iv_clip_back, 5);
        sViewsWithIds.put(R.id.ll_select_language, 6);
        sViewsWithIds.put(R.id.tv_clip_right_turn, 7);
        sViewsWithIds.put(R.id.bt_clip_finish, 8);
    }
    // views the click is set on besides the base class's
    @NonNull
    private final android.view.View ivClipBack;
    @NonNull
    private final android.view.View llSelectLanguage;
    @NonNull
    private final android.view.View tvClipRightTurn;
    @NonNull
    private final android.view.View btClipFinish;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ClipToolbarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 = the root plus eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ClipToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.quaritor.office.view.TailoringView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Typed as plain View since only setOnClickListener is called on them.
        this.ivClipBack = (android.view.View) bindings[5];
        this.llSelectLanguage = (android.view.View) bindings[6];
        this.tvClipRightTurn = (android.view.View) bindings[7];
        this.btClipFinish = (android.view.View) bindings[8];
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // No layout variable exists; the click listener arrives through setClick instead.
        variableSet = false;
        return variableSet;
    }

    /** Wires the clicks of the views the screen's onClick handles: back, all/auto select, language row, rotate, done. */
    @Override
    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        this.mClick = Click;
        // All five share one listener, so it has to tell them apart by the clicked view; passing
        // null removes the listeners from all of them.
        this.ivClipBack.setOnClickListener(Click);
        // tvClipGetbound is a base class field and the other four are this class's; tvTimes,
        // tvLanguage and tailoringView get no listener.
        this.tvClipGetbound.setOnClickListener(Click);
        this.llSelectLanguage.setOnClickListener(Click);
        this.tvClipRightTurn.setOnClickListener(Click);
        this.btClipFinish.setOnClickListener(Click);
        // Notifies property id 6 without touching mDirtyFlags, so hasPendingBindings stays as it
        // was.
        notifyPropertyChanged(6);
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
