/*
 * Binds the copy/move result dialog. The two text views are stored on the builder as TextView, and
 * the cancel and enter views route clicks to onViewClicked through debouncing listeners. castView
 * checks that the found view is a TextView before assignment. unbind nulls the two text fields, so
 * setTexts changes nothing after dismissal.
 */
package com.pelraria.busniess.ocr.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class MoveItemDialog$Builder$$ViewBinder<T extends MoveItemDialog.Builder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_handle_type, "field 'tv_handle_type'");
        target.tv_handle_type = (TextView) finder.castView(view, R.id.tv_handle_type, "field 'tv_handle_type'");
        view = (View) finder.findRequiredView(source, R.id.tv_move_tips, "field 'tv_move_tips'");
        target.tv_move_tips = (TextView) finder.castView(view, R.id.tv_move_tips, "field 'tv_move_tips'");
        // Cancel and enter are not stored; the builder tells them apart only by id.
        view = (View) finder.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_enter, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tv_handle_type = null;
        target.tv_move_tips = null;
    }
}
