/*
 * Binds a PhotoHandleViewModel's ten ObservableFields to the views of a photo-handling screen,
 * using a long bit mask to track what must be refreshed. Setting the model, or a registered field
 * firing, sets a bit and requests a rebind. executeBindings then snapshots and clears the mask,
 * re-reads only the fields whose bits are set, re-registers listeners on them, and pushes the
 * values into visibilities, texts and image loads. Bit 10 (model replaced) and bit 11 (invalidate
 * all) are in every section's mask, so either one refreshes everything. The mask is only read or
 * written inside synchronized(this).
 */
package com.pelraria.walkmonkey.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelraria.walkmonkey.R;

public class PhotoHandleBindingImpl extends PhotoHandleBinding {

    /**
     * Null means mapBindings gets no included layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no expression are found by id and stored at the slot given
        // here, 11 to 21. Slots 0 to 10 are filled by mapBindings from the views' binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 11);
        sViewsWithIds.put(R.id.tv_title, 12);
        sViewsWithIds.put(R.id.v_left, 13);
        sViewsWithIds.put(R.id.v_right_top, 14);
        sViewsWithIds.put(R.id.tv_label, 15);
        sViewsWithIds.put(R.id.rg_handel, 16);
        sViewsWithIds.put(R.id.rb_back, 17);
        sViewsWithIds.put(R.id.rb_clothes, 18);
        sViewsWithIds.put(R.id.rb_beauty, 19);
        sViewsWithIds.put(R.id.v_save, 20);
        sViewsWithIds.put(R.id.tv_save, 21);
    }
    // views
    @NonNull
    private final TextView tvCaption;

    /**
     * mapBindings walks the inflated root and returns a 22-slot array, one slot per view index
     * used below. The private constructor then casts those slots and hands them to the superclass.
     */
    public PhotoHandleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private PhotoHandleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the number of local observable ids, matching ids 0 to 9 in updateRegistration
        // and onFieldChange. Each cast assumes mapBindings put a view of exactly that type at that
        // slot; a layout that moves a view fails here with ClassCastException.
        super(bindingComponent, root, 10
            , (com.quaritor.photo.view.PhotoBackView) bindings[8]
            , (com.quaritor.photo.view.BeautyView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RadioButton) bindings[17]
            , (android.widget.RadioButton) bindings[19]
            , (android.widget.RadioButton) bindings[18]
            , (android.widget.RadioGroup) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[20]
            );
        // These views were located through their tags, which are cleared once the views are
        // captured.
        this.photoBackView.setTag(null);
        this.beautyView.setTag(null);
        this.rootLayout.setTag(null);
        this.ivBack.setTag(null);
        this.ivSave.setTag(null);
        this.ivRight.setTag(null);
        this.layoutImage.setTag(null);
        // tvCaption has no parameter in the superclass constructor, so this class holds it itself;
        // it shows viewModel.text.
        this.tvCaption = (android.widget.TextView) bindings[1];
        this.tvCaption.setTag(null);
        this.labelView.setTag(null);
        this.countView.setTag(null);
        this.subtitleView.setTag(null);
        // Associates the root view with this binding so the binding can be found from the view
        // later.
        setRootTag(root);
        // Replaces the all-ones field initializer with bit 11 and schedules the first pass, which
        // therefore reads every field and registers every listener.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs: 0x800 alone is enough because every section test includes it (for
     * example 0x800 & 0xc40 is nonzero), so any narrower pending bits would add nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    /**
     * True from any change or invalidate until the next executeBindings resets the mask to zero.
     */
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
     * Only variable id 11 is accepted. Any other id leaves the binding untouched and returns
     * false, telling the caller the variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11: id of the viewModel variable
        if (11 == variableId) {
            // An object of another type under id 11 throws ClassCastException here; null passes
            // through and clears the model.
            setViewModel((com.quaritor.photo.viewmodel.PhotoHandleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 10 (0x400), which every section mask contains, so the next pass re-reads every
     * field from the new model and moves all ten registrations to its observables. With null,
     * every value falls back to null, 0 or false.
     */
    public void setViewModel(@Nullable com.quaritor.photo.viewmodel.PhotoHandleViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Observers of this binding hear that property 11 changed before the rebind is scheduled.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * localFieldId is the id given to updateRegistration in executeBindings, so case n handles
     * whatever field was registered as n, whatever its handler is called. For example, 6 is
     * viewModel.imagePath and sets 0x40, and 9 is viewModel.text and sets 0x200. A true result
     * makes the base class request a rebind; unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLeftVisibilityChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onCountTextChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onSubtitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onBackVisibilityChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 4 :
                return onSaveTextChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onHasImageChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onTitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onLabelChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onRightVisibilityChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 9 :
                return onTextChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means the whole observable changed
    private boolean onLeftVisibilityChanged(androidx.databinding.ObservableField<java.lang.Integer> LeftVisibility, int fieldId) {
        // Any other fieldId returns false, so the change causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 feeds the count section, which builds countView's text. Each handler below follows
     * this same pattern with its own bit from the flag mapping.
     */
    private boolean onCountTextChanged(androidx.databinding.ObservableField<java.lang.Integer> CountText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onSubtitleChanged(androidx.databinding.ObservableField<java.lang.String> Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onBackVisibilityChanged(androidx.databinding.ObservableField<java.lang.Integer> BackVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onSaveTextChanged(androidx.databinding.ObservableField<java.lang.String> SaveText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 feeds the hasImage section, which turns the Boolean into layoutImage's visibility.
     */
    private boolean onHasImageChanged(androidx.databinding.ObservableField<java.lang.Boolean> HasImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * This handler receives id 6, the registration for viewModel.imagePath, so bit 0x40 leads to
     * reloading ivBack's image.
     */
    private boolean onTitleChanged(androidx.databinding.ObservableField<java.lang.String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onLabelChanged(androidx.databinding.ObservableField<java.lang.String> Label, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onRightVisibilityChanged(androidx.databinding.ObservableField<java.lang.Integer> RightVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 9 is viewModel.text; bit 0x200 rewrites tvCaption.
     */
    private boolean onTextChanged(androidx.databinding.ObservableField<java.lang.String> Text, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each section tests a mask made of its own bit plus 0x400 and 0x800, so it runs when its
     * field fired, the model changed, or everything was invalidated. The write phase at the end
     * tests the same masks, so a view is written only when its value was recomputed.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is taken and cleared under the lock. A change arriving while this pass runs
        // sets a fresh bit in mDirtyFlags and is handled by the next pass rather than lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so every section in this pass sees the same model
        // even if setViewModel runs meanwhile.
        com.quaritor.photo.viewmodel.PhotoHandleViewModel viewModel = this.viewModel;
        // These defaults stand in for a null model or field. A missing visibility thus becomes 0,
        // which is View.VISIBLE, and a missing hasImage becomes false and then GONE.
        androidx.databinding.ObservableField<java.lang.Integer> leftVisibility = null;
        java.lang.Integer viewModelLeftVisibilityGet = null;
        int leftVisibilityValue = 0;
        androidx.databinding.ObservableField<java.lang.Integer> count = null;
        java.lang.Integer viewModelCountGet = null;
        java.lang.String viewModelCountGetJavaLangString = null;
        androidx.databinding.ObservableField<java.lang.String> subtitle = null;
        java.lang.String viewModelSubtitleGet = null;
        androidx.databinding.ObservableField<java.lang.Integer> backVisibility = null;
        java.lang.Integer viewModelBackVisibilityGet = null;
        int backVisibilityValue = 0;
        androidx.databinding.ObservableField<java.lang.String> saveText = null;
        java.lang.String viewModelSaveTextGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> hasImage = null;
        java.lang.Boolean viewModelHasImageGet = null;
        boolean hasImageValue = false;
        int hasImageVisibility = 0;
        androidx.databinding.ObservableField<java.lang.String> imagePath = null;
        java.lang.String viewModelImagePathGet = null;
        androidx.databinding.ObservableField<java.lang.String> label = null;
        java.lang.String viewModelLabelGet = null;
        androidx.databinding.ObservableField<java.lang.Integer> rightVisibility = null;
        java.lang.Integer viewModelRightVisibilityGet = null;
        int rightVisibilityValue = 0;
        androidx.databinding.ObservableField<java.lang.String> text = null;
        java.lang.String viewModelTextGet = null;

        // 0xfff covers bits 0 to 11, that is the field bits plus model and invalidate-all; any of
        // them enters the read phase.
        if ((dirtyFlags & 0xfffL) != 0) {


            // Example: after setViewModel the snapshot is 0x400, and 0x400 & 0xc01 = 0x400, so
            // leftVisibility is read. After only a label change the snapshot is 0x80, and 0x80 &
            // 0xc01 = 0, so this section is skipped.
            if ((dirtyFlags & 0xc01L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.leftVisibility
                        leftVisibility = viewModel.leftVisibility;
                    }
                    // Attaches id 0's listener to the current observable and drops the one on any
                    // previous observable; passing null, when the model is absent, just removes
                    // the old listener.
                    updateRegistration(0, leftVisibility);


                    if (leftVisibility != null) {
                        // read viewModel.leftVisibility.get()
                        viewModelLeftVisibilityGet = leftVisibility.get();
                    }


                    // safeUnbox returns 0 for a null Integer instead of throwing.
                    leftVisibilityValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLeftVisibilityGet);
            }
            // The Integer count is joined to a fixed suffix to form countView's text, so 3 becomes
            // "3" followed by that suffix.
            if ((dirtyFlags & 0xc02L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.count
                        count = viewModel.count;
                    }
                    updateRegistration(1, count);


                    if (count != null) {
                        // read viewModel.count.get()
                        viewModelCountGet = count.get();
                    }


                    // read ((viewModel.count.get()) + ("次"))
                    viewModelCountGetJavaLangString = ((viewModelCountGet) + ("次"));
            }
            if ((dirtyFlags & 0xc04L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitle
                        subtitle = viewModel.subtitle;
                    }
                    updateRegistration(2, subtitle);


                    if (subtitle != null) {
                        // read viewModel.subtitle.get()
                        viewModelSubtitleGet = subtitle.get();
                    }
            }
            // Bit 0x8 drives photoBackView's visibility.
            if ((dirtyFlags & 0xc08L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.backVisibility
                        backVisibility = viewModel.backVisibility;
                    }
                    updateRegistration(3, backVisibility);


                    if (backVisibility != null) {
                        // read viewModel.backVisibility.get()
                        viewModelBackVisibilityGet = backVisibility.get();
                    }


                    backVisibilityValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBackVisibilityGet);
            }
            // The saveText string is not shown as text; it is handed to
            // ImageLoader.loadStreamImage for ivSave in the write phase.
            if ((dirtyFlags & 0xc10L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.saveText
                        saveText = viewModel.saveText;
                    }
                    updateRegistration(4, saveText);


                    if (saveText != null) {
                        // read viewModel.saveText.get()
                        viewModelSaveTextGet = saveText.get();
                    }
            }
            if ((dirtyFlags & 0xc20L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasImage
                        hasImage = viewModel.hasImage;
                    }
                    updateRegistration(5, hasImage);


                    if (hasImage != null) {
                        // read viewModel.hasImage.get()
                        viewModelHasImageGet = hasImage.get();
                    }


                    // A null Boolean unboxes to false, which yields View.GONE for layoutImage.
                    hasImageValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasImageGet);
                if((dirtyFlags & 0xc20L) != 0) {
                    if(hasImageValue) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read viewModel.hasImage.get() ? View.VISIBLE : View.GONE
                    hasImageVisibility = (hasImageValue) ? (View.VISIBLE) : (View.GONE);
            }
            // imagePath is handed to ImageLoader.loadStreamImage for ivBack.
            if ((dirtyFlags & 0xc40L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.imagePath
                        imagePath = viewModel.imagePath;
                    }
                    updateRegistration(6, imagePath);


                    if (imagePath != null) {
                        // read viewModel.imagePath.get()
                        viewModelImagePathGet = imagePath.get();
                    }
            }
            if ((dirtyFlags & 0xc80L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.label
                        label = viewModel.label;
                    }
                    updateRegistration(7, label);


                    if (label != null) {
                        // read viewModel.label.get()
                        viewModelLabelGet = label.get();
                    }
            }
            // 0xd00 is bit 8 (0x100) plus 0x400 and 0x800, so a rightVisibility change alone gives
            // 0x100 & 0xd00 = 0x100.
            if ((dirtyFlags & 0xd00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rightVisibility
                        rightVisibility = viewModel.rightVisibility;
                    }
                    updateRegistration(8, rightVisibility);


                    if (rightVisibility != null) {
                        // read viewModel.rightVisibility.get()
                        viewModelRightVisibilityGet = rightVisibility.get();
                    }


                    rightVisibilityValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelRightVisibilityGet);
            }
            // 0xe00 is bit 9 plus 0x400 and 0x800; this section feeds tvCaption.
            if ((dirtyFlags & 0xe00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.text
                        text = viewModel.text;
                    }
                    updateRegistration(9, text);


                    if (text != null) {
                        // read viewModel.text.get()
                        viewModelTextGet = text.get();
                    }
            }
        }
        // Views whose section did not run keep their current state. The values written are those
        // computed above, possibly null, 0 or GONE when the model is absent.
        if ((dirtyFlags & 0xc08L) != 0) {

            this.photoBackView.setVisibility(backVisibilityValue);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            this.beautyView.setVisibility(leftVisibilityValue);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            // The path passed here can be null when the model or its imagePath field is absent.
            com.pelraria.busniess.ocr.util.ImageLoader.loadStreamImage(this.ivBack, viewModelImagePathGet);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            com.pelraria.busniess.ocr.util.ImageLoader.loadStreamImage(this.ivSave, viewModelSaveTextGet);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            this.ivRight.setVisibility(rightVisibilityValue);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            this.layoutImage.setVisibility(hasImageVisibility);
        }
        if ((dirtyFlags & 0xe00L) != 0) {

            // tvCaption, held in this class's own field, receives viewModel.text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCaption, viewModelTextGet);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, viewModelLabelGet);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            // countView gets the suffixed count string built in the read phase.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, viewModelCountGetJavaLangString);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitleGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.leftVisibility
        flag 1 (0x2L): viewModel.count
        flag 2 (0x4L): viewModel.subtitle
        flag 3 (0x8L): viewModel.backVisibility
        flag 4 (0x10L): viewModel.saveText
        flag 5 (0x20L): viewModel.hasImage
        flag 6 (0x40L): viewModel.imagePath
        flag 7 (0x80L): viewModel.label
        flag 8 (0x100L): viewModel.rightVisibility
        flag 9 (0x200L): viewModel.text
        flag 10 (0x400L): viewModel
        flag 11 (0x800L): invalidate all
        flag 12 (0x1000L): viewModel.hasImage.get() is false
        flag 13 (0x2000L): viewModel.hasImage.get() is true
    flag mapping end*/
}
