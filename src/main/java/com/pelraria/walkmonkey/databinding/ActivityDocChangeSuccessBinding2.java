/*
 * Implements the result screen's binding. The constructor finds six views by id, and setting the
 * model or changing its fileName marks the binding dirty and requests a rebind. executeBindings
 * then watches the current fileName and copies its text into the file name view.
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
 * Binds its layout: the views found by id and the view model variable; the file name text shows the view model's fileName.
 */
public class ActivityDocChangeSuccessBinding2 extends ActivityDocChangeSuccessBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These are slots 1 to 6; slot 0 is the root, which the constructor looks up but does not
        // store.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.rename_icon, 2);
        sViewsWithIds.put(R.id.file_name_text, 3);
        sViewsWithIds.put(R.id.rename_button, 4);
        sViewsWithIds.put(R.id.open_button, 5);
        sViewsWithIds.put(R.id.share_button, 6);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityDocChangeSuccessBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 counts the root plus the six id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityDocChangeSuccessBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field is watched: the model's fileName at local id 0.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        ((android.view.View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value keeps hasPendingBindings true until executeBindings clears
                // it.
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
        // 16 is BR.successModel; other ids return false and change nothing.
        if (16 == variableId) {
            setSuccessModel((java.lang.Object) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSuccessModel(@Nullable java.lang.Object SuccessModel) {
        this.mSuccessModel = SuccessModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the view model's fileName, registered in executeBindings.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                // 0x4 is the fileName bit, above 0x1 from setSuccessModel and 0x2 from
                // invalidateAll.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> fileName = null;
        // A model of any other type, or a null model, leaves fileName null, which drops the watch
        // and blanks the text.
        if (mSuccessModel instanceof com.pelraria.busniess.ocr.viewmodel.DocChangeSuccessViewModel) {
            fileName = ((com.pelraria.busniess.ocr.viewmodel.DocChangeSuccessViewModel) mSuccessModel).fileName;
        }
        // Registering again on every pass moves the watch to the fileName of whatever model is
        // current.
        updateRegistration(0, fileName);
        // A null field and a field holding null both set a null text.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fileNameText, fileName == null ? null : fileName.get());
    }
}
