/*
 * Passes one View.OnClickListener to eight option views, four images and four text views, through
 * a single reusable wrapper. setClickListener stores the listener, sets dirty bit 0x1 and requests
 * a rebind; invalidateAll sets bit 0x2, and executeBindings acts when either bit is set. No
 * observable fields are watched, so only those two calls lead to a rebind.
 */
package com.pelraria.walkmonkey.databinding;

import com.pelraria.walkmonkey.R;

public class ConversionBinding extends ConversionLayoutBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 9 to 19 hold views found by id, slots 1 to 8 are the option views that get the
     * listener, and slot 0 is the FrameLayout root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.show_file_container, 9);
        sViewsWithIds.put(R.id.tv_file_name, 10);
        sViewsWithIds.put(R.id.img_back, 11);
        sViewsWithIds.put(R.id.share_layout, 12);
        sViewsWithIds.put(R.id.change_layout, 13);
        sViewsWithIds.put(R.id.to_world_tv, 14);
        sViewsWithIds.put(R.id.to_txt_tv, 15);
        sViewsWithIds.put(R.id.cancel, 16);
        sViewsWithIds.put(R.id.conversion_file_ll, 17);
        sViewsWithIds.put(R.id.image_chrysanthemum, 18);
        sViewsWithIds.put(R.id.tv_text_tip, 19);
    }

    // views
    private final android.widget.FrameLayout mRootLayout;
    // variables
    private com.pelraria.walkmonkey.databinding.ConversionBinding.ClickListenerImpl mClickListenerImpl;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ConversionBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Asks for 20 slots, indexes 0 to 19, matching the highest slot read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20,
                sIncludes, sViewsWithIds));
    }

    private ConversionBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Local field count 0 means nothing is observed; the root at slot 0 is not passed to the
        // superclass and is kept in this class instead.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[16]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[19]
        );
        this.imgOptionFour.setTag(null);
        this.imgOptionTwo.setTag(null);
        this.imgOptionThree.setTag(null);
        this.imgOptionOne.setTag(null);
        this.mRootLayout = (android.widget.FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.tvOptionFour.setTag(null);
        this.tvOptionTwo.setTag(null);
        this.tvOptionThree.setTag(null);
        this.tvOptionOne.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is inside the 0x3 mask, so the first bind writes the listener to all eight
            // views, null if none is set yet.
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 6 is accepted and other ids return false; a value that is not an
        // OnClickListener fails at the cast.
        boolean variableSet = true;
        if (6 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        // Stored before bit 0x1 is set so the next bind reads it; notifyPropertyChanged(6) then
        // tells observers that variable 6 changed.
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Bits are read and cleared together under the lock, so a change during this bind
            // schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelraria.walkmonkey.databinding.ConversionBinding.ClickListenerImpl clickListenerImpl = null;
        android.view.View.OnClickListener clickListener = mClickListener;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null listener leaves the local null, so all eight views lose their click listener
            // below.
            if (clickListener != null) {
                if (mClickListenerImpl == null) {
                    mClickListenerImpl = new com.pelraria.walkmonkey.databinding.ConversionBinding.ClickListenerImpl();
                }
                clickListenerImpl = mClickListenerImpl.setListener(clickListener);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All eight views share one wrapper that passes the clicked view on, so the listener
            // tells them apart by that View argument.
            this.imgOptionFour.setOnClickListener(clickListenerImpl);
            this.imgOptionTwo.setOnClickListener(clickListenerImpl);
            this.imgOptionThree.setOnClickListener(clickListenerImpl);
            this.imgOptionOne.setOnClickListener(clickListenerImpl);
            this.tvOptionFour.setOnClickListener(clickListenerImpl);
            this.tvOptionTwo.setOnClickListener(clickListenerImpl);
            this.tvOptionThree.setOnClickListener(clickListenerImpl);
            this.tvOptionOne.setOnClickListener(clickListenerImpl);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables, nothing here ever asks for a rebind.
        return false;
    }

    // Listener Stub Implementations
    public static class ClickListenerImpl implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener listener;

        /**
         * Returns null for a null listener so no wrapper is installed; otherwise it returns
         * itself, letting the same object serve every bind.
         */
        public ClickListenerImpl setListener(android.view.View.OnClickListener value) {
            this.listener = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.listener.onClick(arg0);
        }
    }
}
