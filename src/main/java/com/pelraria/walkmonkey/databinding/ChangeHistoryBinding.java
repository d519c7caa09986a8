/*
 * Keeps the change history views in step with a ChangeHistoryViewModel. The constructor finds the
 * views by slot index, gives them to the superclass and schedules a first full bind. setViewModel
 * and changes to the watched title field only set dirty bits under the object lock and ask for a
 * rebind. executeBindings later takes and clears those bits in one step, rebuilds the four click
 * forwarders only when the view model or everything changed, watches the model's selectAllText
 * field and writes its text. Each forwarder is kept across binds and holds just the view model its
 * clicks go to.
 */
package com.pelraria.walkmonkey.databinding;

import com.pelraria.walkmonkey.R;

/**
 * Binds the change history screen: four clicks go to view model handlers and tvCurrentTitle shows
 * viewModel.selectAllText. Dirty bits: 0x1 title field changed, 0x2 view model replaced, 0x4 full rebind.
 */
public class ChangeHistoryBinding extends ActivityChangeHistoryBinding {

    /**
     * Null because this layout includes no other binding layouts, so mapBindings has none to
     * resolve.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a layout id to its slot in the array that mapBindings fills; the private constructor
     * reads the same slot numbers, so both must change together.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.tv_tips, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
        sViewsWithIds.put(R.id.group, 8);
        sViewsWithIds.put(R.id.ll_bottom_back, 9);
        sViewsWithIds.put(R.id.v_line, 10);
    }

    // variables
    private com.pelraria.walkmonkey.databinding.ChangeHistoryBinding.Callback1Impl mCallback1Impl;
    /**
     * Each forwarder is made on the first bind that has a non-null view model and then kept, with
     * only its target view model swapped on later binds.
     */
    private com.pelraria.walkmonkey.databinding.ChangeHistoryBinding.Callback2Impl mCallback2Impl;
    private com.pelraria.walkmonkey.databinding.ChangeHistoryBinding.Callback3Impl mCallback3Impl;
    private com.pelraria.walkmonkey.databinding.ChangeHistoryBinding.Callback4Impl mCallback4Impl;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Asks mapBindings for 11 slots, one for each index 0 to 10 that the private constructor
     * reads.
     */
    public ChangeHistoryBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11,
                sIncludes, sViewsWithIds));
    }

    private ChangeHistoryBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The local field count of 1 matches the one observable this class watches, the title
        // field registered as local field 0; slot 0 is the ConstraintLayout root.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.constraintlayout.widget.Group) bindings[8]
                , (android.widget.ImageView) bindings[1]
                , (android.view.View) bindings[9]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.view.View) bindings[10]
        );
        // The bound views and the root drop the tags used to find them, and setRootTag then links
        // the root view to this binding.
        this.layoutRoot.setTag(null);
        this.imgHeader.setTag(null);
        this.tvFirstOption.setTag(null);
        this.tvCurrentTitle.setTag(null);
        this.tvSecondOption.setTag(null);
        setRootTag(root);
        // Schedules the first bind; with no view model yet, it writes null listeners and null
        // text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 falls inside both masks tested in executeBindings (0x6 and 0x7), so this one
            // bit runs every block.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // mDirtyFlags starts at -1, so this reports pending work until the first executeBindings
        // clears it.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 is known and any other id returns false; a value of the wrong type
        // for id 1 fails at the cast.
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.quaritor.docchange.viewmodel.ChangeHistoryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(com.quaritor.docchange.viewmodel.ChangeHistoryViewModel ViewModel) {
        // The model is stored before bit 0x2 is set, so a bind that sees the bit reads the new
        // model; notifyPropertyChanged(1) then tells observers of this binding that variable 1
        // changed.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when a registered observable changes; local field 0 is the title field, and any
        // other id returns false, so no rebind follows.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitle(androidx.databinding.ObservableField<java.lang.String> Title, int fieldId) {
        // ObservableField reports a set with field id 0, which marks bit 0x1; returning true lets
        // the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are read and zeroed in one locked step, so a change that lands during this bind
        // sets fresh bits and is handled by the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quaritor.docchange.viewmodel.ChangeHistoryViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> title = null;
        java.lang.String titleGet = null;
        com.pelraria.walkmonkey.databinding.ChangeHistoryBinding.Callback1Impl viewModelOnClickViewAndroidViewViewAndroidViewViewOnClickAndroidViewView = null;
        com.pelraria.walkmonkey.databinding.ChangeHistoryBinding.Callback2Impl viewModelOnClickViewAndroidViewViewAndroidViewViewOnClickAndroidViewView1 = null;
        com.pelraria.walkmonkey.databinding.ChangeHistoryBinding.Callback3Impl viewModelOnClickViewAndroidViewViewAndroidViewViewOnClickAndroidViewView2 = null;
        com.pelraria.walkmonkey.databinding.ChangeHistoryBinding.Callback4Impl viewModelOnClickViewAndroidViewViewAndroidViewViewOnClickAndroidViewView3 = null;

        // Any of the three bits means the title must be read again. For a title-only change the
        // flags are 0x1: this block runs, but 0x1 & 0x6 is 0, so the listeners are left as they
        // are.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x6L) != 0) {
                // With a null view model all four locals stay null, so the block below removes
                // every click listener.
                if (viewModel != null) {
                    if (mCallback1Impl == null) {
                        mCallback1Impl = new com.pelraria.walkmonkey.databinding.ChangeHistoryBinding.Callback1Impl();
                    }
                    viewModelOnClickViewAndroidViewViewAndroidViewViewOnClickAndroidViewView = mCallback1Impl.setValue(viewModel);
                    if (mCallback2Impl == null) {
                        mCallback2Impl = new com.pelraria.walkmonkey.databinding.ChangeHistoryBinding.Callback2Impl();
                    }
                    viewModelOnClickViewAndroidViewViewAndroidViewViewOnClickAndroidViewView1 = mCallback2Impl.setValue(viewModel);
                    if (mCallback3Impl == null) {
                        mCallback3Impl = new com.pelraria.walkmonkey.databinding.ChangeHistoryBinding.Callback3Impl();
                    }
                    viewModelOnClickViewAndroidViewViewAndroidViewViewOnClickAndroidViewView2 = mCallback3Impl.setValue(viewModel);
                    if (mCallback4Impl == null) {
                        mCallback4Impl = new com.pelraria.walkmonkey.databinding.ChangeHistoryBinding.Callback4Impl();
                    }
                    viewModelOnClickViewAndroidViewViewAndroidViewViewOnClickAndroidViewView3 = mCallback4Impl.setValue(viewModel);
                }
            }

            if (viewModel != null) {
                // read viewModel.selectAllText
                title = viewModel.selectAllText;
            }
            // Watches the new field as local field 0 and drops the watch on a field from an
            // earlier model; a null title leaves nothing watched.
            updateRegistration(0, title);


            // When either the model or its field is null, titleGet stays null and the text is set
            // to null.
            if (title != null) {
                // read viewModel.selectAllText.get()
                titleGet = title.get();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The numbered locals are not in view order: imgHeader takes Callback1, tvCurrentTitle
            // Callback2, tvFirstOption Callback3 and tvSecondOption Callback4.
            this.imgHeader.setOnClickListener(viewModelOnClickViewAndroidViewViewAndroidViewViewOnClickAndroidViewView);
            this.tvFirstOption.setOnClickListener(viewModelOnClickViewAndroidViewViewAndroidViewViewOnClickAndroidViewView2);
            this.tvCurrentTitle.setOnClickListener(viewModelOnClickViewAndroidViewViewAndroidViewViewOnClickAndroidViewView1);
            this.tvSecondOption.setOnClickListener(viewModelOnClickViewAndroidViewViewAndroidViewViewOnClickAndroidViewView3);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs for all three bits, so a title-only change still updates tvCurrentTitle; the
            // adapter leaves the view alone when the new text equals the current one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCurrentTitle, titleGet);
        }
    }
    // Listener Stub Implementations
    public static class Callback1Impl implements android.view.View.OnClickListener {
        private com.quaritor.docchange.viewmodel.ChangeHistoryViewModel value;

        /**
         * Returns null for a null model so the caller installs no listener; otherwise it returns
         * itself. The three forwarders below follow the same rule.
         */
        public Callback1Impl setValue(com.quaritor.docchange.viewmodel.ChangeHistoryViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Clicks on imgHeader go to onBackClick on the view model held here.
            this.value.onBackClick(arg0);
        }
    }

    /**
     * Forwards clicks on tvCurrentTitle to onSelectAllClick.
     */
    public static class Callback2Impl implements android.view.View.OnClickListener {
        private com.quaritor.docchange.viewmodel.ChangeHistoryViewModel value;

        public Callback2Impl setValue(com.quaritor.docchange.viewmodel.ChangeHistoryViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSelectAllClick(arg0);
        }
    }

    /**
     * Forwards clicks on tvFirstOption to onExportClick.
     */
    public static class Callback3Impl implements android.view.View.OnClickListener {
        private com.quaritor.docchange.viewmodel.ChangeHistoryViewModel value;

        public Callback3Impl setValue(com.quaritor.docchange.viewmodel.ChangeHistoryViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onExportClick(arg0);
        }
    }

    /**
     * Forwards clicks on tvSecondOption to onShareClick.
     */
    public static class Callback4Impl implements android.view.View.OnClickListener {
        private com.quaritor.docchange.viewmodel.ChangeHistoryViewModel value;

        public Callback4Impl setValue(com.quaritor.docchange.viewmodel.ChangeHistoryViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onShareClick(arg0);
        }
    }
}
