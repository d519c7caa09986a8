/*
 * Binds WatermarkDialog.Builder to the watermark layout. It assigns tv_error_tips, tv_rename_sure
 * and et_name, and gives tv_rename_sure and tv_rename_cancel debouncing click listeners that
 * forward to onViewClicked. Builder.create needs these fields set before it adds the text watcher
 * and runs validateName. unbind nulls the same three fields, after which validateName returns
 * early.
 */
package com.pelraria.busniess.ocr.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class WatermarkDialog$Builder$$ViewBinder<T extends WatermarkDialog.Builder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_error_tips, "field 'tv_error_tips'");
        target.tv_error_tips = finder.castView(view, R.id.tv_error_tips, "field 'tv_error_tips'");
        // tv_rename_sure is both a field and a click target. setOnClickListener marks it
        // clickable, and validateName overrides that afterward.
        view = finder.findRequiredView(source, R.id.tv_rename_sure, "field 'tv_rename_sure' and method 'onViewClicked'");
        target.tv_rename_sure = finder.castView(view, R.id.tv_rename_sure, "field 'tv_rename_sure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
        target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
        view = finder.findRequiredView(source, R.id.tv_rename_cancel, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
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
