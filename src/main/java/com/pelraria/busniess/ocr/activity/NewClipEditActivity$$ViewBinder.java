/*
 * Connects NewClipEditActivity's view fields to the views in its inflated layout and sends clicks
 * on nine views to the activity's single onViewClicked handler. bind looks up each id through the
 * Finder, casts the view to the field's type and, for clickable ids, installs a debouncing
 * listener. unbind clears only the field references, so the listeners stay on the views.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class NewClipEditActivity$$ViewBinder<T extends NewClipEditActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each description string passed with an id is used only in the error ButterKnife raises when
     * a required view is missing or has the wrong type, so it has to name the matching field and
     * method for that message to help.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.rvClipImage = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.rv_clip_image, "field 'rvClipImage'"), R.id.rv_clip_image, "field 'rvClipImage'");
        // view is reused for every clickable id, so one lookup both fills the field and receives
        // the listener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_clip_getbound, "field 'tvClipGetBound' and method 'onViewClicked'");
        target.tvClipGetBound = (TextView) finder.castView(view, R.id.tv_clip_getbound, "field 'tvClipGetBound'");
        // DebouncingOnClickListener ignores a click that follows another in quick succession, so a
        // double tap reaches onViewClicked only once; the activity then branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvClipNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_clip_num, "field 'tvClipNum'"), R.id.tv_clip_num, "field 'tvClipNum'");
        view = (View) finder.findRequiredView(source, R.id.bt_clip_finish, "field 'bClipFinish' and method 'onViewClicked'");
        target.bClipFinish = (Button) finder.castView(view, R.id.bt_clip_finish, "field 'bClipFinish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rootLayout is kept as a plain View with no cast, because the activity only sets its
        // padding.
        target.rootLayout = (View) finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        view = (View) finder.findRequiredView(source, R.id.tv_clip_remake, "field 'tvClipRemake' and method 'onViewClicked'");
        target.tvClipRemake = (TextView) finder.castView(view, R.id.tv_clip_remake, "field 'tvClipRemake'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_select_language, "field 'tv_select_language' and method 'onViewClicked'");
        target.tv_select_language = (TextView) finder.castView(view, R.id.tv_select_language, "field 'tv_select_language'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvRecharge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge'"), R.id.tv_recharge, "field 'tvRecharge'");
        // clip_toolbar, iv_clip_back, ll_scan_bottom and the two turn buttons get a listener but
        // no field; onViewClicked has no case for clip_toolbar or ll_scan_bottom, so taps there
        // reach its default branch and do nothing.
        view = (View) finder.findRequiredView(source, R.id.clip_toolbar, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_clip_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_scan_bottom, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv__clip_left_turn, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_clip_right_turn, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Nulls the nine fields that bind assigned; code in the activity that reads them after this
     * sees null.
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
        target.tvTitle = null;
        target.tvRecharge = null;
    }

}
