/*
 * Implements the document conversion screen's binding. The constructor looks up twelve views.
 * After that, any change of the view model, or of one of its eight observable fields, marks the
 * binding dirty and asks for a rebind. Each executeBindings pass clears the flags, re-registers on
 * the current fields and copies all of their values into the views, whichever flag was set.
 */
package com.pelraria.walkmonkey.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelraria.walkmonkey.R;

/**
 * Binds its layout: the views found by id and the view model variable; the title, icon, file name,
 * progress and the start button's text and enabled state show the view model's fields; start and
 * history call the view model.
 */
public class ActivityDocChangeBinding2 extends ActivityDocChangeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the layout's root, so
        // these slots start at 1 and the array needs 12 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.anim_start_view, 2);
        sViewsWithIds.put(R.id.anim_end_view, 3);
        sViewsWithIds.put(R.id.change_view, 4);
        sViewsWithIds.put(R.id.history_view, 5);
        sViewsWithIds.put(R.id.title_text, 6);
        sViewsWithIds.put(R.id.icon_view, 7);
        sViewsWithIds.put(R.id.file_name_text, 8);
        sViewsWithIds.put(R.id.progress_layout, 9);
        sViewsWithIds.put(R.id.progress_bar, 10);
        sViewsWithIds.put(R.id.progress_text, 11);
    }
    private final android.widget.TextView changeView;
    private final android.view.View historyView;
    private final android.widget.TextView titleText;
    private final android.widget.ImageView iconView;
    private final android.widget.TextView fileNameText;
    private final android.view.View progressLayout;
    private final android.widget.ProgressBar progressBar;
    private final android.widget.TextView progressText;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityDocChangeBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the array by these slots, which the
        // private constructor then casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityDocChangeBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observable fields that executeBindings registers, at local ids 0 to
        // 7.
        super(bindingComponent, root, 8
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.changeView = (android.widget.TextView) bindings[4];
        this.historyView = (android.view.View) bindings[5];
        this.titleText = (android.widget.TextView) bindings[6];
        this.iconView = (android.widget.ImageView) bindings[7];
        this.fileNameText = (android.widget.TextView) bindings[8];
        this.progressLayout = (android.view.View) bindings[9];
        this.progressBar = (android.widget.ProgressBar) bindings[10];
        this.progressText = (android.widget.TextView) bindings[11];
        ((android.view.View) bindings[0]).setTag(null);
        // The root view is tagged with this binding, and invalidateAll then schedules the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only non-zero matters to the code shown: it keeps hasPendingBindings true until
                // executeBindings clears it.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is BR.docChangeModel; any other id leaves the binding untouched and returns false.
        if (3 == variableId) {
            setDocChangeModel((com.pelraria.busniess.ocr.viewmodel.DocChangeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDocChangeModel(@Nullable com.pelraria.busniess.ocr.viewmodel.DocChangeViewModel DocChangeModel) {
        this.mDocChangeModel = DocChangeModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies this binding's listeners that variable 3 changed, then asks for a rebind, which
        // reads the new view model and moves every registration to its fields.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local fields 0 to 7 are the view model's fields, registered in executeBindings.
        if (localFieldId < 8 && fieldId == 0) {
            synchronized(this) {
                // Each field gets its own bit above 0x1 from setDocChangeModel and 0x2 from
                // invalidateAll. For example, progressVisibility at local id 3 sets 0x4 << 3 =
                // 0x20.
                mDirtyFlags |= 0x4L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Start and history call the view model's click handlers.
        synchronized(this) {
            // Flags are cleared before the views are read, so a change that arrives during this
            // pass sets a flag again instead of being wiped.
            mDirtyFlags = 0;
        }
        final com.pelraria.busniess.ocr.viewmodel.DocChangeViewModel viewModel = mDocChangeModel;
        if (viewModel != null) {
            // Each pass sets listeners that call the view model current at that pass.
            this.changeView.setOnClickListener(viewModel::startChange);
            this.historyView.setOnClickListener(viewModel::onHistoryClicked);
        }
        // updateRegistration moves local id N to the given observable, or drops the watch for
        // null. Later set calls on these fields then reach onFieldChange with that id.
        updateRegistration(0, viewModel == null ? null : viewModel.titleText);
        updateRegistration(1, viewModel == null ? null : viewModel.subtitleText);
        updateRegistration(2, viewModel == null ? null : viewModel.iconRes);
        updateRegistration(3, viewModel == null ? null : viewModel.progressVisibility);
        updateRegistration(4, viewModel == null ? null : viewModel.progressValue);
        updateRegistration(5, viewModel == null ? null : viewModel.progressText);
        updateRegistration(6, viewModel == null ? null : viewModel.enabled);
        updateRegistration(7, viewModel == null ? null : viewModel.buttonText);
        if (viewModel != null) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModel.titleText.get());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fileNameText, viewModel.subtitleText.get());
            // safeUnbox turns a null Integer into 0 and a null Boolean into false. An unset
            // iconRes therefore gives resource 0, and an unset progressVisibility gives 0, which
            // is View.VISIBLE.
            this.iconView.setImageResource(safeUnbox(viewModel.iconRes.get()));
            this.progressLayout.setVisibility(safeUnbox(viewModel.progressVisibility.get()));
            this.progressBar.setProgress(safeUnbox(viewModel.progressValue.get()));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.progressText, viewModel.progressText.get());
            this.changeView.setEnabled(safeUnbox(viewModel.enabled.get()));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.changeView, viewModel.buttonText.get());
        }
    }
}
