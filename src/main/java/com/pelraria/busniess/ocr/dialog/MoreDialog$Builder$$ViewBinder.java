/*
 * Binds the detail-more sheet. Save, share and rename are both stored on the builder and routed to
 * onViewClicked, line_share and v_save_line are only stored, and cancel is only routed. The stored
 * references let setSaveMode switch visibility later. Every listener debounces repeat taps, and
 * unbind nulls the five stored fields so the builder drops its view references after dismissal.
 */
package com.pelraria.busniess.ocr.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class MoreDialog$Builder$$ViewBinder<T extends MoreDialog.Builder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_dialog_save, "field 'tv_dialog_save' and method 'onViewClicked'");
        // Stored as a plain View, because the builder only changes the visibility of these fields.
        target.tv_dialog_save = (View) view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_dialog_share, "field 'tv_dialog_share' and method 'onViewClicked'");
        target.tv_dialog_share = (View) view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_dialog_rename, "field 'tv_dialog_rename' and method 'onViewClicked'");
        target.tv_dialog_rename = (View) view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.line_share, "field 'line_share'");
        target.line_share = (View) view;
        view = (View) finder.findRequiredView(source, R.id.v_save_line, "field 'v_save_line'");
        target.v_save_line = (View) view;
        // Cancel has no field, so the builder sees it only through its click id, which falls to
        // the default case there.
        view = (View) finder.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Reached through ButterKnife.unbind in the builder's dismiss handling; afterwards,
     * setSaveMode's null checks make it change nothing.
     */
    @Override
    public void unbind(T target) {
        target.tv_dialog_save = null;
        target.tv_dialog_share = null;
        target.tv_dialog_rename = null;
        target.line_share = null;
        target.v_save_line = null;
    }
}
