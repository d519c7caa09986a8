/*
 * Connects a ScanEditActivity to its inflated layout for ButterKnife. bind looks up each required
 * view through the finder and stores eight of them in the activity's fields. It also attaches a
 * click listener to ten views, and every one of those listeners forwards to the single
 * onViewClicked method, where the view id picks the action. unbind only clears the eight view
 * fields, so it must follow bind, and it leaves the listeners on their views. The quoted
 * descriptions are what ButterKnife puts in its error when a required view is missing from the
 * layout.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;

public class ScanEditActivity$$ViewBinder<T extends ScanEditActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, so a layout without this id stops binding with an error naming
        // the field. castView then converts the found view to the field's declared type, which
        // must match the widget in the layout.
        target.rvImage = finder.castView((View) finder.findRequiredView(source, R.id.mo, "field 'rvImage'"), R.id.mo, "field 'rvImage'");
        target.rvHFilter = finder.castView((View) finder.findRequiredView(source, R.id.mn, "field 'rvHFilter'"), R.id.mn, "field 'rvHFilter'");
        target.llScanBottom = finder.castView((View) finder.findRequiredView(source, R.id.j5, "field 'llScanBottom'"), R.id.j5, "field 'llScanBottom'");
        target.llHFilter = finder.castView((View) finder.findRequiredView(source, R.id.iu, "field 'llHFilter'"), R.id.iu, "field 'llHFilter'");
        target.tvCurrcumNum = finder.castView((View) finder.findRequiredView(source, R.id.qh, "field 'tvCurrcumNum'"), R.id.qh, "field 'tvCurrcumNum'");
        target.ivDoubleImage = finder.castView((View) finder.findRequiredView(source, R.id.fd, "field 'ivDoubleImage'"), R.id.fd, "field 'ivDoubleImage'");
        // One local is reused for the click-only lookups below; tvTitle is the only view that is
        // both stored in a field and given a listener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.ub, "field 'tvTitle' and method 'onViewClicked'");
        target.tvTitle = finder.castView(view, R.id.ub, "field 'tvTitle'");
        // ButterKnife's debouncing listener drops clicks that arrive before its posted re-enable
        // has run, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        // rootLayout is declared as a plain View, so the found view is stored without going
        // through castView.
        target.rootLayout = finder.findRequiredView(source, R.id.me, "field 'rootLayout'");
        // The remaining nine views are not kept in fields. Their listeners all call the same
        // onViewClicked, which tells them apart by view id.
        view = (View) finder.findRequiredView(source, R.id.ev, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tb, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.te, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ul, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.r4, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.q6, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.b5, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.b3, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.b6, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the eight field references are cleared; the listeners added in bind stay attached
        // to their views.
        target.rvImage = null;
        target.rvHFilter = null;
        target.llScanBottom = null;
        target.llHFilter = null;
        target.tvCurrcumNum = null;
        target.ivDoubleImage = null;
        target.tvTitle = null;
        target.rootLayout = null;
    }
}
