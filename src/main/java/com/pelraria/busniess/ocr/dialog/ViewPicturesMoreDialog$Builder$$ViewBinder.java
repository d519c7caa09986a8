/*
 * Connects the four action views of the picture-options layout to ViewPicturesMoreDialog.Builder.
 * Each of tv_dialog_save, tv_edit_pdf, tv_cancel and tv_delete gets a debouncing click listener
 * that hands the clicked view to the builder's onViewClicked, which tells them apart by id. bind
 * runs through ButterKnife.bind in Builder.create; no fields are assigned, so unbind has nothing
 * to clear.
 */
package com.pelraria.busniess.ocr.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class ViewPicturesMoreDialog$Builder$$ViewBinder<T extends ViewPicturesMoreDialog.Builder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the inflated layout, so all four ids
        // must exist there; the string only names the binding in that error.
        view = finder.findRequiredView(source, R.id.tv_dialog_save, "method 'onViewClicked'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // does not run an action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_edit_pdf, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
