/*
 * Binds the clip-sign layout, whose only variable is the click listener. setClickListener sets bit
 * 0x1, invalidateAll sets bit 0x2, and executeBindings, run when either is set, wraps the listener
 * and gives it to confirmButton and titleText.
 */
package com.quaritor.scan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritor.scan.BindingIds;
import com.quaritor.scan.R;
import com.quaritor.scan.sign.ui.view.crop.CropImageView;

public class ClipSignBindingImpl extends AbstractClipSignBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Id-only views fill slots 3 to 7 of the 8-slot bindings array; the root is slot 0 and the
        // bound titleText and confirmButton are 1 and 2.
        sViewsWithIds.put(R.id.w, 3);
        sViewsWithIds.put(R.id.p, 4);
        sViewsWithIds.put(R.id.E, 5);
        sViewsWithIds.put(R.id.g, 6);
        sViewsWithIds.put(R.id.G, 7);
    }
    // views
    private final ConstraintLayout rootLayout;
    // listeners
    private ClipSignClickListener mClickListenerWrapper;

    // dirty flag
    private  long mDirtyFlags = -1;

    public ClipSignBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ClipSignBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: this layout observes no fields, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (TextView) bindings[1]
            , (CropImageView) bindings[6]
            , (ImageView) bindings[4]
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[5]
            , (View) bindings[7]
            );
        // Binding tags are cleared after mapBindings has used them to locate these views.
        this.confirmButton.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the starting -1 with 0x2, which the 0x3 mask in executeBindings always
                // matches.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only listenerId (6) is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (BindingIds.listenerId == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.listenerId);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and reset under the lock, so updates made while binding schedule a new
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ClipSignClickListener listenerClick = null;
        View.OnClickListener clickListener = this.clickListener;

        if ((dirtyFlags & 0x3L) != 0) {



                // The same wrapper is reused on each pass; a null listener makes setDelegate
                // return null, clearing the listeners on both views.
                if (clickListener != null) {
                    // read listener::click
                    listenerClick = (((mClickListenerWrapper == null) ? (mClickListenerWrapper = new ClipSignClickListener()) : mClickListenerWrapper).setDelegate(clickListener));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.confirmButton.setOnClickListener(listenerClick);
            this.titleText.setOnClickListener(listenerClick);
        }
    }
    // Listener Stub Implementations
    public static class ClipSignClickListener implements View.OnClickListener{
        private View.OnClickListener value;
        /**
         * Returning null for a null delegate means the wrapper is attached to views only while it
         * has a delegate.
         */
        public ClipSignClickListener setDelegate(  View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
}
