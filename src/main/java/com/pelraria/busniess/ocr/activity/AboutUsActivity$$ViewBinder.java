/*
 * Wires the about screen's views to its activity. bind looks up the version text and the back icon
 * as required views and stores them in the target's fields. Clicks on the back icon and on two
 * more views go through debouncing listeners to the target's single onViewClicked handler. unbind
 * clears only the two stored fields, and the click listeners stay on the views.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {

    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tv_version = finder.castView(finder.findRequiredView(source, R.id.uu, "field 'tv_version'"), R.id.uu, "field 'tv_version'");
        View view = (View) finder.findRequiredView(source, R.id.ey, "field 'iv_back_white' and method 'onViewClicked'");
        target.iv_back_white = finder.castView(view, R.id.ey, "field 'iv_back_white'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        // These two views get a click listener but no field, so unbind has nothing to clear for
        // them.
        view = (View) finder.findRequiredView(source, R.id.t1, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });

        view = (View) finder.findRequiredView(source, R.id.st, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });
    }

    public void unbind(T target) {
        target.tv_version = null;
        target.iv_back_white = null;
    }

}
