/*
 * Wires two views of PayAgainDialog.Builder's layout to its onViewClicked handler, each through a
 * debouncing click listener. No views are stored in fields, so unbind has nothing to clear.
 */
package com.pelraria.busniess.pig.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class PayAgainDialog$Builder$$ViewBinder<T extends PayAgainDialog.Builder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.eq, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Both views share one handler; onViewClicked tells them apart by view id.
        view = (View)finder.findRequiredView(source, R.id.f_, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
