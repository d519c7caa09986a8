/*
 * Binds the views of OcrClipEditActivity's layout to its fields and sends their clicks to the
 * activity's single onViewClicked handler. bind looks up each view by id as a required view, which
 * makes ButterKnife throw if the id is missing from the layout. It casts the view when the field
 * has a narrower type, and wraps each click target in a debouncing listener. unbind nulls the same
 * seven fields that bind fills. Several ids have no field and are looked up only to receive
 * clicks, so onViewClicked has to switch on the view id to tell all the click sources apart.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class OcrClipEditActivity$$ViewBinder<T extends OcrClipEditActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description is used only in the exception message that ButterKnife builds
        // when the view cannot be found.
        view = finder.findRequiredView(source, R.id.rv_clip_image, "field 'rvClipImage'");
        // castView returns the view typed as the target field, here a ViewPager, so a layout that
        // puts a different widget under this id fails at bind time rather than on first use.
        target.rvClipImage = finder.castView(view, R.id.rv_clip_image, "field 'rvClipImage'");
        view = finder.findRequiredView(source, R.id.tv_clip_getbound, "field 'tvClipGetBound' and method 'onViewClicked'");
        target.tvClipGetBound = finder.castView(view, R.id.tv_clip_getbound, "field 'tvClipGetBound'");
        // DebouncingOnClickListener suppresses rapid repeat clicks. Every listener in this binder
        // forwards the clicked view itself, so the activity sees the real id of the view that was
        // tapped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_clip_num, "field 'tvClipNum'");
        target.tvClipNum = finder.castView(view, R.id.tv_clip_num, "field 'tvClipNum'");
        view = finder.findRequiredView(source, R.id.bt_clip_finish, "field 'bClipFinish' and method 'onViewClicked'");
        target.bClipFinish = finder.castView(view, R.id.bt_clip_finish, "field 'bClipFinish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        // rootLayout is declared as a plain View, so no cast is needed; the activity only sets its
        // padding.
        target.rootLayout = view;
        view = finder.findRequiredView(source, R.id.tv_clip_remake, "field 'tvClipRemake' and method 'onViewClicked'");
        target.tvClipRemake = finder.castView(view, R.id.tv_clip_remake, "field 'tvClipRemake'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_select_language, "field 'tv_select_language'");
        target.tv_select_language = finder.castView(view, R.id.tv_select_language, "field 'tv_select_language'");
        // From here on the views are looked up only to attach click listeners. No field keeps
        // them, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.clip_toolbar, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_clip_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_scan_bottom, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_clip_right_turn, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_select_language, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the field references are cleared here. The listeners stay attached to views that belong
     * to the activity's own layout.
     */
    @Override
    public void unbind(T target) {
        target.rvClipImage = null;
        target.tvClipGetBound = null;
        target.tvClipNum = null;
        target.bClipFinish = null;
        target.rootLayout = null;
        target.tvClipRemake = null;
        target.tv_select_language = null;
    }
}
