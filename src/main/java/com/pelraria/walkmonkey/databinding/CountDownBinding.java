/*
 * Shows a countdown from a CountDownBean as hours and minutes, each padded to two digits.
 * setCountDownBean watches the bean as local field 0, and its change events set separate dirty
 * bits for the whole bean, field 4 and field 7. executeBindings then rereads only the value whose
 * bits are set. The masks show that field 4 feeds the hours (0xb = 0x1|0x2|0x8) and field 7 the
 * minutes (0xd = 0x1|0x4|0x8), where 0x8 is the full rebind.
 */
package com.pelraria.walkmonkey.databinding;

import com.pelraria.walkmonkey.R;

public class CountDownBinding extends CountDownBaseBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 3 to 5 are views found by id; slots 1 and 2 are tvHour and tvMin, and slot 0 is
        // the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_welfare_back, 3);
        sViewsWithIds.put(R.id.img_welfare_small, 4);
        sViewsWithIds.put(R.id.tv_min_temp, 5);
    }

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    public CountDownBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Six slots, indexes 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds));
    }

    private CountDownBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Local field count 1 covers the bean itself, watched as local field 0.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
        );
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.tvHour.setTag(null);
        this.tvMin.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 lies in both the hour mask 0xb and the minute mask 0xd, so a full rebind
            // writes both texts.
            mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // Only variable id 2 is accepted and other ids return false.
        if (2 == variableId) {
            setCountDownBean((com.pelraria.busniess.ocr.bean.CountDownBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCountDownBean(com.pelraria.busniess.ocr.bean.CountDownBean CountDownBean) {
        // Registering the new bean also drops the watch on the previous one; a null bean just
        // leaves nothing watched.
        updateRegistration(0, CountDownBean);
        this.mCountDownBean = CountDownBean;
        synchronized (this) {
            // Bit 0x1 is in both masks, so a new bean refreshes hours and minutes.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCountDownBean((com.pelraria.busniess.ocr.bean.CountDownBean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCountDownBean(com.pelraria.busniess.ocr.bean.CountDownBean CountDownBean, int fieldId) {
        // Field id 0 means the whole bean changed and refreshes both texts; 4 marks only the hours
        // (0x2) and 7 only the minutes (0x4); any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int countDownBeanMin = 0;
        java.lang.String androidxDatabindingAdaptersTextViewBindingAdaptersGetTextMinTvMinAndroidStringZeroCountDownBeanMin = null;
        int countDownBeanHours = 0;
        java.lang.String androidxDatabindingAdaptersTextViewBindingAdaptersGetTextTvHourAndroidStringZeroCountDownBeanHours = null;
        boolean countDownBeanMinInt1010 = false;
        boolean countDownBeanHoursInt1010 = false;
        synchronized (this) {
            // Read and cleared in one locked step, so a change during this bind sets new bits for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelraria.busniess.ocr.bean.CountDownBean countDownBean = mCountDownBean;

        if ((dirtyFlags & 0xfL) != 0) {


            // Covers a replaced or wholly changed bean (0x1), field 7 (0x4) or a full rebind
            // (0x8).
            if ((dirtyFlags & 0xdL) != 0) {

                // Values under 10 get a leading 0: with min 7 the text is "07", with min 12 it is
                // "12", and a null bean leaves min at 0 and shows "00".
                if (countDownBean != null) {
                    // read countDownBean.min
                    countDownBeanMin = countDownBean.getMin();
                }


                // read countDownBean.min >= 10
                countDownBeanMinInt1010 = countDownBeanMin >= 10;

                if ((dirtyFlags & 0xdL) != 0) {
                    if (countDownBeanMinInt1010) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }


                // read countDownBean.min >= 10 ? String.valueOf(countDownBean.min) : "0" + countDownBean.min
                androidxDatabindingAdaptersTextViewBindingAdaptersGetTextMinTvMinAndroidStringZeroCountDownBeanMin = ((countDownBeanMinInt1010) ? (String.valueOf(countDownBeanMin)) : ("0" + countDownBeanMin));
            }
            // Covers a replaced or wholly changed bean (0x1), field 4 (0x2) or a full rebind
            // (0x8); hours use the same padding, so 3 shows as "03".
            if ((dirtyFlags & 0xbL) != 0) {

                if (countDownBean != null) {
                    // read countDownBean.hours
                    countDownBeanHours = countDownBean.getHours();
                }


                // read countDownBean.hours >= 10
                countDownBeanHoursInt1010 = countDownBeanHours >= 10;

                if ((dirtyFlags & 0xbL) != 0) {
                    if (countDownBeanHoursInt1010) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }


                // read countDownBean.hours >= 10 ? String.valueOf(countDownBean.hours) : "0" + countDownBean.hours
                androidxDatabindingAdaptersTextViewBindingAdaptersGetTextTvHourAndroidStringZeroCountDownBeanHours = ((countDownBeanHoursInt1010) ? (String.valueOf(countDownBeanHours)) : ("0" + countDownBeanHours));
            }
        }
        // Each text is written only when its own mask is set, so a field 7 change leaves tvHour
        // untouched.
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHour, androidxDatabindingAdaptersTextViewBindingAdaptersGetTextTvHourAndroidStringZeroCountDownBeanHours);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMin, androidxDatabindingAdaptersTextViewBindingAdaptersGetTextMinTvMinAndroidStringZeroCountDownBeanMin);
        }
    }
}
