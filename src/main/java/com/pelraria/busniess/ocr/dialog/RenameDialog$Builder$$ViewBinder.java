/*
 * Connects the rename layout to RenameDialog.Builder. The error text, the confirm button and the
 * name field are stored in tv_error_tips, tv_rename_sure and et_name, and clicks on confirm and
 * cancel go to onViewClicked, with rapid repeat clicks suppressed. unbind nulls the three fields,
 * after which the Builder's validateInput returns early.
 */
package com.pelraria.busniess.ocr.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class RenameDialog$Builder$$ViewBinder<T extends RenameDialog.Builder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_error_tips, "field 'tv_error_tips'");
        target.tv_error_tips = finder.castView(view, R.id.tv_error_tips, "field 'tv_error_tips'");
        // The confirm view is stored as a field, so validation can enable or disable it, and it
        // also gets the click handler.
        view = (View) finder.findRequiredView(source, R.id.tv_rename_sure, "field 'tv_rename_sure' and method 'onViewClicked'");
        target.tv_rename_sure = finder.castView(view, R.id.tv_rename_sure, "field 'tv_rename_sure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
        target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
        // The cancel view is not stored; it only gets the click handler.
        view = (View) finder.findRequiredView(source, R.id.tv_rename_cancel, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tv_error_tips = null;
        target.tv_rename_sure = null;
        target.et_name = null;
    }
}
