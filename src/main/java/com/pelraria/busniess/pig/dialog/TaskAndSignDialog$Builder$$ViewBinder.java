/*
 * Wires the views of a TaskAndSignDialog.Builder after its layout is inflated. bind looks up each
 * required view by resource id and stores four of them in the builder's fields. It also gives
 * three views a debouncing click listener that forwards to onViewClicked. unbind clears the four
 * stored fields, so bind must run before the builder touches them.
 */
package com.pelraria.busniess.pig.dialog;

import android.view.View;

import com.quaritor.scanner.R;

public class TaskAndSignDialog$Builder$$ViewBinder<T extends TaskAndSignDialog.Builder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.iv_bg = finder.castView(finder.findRequiredView(source, R.id.f0, "field 'iv_bg'"), R.id.f0, "field 'iv_bg'");
        target.recyclerview_task = finder.castView(finder.findRequiredView(source, R.id.lc, "field 'recyclerview_task'"), R.id.lc, "field 'recyclerview_task'");
        View view;
        // This view is both stored and clickable, so it is looked up once and reused for the cast
        // and the listener; the description string names both bindings for the error raised if the
        // view is missing.
        view = finder.findRequiredView(source, R.id.u6, "field 'tv_tab_day' and method 'onViewClicked'");
        target.tv_tab_day = finder.castView(view, R.id.u6, "field 'tv_tab_day'");
        // The debouncing listener passes the click to doClick, which hands the clicked view to
        // onViewClicked so the builder can switch on its id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.u7, "field 'tv_tab_week' and method 'onViewClicked'");
        target.tv_tab_week = finder.castView(view, R.id.u7, "field 'tv_tab_week'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onViewClicked(v);
            }
        });
        // The close view only gets a listener and is not kept in a field, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.f_, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.iv_bg = null;
        target.recyclerview_task = null;
        target.tv_tab_day = null;
        target.tv_tab_week = null;
    }
}
