/*
 * Binds the merge dialog's keep-file, delete-file and cancel views to the builder's onViewClicked,
 * each through a DebouncingOnClickListener that drops rapid repeat taps. The same handler receives
 * all three and tells them apart by view id. Because findRequiredView throws on a missing id, the
 * bound layout must contain all three; no fields are set, so unbind is empty.
 */
package com.pelraria.busniess.ocr.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class MergeOperatingDialog$Builder$$ViewBinder<T extends MergeOperatingDialog.Builder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_merge_keep_file, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_merge_delete_file, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {

    }
}
