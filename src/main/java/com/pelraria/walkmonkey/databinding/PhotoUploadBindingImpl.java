/*
 * Wires the photo-upload layout so that a tap on ivAction calls onActionClick on the current
 * PhotoUploadViewModel. No observable fields are registered, so the dirty mask has only a model
 * bit and an invalidate-all bit. executeBindings attaches the click listener when the
 * invalidate-all bit is set. That listener routes into onClick, which reads the model at tap time,
 * so a model set later is still used and a null model makes the tap do nothing.
 */
package com.pelraria.walkmonkey.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelraria.walkmonkey.R;
import com.pelraria.walkmonkey.generated.callback.ViewClickListener;

public class PhotoUploadBindingImpl extends PhotoUploadBinding implements ViewClickListener.ClickHandler{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views reached only by id take slots 2 to 10 of the eleven-slot array; slots 0 and 1 are
        // filled by mapBindings from tags.
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.line1, 4);
        sViewsWithIds.put(R.id.fl_scan, 5);
        sViewsWithIds.put(R.id.iv_pic, 6);
        sViewsWithIds.put(R.id.iv_scan, 7);
        sViewsWithIds.put(R.id.tv_tip1, 8);
        sViewsWithIds.put(R.id.progressBar, 9);
        sViewsWithIds.put(R.id.tv_progress, 10);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback0;

    public PhotoUploadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PhotoUploadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing is ever registered, which is why onFieldChange returns
        // false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[4]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        // These two views were located through their tags, which are cleared here.
        this.rootLayout.setTag(null);
        this.ivAction.setTag(null);
        setRootTag(root);
        // listeners
        mCallback0 = new ViewClickListener(this, 1);
        // Schedules the first pass with bit 0x2, which installs the already built mCallback0 on
        // ivAction.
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
        // Only variable id 18 is accepted; any other id returns false and changes nothing.
        boolean variableSet = true;
        // 18: id of the viewModel variable
        if (18 == variableId) {
            setViewModel((com.quaritor.photo.viewmodel.PhotoUploadViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.quaritor.photo.viewmodel.PhotoUploadViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // executeBindings acts only on bit 0x2, so this bit changes no view. Taps still use
            // the new model because onClick reads this.viewModel when it fires.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quaritor.photo.viewmodel.PhotoUploadViewModel viewModel = this.viewModel;
        // The listener is set only on invalidate-all and does not hold the model, so it stays
        // valid across model changes.
        if ((dirtyFlags & 0x2L) != 0) {

            this.ivAction.setOnClickListener(mCallback0);
        }
    }
    // callback impls
    @Override
    public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {
        // localize variables for thread safety
        com.quaritor.photo.viewmodel.PhotoUploadViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The callback id passed in (1, from the constructor) is not checked. The tap reaches the
        // model only when one is set at that moment.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onActionClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
