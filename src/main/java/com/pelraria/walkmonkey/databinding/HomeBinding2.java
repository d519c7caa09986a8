/*
 * Wires the home screen layout to one View.OnClickListener and holds a HomeViewModel. The
 * constructor finds 41 view slots, passes them to HomeBinding and schedules a first full bind.
 * setClickListener sets dirty bit 0x2 and requests a rebind; executeBindings then puts one shared
 * wrapper of that listener on 24 views. On a full rebind (bit 0x4) it also gives toolView3 its
 * corner drawable. setModel only stores the model, with no dirty bit or rebind.
 */
package com.pelraria.walkmonkey.databinding;

public class HomeBinding2 extends HomeBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 25 to 40 hold views found by id, and slot 0 is the FrameLayout root read in the
        // constructor.
        sViewsWithIds.put(com.pelraria.walkmonkey.R.id.ll_root, 25);
        sViewsWithIds.put(com.pelraria.walkmonkey.R.id.rl_user_info, 26);
        sViewsWithIds.put(com.pelraria.walkmonkey.R.id.rl_search, 27);
        sViewsWithIds.put(com.pelraria.walkmonkey.R.id.et_search, 28);
        sViewsWithIds.put(com.pelraria.walkmonkey.R.id.rl_select, 29);
        sViewsWithIds.put(com.pelraria.walkmonkey.R.id.app_bar_layout, 30);
        sViewsWithIds.put(com.pelraria.walkmonkey.R.id.ll_tools, 31);
        sViewsWithIds.put(com.pelraria.walkmonkey.R.id.view_banner, 32);
        sViewsWithIds.put(com.pelraria.walkmonkey.R.id.view_doc_top_line, 33);
        sViewsWithIds.put(com.pelraria.walkmonkey.R.id.fl_doc_sync_tip, 34);
        sViewsWithIds.put(com.pelraria.walkmonkey.R.id.ll_doc_title, 35);
        sViewsWithIds.put(com.pelraria.walkmonkey.R.id.smartRefreshLayout, 36);
        sViewsWithIds.put(com.pelraria.walkmonkey.R.id.classicsHeader, 37);
        sViewsWithIds.put(com.pelraria.walkmonkey.R.id.recyclerview, 38);
        sViewsWithIds.put(com.pelraria.walkmonkey.R.id.ll_bottom_layout, 39);
        sViewsWithIds.put(com.pelraria.walkmonkey.R.id.user_welfare_view, 40);
    }

    // views
    private final android.widget.FrameLayout mRootLayout;
    // variables
    private com.pelraria.walkmonkey.databinding.HomeBinding2.ClickListenerImpl mClickListenerImpl;
    // dirty flag
    private long mDirtyFlags = -1L;

    public HomeBinding2(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // 41 slots, indexes 0 to 40, matching the highest slot read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41,
                sIncludes, sViewsWithIds));
    }

    private HomeBinding2(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Local field count 0 means no observable is watched; the order of these arguments must
        // match HomeBinding's constructor.
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[30]
                , (com.scwang.smart.refresh.header.ClassicsHeader) bindings[37]
                , (android.widget.EditText) bindings[28]
                , (android.widget.FrameLayout) bindings[34]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[19]
                , (com.pelraria.busniess.ocr.view.RoundCornerImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[39]
                , (android.widget.LinearLayout) bindings[35]
                , (android.widget.LinearLayout) bindings[25]
                , (android.widget.LinearLayout) bindings[31]
                , (androidx.recyclerview.widget.RecyclerView) bindings[38]
                , (android.widget.RelativeLayout) bindings[27]
                , (android.widget.RelativeLayout) bindings[29]
                , (android.widget.RelativeLayout) bindings[26]
                , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[36]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (com.pelraria.busniess.ocr.view.NewUserWealfareView) bindings[40]
                , (com.quaritor.banner.Banner) bindings[32]
                , (android.view.View) bindings[33]
                , (com.pelraria.busniess.ocr.view.HomeToolsView) bindings[11]
                , (com.pelraria.busniess.ocr.view.HomeToolsView) bindings[12]
                , (com.pelraria.busniess.ocr.view.HomeToolsView) bindings[10]
                , (com.pelraria.busniess.ocr.view.HomeToolsView) bindings[13]
                , (com.pelraria.busniess.ocr.view.HomeToolsView) bindings[15]
                , (com.pelraria.busniess.ocr.view.HomeToolsView) bindings[14]
                , (com.pelraria.busniess.ocr.view.HomeToolsView) bindings[16]
        );
        // Each of the 24 views that gets the listener below, plus the root, drops the tag used to
        // find it; setRootTag then links the root to this binding.
        this.imgTopLeft.setTag(null);
        this.imgTopRight.setTag(null);
        this.imgBanner.setTag(null);
        this.imgBannerMask.setTag(null);
        this.tvTitle.setTag(null);
        this.tvSubtitle.setTag(null);
        this.avatarView.setTag(null);
        this.imgMenu.setTag(null);
        this.mRootLayout = (android.widget.FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.tvSectionOne.setTag(null);
        this.tvSectionTwo.setTag(null);
        this.tvSectionThree.setTag(null);
        this.tvSectionFour.setTag(null);
        this.tvSectionFive.setTag(null);
        this.tvSectionSix.setTag(null);
        this.tvSectionSeven.setTag(null);
        this.tvSectionEight.setTag(null);
        this.tvSectionNine.setTag(null);
        this.toolView1.setTag(null);
        this.toolView2.setTag(null);
        this.toolView3.setTag(null);
        this.toolView4.setTag(null);
        this.toolView5.setTag(null);
        this.toolView6.setTag(null);
        this.toolView7.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is inside mask 0x6 and is also tested alone, so the first bind sets the
            // listeners (null if none yet) and the corner drawable.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The -1 start value makes this true until the first bind clears the bits.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 19 sets the model and id 6 the listener; other ids return false, and a value of the
        // wrong type fails at its cast.
        boolean variableSet = true;
        if (19 == variableId) {
            setModel((com.pelraria.busniess.ocr.viewmodel.HomeViewModel) variable);
        } else if (6 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(com.pelraria.busniess.ocr.viewmodel.HomeViewModel Model) {
        // Stores the model only: no dirty bit, no notifyPropertyChanged and no rebind, so this
        // call alone changes nothing on screen.
        this.viewModel = Model;
    }

    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        // Stored before bit 0x2 is set so the next bind reads it; notifyPropertyChanged(6) tells
        // observers that variable 6 changed.
        this.clickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are read and zeroed in one locked step, so a change during this bind schedules
        // another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelraria.walkmonkey.databinding.HomeBinding2.ClickListenerImpl clickListenerImpl = null;
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Mask 0x6 means a listener change or a full rebind; a null listener leaves the local
        // null, so all 24 views lose their click listeners below.
        if ((dirtyFlags & 0x6L) != 0) {
            if (clickListener != null) {
                if (mClickListenerImpl == null) {
                    mClickListenerImpl = new com.pelraria.walkmonkey.databinding.HomeBinding2.ClickListenerImpl();
                }
                // The same wrapper instance is reused across binds; only its target listener is
                // replaced.
                clickListenerImpl = mClickListenerImpl.setListener(clickListener);
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            dirtyFlags |= 0x8L;
        }
        // Only a full rebind reloads this drawable, through the view's own context. A listener
        // change alone has flags 0x2, and 0x2 & 0x4 is 0, so the drawable is skipped.
        if ((dirtyFlags & 0x4L) != 0) {
            this.toolView3.setCornerDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.toolView3.getContext(), com.pelraria.walkmonkey.R.drawable.ic_corner_limit_free1));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // All 24 views share one wrapper that passes the clicked view on, so the listener must
            // tell them apart by that View argument.
            this.imgTopLeft.setOnClickListener(clickListenerImpl);
            this.imgTopRight.setOnClickListener(clickListenerImpl);
            this.imgBanner.setOnClickListener(clickListenerImpl);
            this.imgBannerMask.setOnClickListener(clickListenerImpl);
            this.tvTitle.setOnClickListener(clickListenerImpl);
            this.tvSubtitle.setOnClickListener(clickListenerImpl);
            this.avatarView.setOnClickListener(clickListenerImpl);
            this.imgMenu.setOnClickListener(clickListenerImpl);
            this.tvSectionOne.setOnClickListener(clickListenerImpl);
            this.tvSectionTwo.setOnClickListener(clickListenerImpl);
            this.tvSectionThree.setOnClickListener(clickListenerImpl);
            this.tvSectionFour.setOnClickListener(clickListenerImpl);
            this.tvSectionFive.setOnClickListener(clickListenerImpl);
            this.tvSectionSix.setOnClickListener(clickListenerImpl);
            this.tvSectionSeven.setOnClickListener(clickListenerImpl);
            this.tvSectionEight.setOnClickListener(clickListenerImpl);
            this.tvSectionNine.setOnClickListener(clickListenerImpl);
            this.toolView1.setOnClickListener(clickListenerImpl);
            this.toolView2.setOnClickListener(clickListenerImpl);
            this.toolView3.setOnClickListener(clickListenerImpl);
            this.toolView4.setOnClickListener(clickListenerImpl);
            this.toolView5.setOnClickListener(clickListenerImpl);
            this.toolView6.setOnClickListener(clickListenerImpl);
            this.toolView7.setOnClickListener(clickListenerImpl);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: nothing is registered, so no field change can lead to a rebind.
        return false;
    }

    // Listener Stub Implementations
    public static class ClickListenerImpl implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener listener;

        /**
         * Returns null for a null listener so no wrapper is installed; otherwise it returns
         * itself.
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
            // Hands the clicked view unchanged to the stored listener.
            this.listener.onClick(arg0);
        }
    }
}
