/*
 * Binds the camera screen layout to one click listener that is applied to the back and next
 * buttons. The constructor resolves the views into a five-slot bindings array, passes them to
 * CameraBaseBinding and forces a first full bind. setClickListener marks a dirty bit and requests
 * a rebind. executeBindings reads and clears the bits and attaches the listener through a reused
 * wrapper. No observable fields are watched.
 */
package com.quaritor.scan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaritor.scan.BindingIds;
import com.quaritor.scan.R;

public class CameraBinding extends CameraBaseBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 and 4 hold the untagged preview and overlay; slots 0 to 2 hold the tagged root
        // and the two buttons.
        sViewsWithIds.put(R.id.f, 3);
        sViewsWithIds.put(R.id.F, 4);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private ClickListenerWrapper mClickListenerWrapper;
    // runtime
    private long mDirtyFlags = -1L;

    public CameraBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CameraBinding(androidx.databinding.DataBindingComponent bindingComponent,
                          View root,
                          Object[] bindings) {
        super(bindingComponent, root, 0,
                (com.quaritor.camear.camerax.CameraxPreview) bindings[3],
                (android.widget.ImageView) bindings[1],
                (android.widget.ImageView) bindings[2],
                (android.view.View) bindings[4]);
        // Tags are cleared only on the tagged root and buttons.
        this.backButton.setTag(null);
        this.nextButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        if (BindingIds.listener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.listener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields there is nothing to react to, so every call reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps a listener set during this pass in the flags
        // for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = this.listener;
        ClickListenerWrapper listenerJavaLangObjectNullListenerWrapper = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // Example: after setClickListener(null) the flags are 0x1, no wrapper is made, and
                // both buttons get a null listener, which removes any earlier one.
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

            this.backButton.setOnClickListener(listenerJavaLangObjectNullListenerWrapper);
            this.nextButton.setOnClickListener(listenerJavaLangObjectNullListenerWrapper);
        }
    }
    /**
     * Both buttons hold the same cached wrapper instance, and each call to wrap replaces the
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
