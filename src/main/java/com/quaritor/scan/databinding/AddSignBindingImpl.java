/*
 * Binds the add-sign layout: it maps the inflated views into an array, stores them in the
 * base-class fields, and on each rebind applies visibility and click listeners from the view model
 * and listener variables. Setters and observable changes set bits in mDirtyFlags and request a
 * rebind; executeBindings takes and clears those bits under the lock and updates only the views
 * whose inputs changed. The view model's settingVisible switches between the settings view and the
 * list, and a save icon click calls the view model's onSaveClick.
 */
package com.quaritor.scan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quaritor.scan.BindingIds;
import com.quaritor.scan.R;
import com.quaritor.scan.click.PositionClickListener;
import com.quaritor.scan.sign.ui.view.SignSettingView;
import com.quaritor.scan.sign.vm.AddSignViewModel;

public class AddSignBindingImpl extends AbstractAddSignBinding implements PositionClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These views have ids but no bound expressions; they take slots 7 to 11 of the bindings
        // array, after the root at 0 and bound views at 1 to 6.
        sViewsWithIds.put(R.id.w, 7);
        sViewsWithIds.put(R.id.E, 8);
        sViewsWithIds.put(R.id.h, 9);
        sViewsWithIds.put(R.id.s, 10);
        sViewsWithIds.put(R.id.F, 11);
    }
    // views
    private final ConstraintLayout rootLayout;
    /**
     * Built once in the constructor as a PositionClickListener with this binding as its Callback
     * and id 1, and attached to saveIcon only on a full invalidation.
     */
    private final View.OnClickListener saveClickCallback;
    // listeners
    private AddSignClickListener mClickListenerWrapper;

    // dirty flag
    private  long mDirtyFlags = -1;

    public AddSignBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 12-slot array from the root: seven tagged views plus the five
        // id-only views registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private AddSignBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[9]
            , (ImageView) bindings[3]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[10]
            , (RecyclerView) bindings[5]
            , (RelativeLayout) bindings[7]
            , (SignSettingView) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[8]
            , (View) bindings[11]
            , (View) bindings[4]
            );
        // The binding tags that let mapBindings find these views are cleared once read; setRootTag
        // then ties the root view to this binding.
        this.backIcon.setTag(null);
        this.saveIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.signSettingView.setTag(null);
        this.titleText.setTag(null);
        this.bottomDivider.setTag(null);
        setRootTag(root);
        // listeners
        saveClickCallback = new PositionClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Assigns 0x8 rather than OR-ing, replacing the starting -1; 0x8 is in every mask used by
     * executeBindings, so every view update runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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

    /**
     * Dispatches by id: vmId (19) goes to setViewModel, listenerId (6) to setClickListener, and
     * any other id returns false with no change; a value of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BindingIds.vmId == variableId) {
            setViewModel((AddSignViewModel) variable);
        }
        else if (BindingIds.listenerId == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 marks the view model as changed; notifyPropertyChanged informs observers of this
     * binding and requestRebind schedules executeBindings.
     */
    public void setViewModel(AddSignViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.vmId);
        super.requestRebind();
    }
    /**
     * Bit 0x4 marks the listener as changed and matches only the listener mask in executeBindings.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.listenerId);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the settingVisible observable registered through updateRegistration(0,
        // ...) in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSettingVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSettingVisible(ObservableBoolean viewModelSettingVisible, int fieldId) {
        // Only a notification with id allId (0), the id ObservableBoolean uses when set is called,
        // marks bit 0x1 and triggers a rebind; other ids are ignored.
        if (fieldId == BindingIds.allId) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter running during this pass sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int settingVisibility = 0;
        AddSignViewModel viewModel = this.viewModel;
        View.OnClickListener clickListener = this.clickListener;
        ObservableBoolean viewModelSettingVisible = null;
        boolean settingVisible = false;
        boolean notSettingVisible = false;
        int listVisibility = 0;
        AddSignClickListener listenerClick = null;

        // Mask 0xb covers 0x1 (settingVisible changed), 0x2 (view model set) and 0x8 (full
        // rebind), the inputs of both visibility values.
        if ((dirtyFlags & 0xbL) != 0) {



                if (viewModel != null) {
                    // read viewModel.settingVisible
                    viewModelSettingVisible = viewModel.settingVisible;
                }
                // Re-registering slot 0 on each visibility pass follows a replaced view model;
                // with a null view model it registers null and settingVisible stays false.
                updateRegistration(0, viewModelSettingVisible);


                if (viewModelSettingVisible != null) {
                    // read viewModel.settingVisible.get()
                    settingVisible = viewModelSettingVisible.get();
                }
            if((dirtyFlags & 0xbL) != 0) {
                if(settingVisible) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read !viewModel.settingVisible.get()
                notSettingVisible = !settingVisible;


                // read viewModel.settingVisible.get() ? View.VISIBLE : View.GONE
                settingVisibility = ((settingVisible) ? (View.VISIBLE) : (View.GONE));
            if((dirtyFlags & 0xbL) != 0) {
                if(notSettingVisible) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read !viewModel.settingVisible.get() ? View.VISIBLE : View.GONE
                listVisibility = ((notSettingVisible) ? (View.VISIBLE) : (View.GONE));
        }

        // Mask 0xc covers 0x4 (listener set) and 0x8. One wrapper is reused across passes;
        // setDelegate returns null for a null listener, so both views then get their listeners
        // cleared.
        if ((dirtyFlags & 0xcL) != 0) {

                if (clickListener != null) {
                    // read listener::click
                    listenerClick = (((mClickListenerWrapper == null) ? (mClickListenerWrapper = new AddSignClickListener()) : mClickListenerWrapper).setDelegate(clickListener));
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.backIcon.setOnClickListener(listenerClick);
            this.titleText.setOnClickListener(listenerClick);
        }
        // E.g. settingVisible true gives signSettingView VISIBLE and backIcon, recyclerView and
        // bottomDivider GONE; false, including a null view model, gives the reverse.
        if ((dirtyFlags & 0xbL) != 0) {

            this.backIcon.setVisibility(listVisibility);
            this.recyclerView.setVisibility(listVisibility);
            this.signSettingView.setVisibility(settingVisibility);
            this.bottomDivider.setVisibility(listVisibility);
        }
        // Only bit 0x8 applies, because saveClickCallback never changes after construction.
        if ((dirtyFlags & 0x8L) != 0) {

            this.saveIcon.setOnClickListener(saveClickCallback);
        }
    }
    // callback impls
    @Override
    public final void onPositionClick(int callbackId, View clickedView) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelNotNull = false;
        // viewModel
        AddSignViewModel viewModel = this.viewModel;



        // A click with no view model set does nothing; callbackId and clickedView are not read.
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {


            viewModel.onSaveClick();
        }
    }
    // Listener Stub Implementations
    public static class AddSignClickListener implements View.OnClickListener{
        private View.OnClickListener value;
        /**
         * Returns this only for a non-null delegate, so the result can go straight to
         * setOnClickListener.
         */
        public AddSignClickListener setDelegate(  View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
}
