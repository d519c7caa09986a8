/*
 * Binds the signature-writing screen to one click listener shared by the title and the back and
 * next buttons. The constructor maps the layout into a seven-slot bindings array, hands the views
 * to SignWriteBaseBinding and schedules a first full bind. setClickListener marks a dirty bit and
 * requests a rebind. executeBindings reads and clears the bits and sets the listener on all three
 * views through a reused wrapper. The paint view and the settings views get no bindings here.
 */
package com.quaritor.scan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaritor.scan.BindingIds;
import com.quaritor.scan.R;

public class SignWriteBinding extends SignWriteBaseBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 to 6 hold the untagged settings container, paint view and setting view; slots 0
        // to 3 hold the tagged root, buttons and title.
        sViewsWithIds.put(R.id.v, 4);
        sViewsWithIds.put(R.id.t, 5);
        sViewsWithIds.put(R.id.y, 6);
    }

    // listeners
    private ClickListenerWrapper mClickListenerWrapper;
    // runtime
    private long mDirtyFlags = -1L;

    public SignWriteBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private SignWriteBinding(androidx.databinding.DataBindingComponent bindingComponent,
                             View root,
                             Object[] bindings) {
        // The root view in slot 0 is exposed as container, and no separate root field is kept.
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[3],
                (android.widget.ImageView) bindings[1],
                (android.widget.ImageView) bindings[2],
                (com.quaritor.scan.sign.ui.view.write.view.PaintView) bindings[5],
                (android.widget.LinearLayout) bindings[0],
                (android.widget.RelativeLayout) bindings[4],
                (com.quaritor.scan.sign.ui.view.SignSettingView) bindings[6]);
        this.title.setTag(null);
        this.backButton.setTag(null);
        this.nextButton.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only bit 0x2 replaces the starting -1 during construction while still
            // passing mask 0x3 on the next pass.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, so the caller can tell the variable does not belong to this
        // layout.
        if (BindingIds.listener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed local fields there is nothing to react to, so every call reports no
        // change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock keeps a listener set during this pass in the
            // flags for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = this.listener;
        ClickListenerWrapper listenerJavaLangObjectNullListenerWrapper = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // Example: on the first pass with a non-null listener L, the wrapper is created,
                // wrap(L) returns it, and the title and both buttons forward their clicks to L.
                if (listener != null) {
                    // reuse the cached wrapper
                    ClickListenerWrapper cachedWrapper = mClickListenerWrapper;
                    if (cachedWrapper == null) {
                        cachedWrapper = new ClickListenerWrapper();
                        mClickListenerWrapper = cachedWrapper;
                    }

                    listenerJavaLangObjectNullListenerWrapper = cachedWrapper.wrap(listener);
                }


        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.title.setOnClickListener(listenerJavaLangObjectNullListenerWrapper);
            this.backButton.setOnClickListener(listenerJavaLangObjectNullListenerWrapper);
            this.nextButton.setOnClickListener(listenerJavaLangObjectNullListenerWrapper);
        }
    }
    /**
     * All three views hold the same cached wrapper instance, and each call to wrap replaces the
     * listener it forwards to.
     */
    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener listener;

        public ClickListenerWrapper wrap(android.view.View.OnClickListener listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }

        @Override
        public void onClick(android.view.View v) {
            listener.onClick(v);
        }
    }
}
