/*
 * Shows an hours/minutes/seconds countdown from a CountDownBean in three text views and exposes
 * the other views of a payment layout through its base class. setCountDown registers the bean as
 * observable field 0, and a change to its hours, min or sec property raises only that part's dirty
 * bit. executeBindings then recomputes and sets only the affected text views. Any part below 10 is
 * shown with a leading "0".
 */
package com.pelraria.walkmonkey.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelraria.walkmonkey.R;

public class CountDownPayBinding extends CountDownPayBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img_back, 4);
        sViewsWithIds.put(R.id.img_welfare, 5);
        sViewsWithIds.put(R.id.img_welfare_bottom, 6);
        sViewsWithIds.put(R.id.tv_hours_temp, 7);
        sViewsWithIds.put(R.id.tv_min_temp, 8);
        sViewsWithIds.put(R.id.tv_confirm, 9);
        sViewsWithIds.put(R.id.rg_pay, 10);
        sViewsWithIds.put(R.id.rb_wx, 11);
        sViewsWithIds.put(R.id.tv_wx, 12);
        sViewsWithIds.put(R.id.rb_zfb, 13);
        sViewsWithIds.put(R.id.tv_zfb, 14);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    public CountDownPayBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private CountDownPayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable-field slot for the bean; the array slots are reordered to
        // match the base constructor's parameters.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioGroup) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            );
        // The three bound text views have their mapping tags cleared once they have been located.
        this.tvHours.setTag(null);
        this.tvMin.setTag(null);
        this.tvSec.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is included in every per-part mask below, so a full invalidate recomputes
                // hours, minutes and seconds together.
                mDirtyFlags = 0x10L;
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
        // variable id of countDown
        if (2 == variableId) {
            setCountDown((com.pelraria.busniess.ocr.bean.CountDownBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCountDown(@Nullable com.pelraria.busniess.ocr.bean.CountDownBean CountDown) {
        // Re-registers observable slot 0 so that property changes on the new bean, and no longer
        // on the old one, reach onFieldChange.
        updateRegistration(0, CountDown);
        this.countDown = CountDown;
        synchronized(this) {
            // 0x1 forces all three parts to be recomputed, because every field of the new bean may
            // differ.
            mDirtyFlags |= 0x1L;
        }
        // Raises property id 2, the countDown variable id, for listeners on this binding.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the bean, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onCountDownChanged((com.pelraria.busniess.ocr.bean.CountDownBean) object, fieldId);
        }
        return false;
    }
    private boolean onCountDownChanged(com.pelraria.busniess.ocr.bean.CountDownBean CountDown, int fieldId) {
        // Returning true tells the caller a rebind is needed; an unrelated property id returns
        // false and schedules nothing.
        if (fieldId == com.pelraria.walkmonkey.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // hours
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // min
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // sec
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset under the lock, so a change that arrives during
            // binding sets fresh bits and triggers a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelraria.busniess.ocr.bean.CountDownBean countDown = this.countDown;
        int countDownSec = 0;
        int countDownMin = 0;
        int countDownHours = 0;
        boolean countDownSecBoolean0 = false;
        boolean countDownMinBoolean0 = false;
        boolean countDownHoursBoolean0 = false;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is 0x10|0x8|0x1, the bits that make seconds stale; 0x15 and 0x13 are the same
            // idea for minutes and hours.
            if ((dirtyFlags & 0x19L) != 0) {
                // With a null bean the value stays 0, so the text becomes "00".
                if (countDown != null) {
                    // read countDown.sec
                    countDownSec = countDown.getSec();
                }
                // read countDown.sec >= 10
                countDownSecBoolean0 = countDownSec >= 0xa;
                // The chosen branch is recorded as a local bit (0x40 plain, 0x20 padded), so only
                // the needed string is built below. For example, sec 7 sets 0x20 and gives "07",
                // while sec 42 sets 0x40 and gives "42".
                if(countDownSecBoolean0) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (countDown != null) {
                    // read countDown.min
                    countDownMin = countDown.getMin();
                }
                // read countDown.min >= 10
                countDownMinBoolean0 = countDownMin >= 0xa;
                if(countDownMinBoolean0) {
                        // The minute bits follow the same pattern: 0x400 means plain text and
                        // 0x200 means padded.
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x13L) != 0) {
                if (countDown != null) {
                    // read countDown.hours
                    countDownHours = countDown.getHours();
                }
                // read countDown.hours >= 10
                countDownHoursBoolean0 = countDownHours >= 0xa;
                if(countDownHoursBoolean0) {
                        // The hour bits follow the same pattern: 0x100 means plain text and 0x80
                        // means padded.
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        java.lang.String countDownSecPadded = null;
        java.lang.String countDownMinString = null;
        java.lang.String countDownSecString = null;
        java.lang.String countDownMinPadded = null;
        java.lang.String countDownHoursString = null;
        java.lang.String countDownHoursPadded = null;
        if ((dirtyFlags & 0x20L) != 0) {
            // read ("0") + (countDown.sec)
            countDownSecPadded = "0" + countDownSec;
        }
        if ((dirtyFlags & 0x400L) != 0) {
            countDownMinString = String.valueOf(countDownMin);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            countDownSecString = String.valueOf(countDownSec);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // read ("0") + (countDown.min)
            countDownMinPadded = "0" + countDownMin;
        }
        if ((dirtyFlags & 0x100L) != 0) {
            countDownHoursString = String.valueOf(countDownHours);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // read ("0") + (countDown.hours)
            countDownHoursPadded = "0" + countDownHours;
        }
        java.lang.String secText = null;
        java.lang.String hoursText = null;
        java.lang.String minText = null;
        if ((dirtyFlags & 0x19L) != 0) {
            // The ternary selects whichever string was built above; the other one stays null and
            // is never used.
            secText = countDownSecBoolean0 ? countDownSecString : countDownSecPadded;
        }
        if ((dirtyFlags & 0x13L) != 0) {
            hoursText = countDownHoursBoolean0 ? countDownHoursString : countDownHoursPadded;
        }
        if ((dirtyFlags & 0x15L) != 0) {
            minText = countDownMinBoolean0 ? countDownMinString : countDownMinPadded;
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // Each text view is written only when its own part is stale, so a tick that changes
            // only sec leaves the hours and minutes views untouched.
            TextViewBindingAdapter.setText(this.tvHours, hoursText);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.tvMin, minText);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.tvSec, secText);
        }
    }
}
