/*
 * Wires ClipEditActivity's views once its layout is set. Each required view is looked up by id and
 * cast into the matching field on the activity, and click listeners are attached that all forward
 * to the single onViewClicked method. bind runs when the activity calls ButterKnife.bind, and
 * unbind drops the field references again.
 */
package com.pelraria.busniess.ocr.activity;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Generic over T so a subclass of ClipEditActivity can be bound the same way. It writes the
 * activity's package-private fields directly, which is why it lives in the same package.
 */
public class ClipEditActivity$$ViewBinder<T extends ClipEditActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each view that needs both a field and a click listener.
        View view;
        target.rvClipImage = (ViewPager) finder.castView((View) finder.findRequiredView(source, com.quaritor.scanner.R.id.ml, "field 'rvClipImage'"), com.quaritor.scanner.R.id.ml, "field 'rvClipImage'");
        // findRequiredView fails with the quoted description when the id is absent from the
        // inflated layout, so these ids and the layout must stay in step.
        view = (View) finder.findRequiredView(source, com.quaritor.scanner.R.id.q7, "field 'tvClipAll' and method 'onViewClicked'");
        target.tvClipAll = (TextView) finder.castView(view, com.quaritor.scanner.R.id.q7, "field 'tvClipAll'");
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a double
        // tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, com.quaritor.scanner.R.id.q8, "field 'tvClipAuto' and method 'onViewClicked'");
        target.tvClipAuto = (TextView) finder.castView(view, com.quaritor.scanner.R.id.q8, "field 'tvClipAuto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvClipNum = (TextView) finder.castView((View) finder.findRequiredView(source, com.quaritor.scanner.R.id.q9, "field 'tvClipNum'"), com.quaritor.scanner.R.id.q9, "field 'tvClipNum'");
        // No cast is needed here because the field is a plain View. The views looked up after this
        // one have no field; they are fetched only to receive a click listener.
        target.rootLayout = (View) finder.findRequiredView(source, com.quaritor.scanner.R.id.me, "field 'rootLayout'");
        ((View) finder.findRequiredView(source, com.quaritor.scanner.R.id.c0, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        ((View) finder.findRequiredView(source, com.quaritor.scanner.R.id.f8, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        ((View) finder.findRequiredView(source, com.quaritor.scanner.R.id.j5, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        ((View) finder.findRequiredView(source, com.quaritor.scanner.R.id.pm, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        ((View) finder.findRequiredView(source, com.quaritor.scanner.R.id.q_, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        ((View) finder.findRequiredView(source, com.quaritor.scanner.R.id.b4, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind are not removed
        // from the views.
        target.rvClipImage = null;
        target.tvClipAll = null;
        target.tvClipAuto = null;
        target.tvClipNum = null;
        target.rootLayout = null;
    }
}
