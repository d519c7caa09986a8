/*
 * Connects the balance dialog's layout to OcrbalanceDialog.Builder. It stores the title TextView
 * in tv_title and routes clicks on the close and get-balance views to onViewClicked, suppressing
 * rapid repeat clicks. A missing id makes binding throw. unbind clears tv_title, so setTitle does
 * nothing after that.
 */
package com.pelraria.busniess.ocr.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class OcrbalanceDialog$Builder$$ViewBinder<T extends OcrbalanceDialog.Builder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        // castView casts to the field's type, TextView, and throws if the view in the layout is of
        // another type.
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        // Only the click listener is attached here; the view is not stored on the target.
        view = (View) finder.findRequiredView(source, R.id.iv_dismiss, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_get_balance, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tv_title = null;
    }
}
