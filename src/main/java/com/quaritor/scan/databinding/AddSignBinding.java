/*
 * Binds the add-sign screen to an AddSignViewModel and a click listener, and switches the screen
 * between a list mode and a settings mode. Views are looked up once into a bindings array and
 * passed to the superclass. The setters and the observed flag only set bits in mDirtyFlags and
 * request a rebind. executeBindings later reads and clears those bits to decide which views to
 * update. The view model's ObservableBoolean flag is watched as local field 0, and the right
 * icon's click handler is a PositionClickListener built with this binding as its callback.
 */
package com.quaritor.scan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaritor.scan.BindingIds;
import com.quaritor.scan.R;
import com.quaritor.scan.click.PositionClickListener;

public class AddSignBinding extends AbstractMultyAddSignBinding implements PositionClickListener.Callback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These ids belong to views without a binding tag; each is stored at the bindings-array
        // slot given here, 7 to 11, after the tagged views in slots 0 to 6.
        sViewsWithIds.put(R.id.w, 7);
        sViewsWithIds.put(R.id.E, 8);
        sViewsWithIds.put(R.id.H, 9);
        sViewsWithIds.put(R.id.s, 10);
        sViewsWithIds.put(R.id.F, 11);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback;
    /**
     * The wrapper is created lazily and then reused, so a rebind with a new listener points the
     * object already held by the left icon and title at the new listener.
     */
    private ClickListenerWrapper mClickListenerWrapper;
    // runtime
    private long mDirtyFlags = -1L;

    public AddSignBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 is the size of the bindings array, slots 0 to 11, that the private constructor
        // reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private AddSignBinding(androidx.databinding.DataBindingComponent bindingComponent,
                           View root,
                           Object[] bindings) {
        // The 1 is the number of observed local fields; executeBindings uses it for the view
        // model's flag, registered as field 0.
        super(bindingComponent, root, 1,
                (android.widget.ImageView) bindings[2],
                (android.widget.ImageView) bindings[1],
                (android.widget.LinearLayout) bindings[10],
                (androidx.recyclerview.widget.RecyclerView) bindings[5],
                (android.widget.RelativeLayout) bindings[7],
                (com.quaritor.scan.sign.ui.view.SignSettingView) bindings[6],
                (android.widget.TextView) bindings[3],
                (android.widget.TextView) bindings[8],
                (android.view.View) bindings[11],
                (android.view.View) bindings[4],
                (androidx.viewpager.widget.ViewPager) bindings[9]);
        // Tags are cleared on the tagged views once their slots are filled.
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.signSettingView.setTag(null);
        this.titleText.setTag(null);
        this.bottomDivider.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new PositionClickListener(this, 1);
        // base binding
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 falls inside both masks 0xb and 0xc and on its own selects the right-icon
            // listener, so the next executeBindings updates every bound view.
            mDirtyFlags = 8L;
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
        // Any id other than vm or listener returns false, so the caller can tell the variable does
        // not belong to this layout.
        if (BindingIds.vm == variableId) {
            setViewModel((com.quaritor.scan.sign.vm.AddSignViewModel) variable);
        } else if (BindingIds.listener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x2 is in mask 0xb but not in 0xc, so the next pass recomputes the visibilities and
     * leaves the click listeners as they are.
     */
    public void setViewModel(@Nullable com.quaritor.scan.sign.vm.AddSignViewModel model) {
        this.viewModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.vm);
        super.requestRebind();
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelFlag((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only a change reported as BindingIds.all marks bit 0x1 and returns true; any other field id
     * is ignored.
     */
    private boolean onChangeViewModelFlag(androidx.databinding.ObservableBoolean ViewModelFlag, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock, so a setter that runs during this pass sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelSignItemVisibility = 0;
        int viewModelSignSettingVisibility = 0;
        androidx.databinding.ObservableBoolean viewModelFlag = null;
        com.quaritor.scan.sign.vm.AddSignViewModel viewModel = this.viewModel;
        boolean viewModelFlagGet = false;
        boolean viewModelSignSignItemVisibility = false;
        android.view.View.OnClickListener clickListener = this.clickListener;
        AddSignBinding.ClickListenerWrapper clickListenerWrapper = null;

        // Mask 0xb covers a flag change, a new view model and full invalidation.
        if ((dirtyFlags & 0xbL) != 0) {


                if (viewModel != null) {
                    // read viewModel.flag
                    viewModelFlag = viewModel.flag;
                }
                // Registering on every pass moves the observer to the current flag object, or
                // drops it when the view model or its flag is null.
                updateRegistration(0, viewModelFlag);


                // With no view model or no flag, viewModelFlagGet stays false, which shows the
                // list views and hides the settings view.
                if (viewModelFlag != null) {
                    // read viewModel.flag.get()
                    viewModelFlagGet = viewModelFlag.get();
                }
            if((dirtyFlags & 0xbL) != 0) {
                if(viewModelFlagGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read !viewModel.flag.get()
                viewModelSignSignItemVisibility = !viewModelFlagGet;
            // read viewModel.flag.get() ? View.VISIBLE : View.GONE
            viewModelSignSettingVisibility = ((viewModelFlagGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                if((dirtyFlags & 0xbL) != 0) {
                        if(viewModelSignSignItemVisibility) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                }
            // read !viewModel.flag.get() ? View.VISIBLE : View.GONE
            viewModelSignItemVisibility = ((viewModelSignSignItemVisibility) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0xc covers a new click listener and full invalidation; a null listener leaves
        // clickListenerWrapper null, which clears the listeners on the left icon and title.
        if ((dirtyFlags & 0xcL) != 0) {

                if (clickListener != null) {
                    // reuse the cached wrapper
                    ClickListenerWrapper cachedWrapper = mClickListenerWrapper;
                    if (cachedWrapper == null) {
                        cachedWrapper = new ClickListenerWrapper();
                        mClickListenerWrapper = cachedWrapper;
                    }

                    clickListenerWrapper = cachedWrapper.wrap(clickListener);
                }


        }
        // Example: when the flag is true, signSettingView becomes VISIBLE and the left icon, list,
        // title and bottom divider become GONE; when it is false the reverse applies.
        if ((dirtyFlags & 0xbL) != 0) {

            this.leftIcon.setVisibility(viewModelSignItemVisibility);
            this.recyclerView.setVisibility(viewModelSignItemVisibility);
            this.signSettingView.setVisibility(viewModelSignSettingVisibility);
            this.titleText.setVisibility(viewModelSignItemVisibility);
            this.bottomDivider.setVisibility(viewModelSignItemVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.leftIcon.setOnClickListener(clickListenerWrapper);
            this.titleText.setOnClickListener(clickListenerWrapper);
        }
        // The right icon's listener never changes, so it is set only on full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {

            this.rightIcon.setOnClickListener(mCallback);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onPositionClick(int viewModelPosition, android.view.View callbackArg_0) {
        // The position and view arguments are ignored; a click with no view model set does
        // nothing.
        com.quaritor.scan.sign.vm.AddSignViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = viewModel != null;
        if (viewModelJavaLangObjectNull) {



            viewModel.onRightIconClick();
        }
    }
    /**
     * Forwards onClick to the last listener given to wrap; wrap returns null for a null listener,
     * so callers can pass its result straight to setOnClickListener.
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
