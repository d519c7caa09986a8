/*
 * Binds the views of the papers edit layout into PapersEditActivity's fields and sends clicks on
 * the title, watermark, back, edit and save views to its onViewClicked. Each lookup is required,
 * so a missing id fails binding with a message naming the field. unbind clears each field that
 * bind set, so the activity stops holding the views of a destroyed layout.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

/**
 * Generic on T, so the same binder also serves subclasses of the activity. It writes the
 * activity's package-private fields directly, so it has to stay in the same package.
 */
public class PapersEditActivity$$ViewBinder<T extends PapersEditActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.rvPapersFilter = (RecyclerView) finder.castView(
                finder.findRequiredView(source, R.id.rv_papers_filter, "field 'rvPapersFilter'"),
                R.id.rv_papers_filter,
                "field 'rvPapersFilter'");
        target.llPapersBottom = (LinearLayout) finder.castView(
                finder.findRequiredView(source, R.id.ll_papers_bottom, "field 'llPapersBottom'"),
                R.id.ll_papers_bottom,
                "field 'llPapersBottom'");
        target.ivPositiveImage = (ImageView) finder.castView(
                finder.findRequiredView(source, R.id.iv_positive_image_papers, "field 'ivPositiveImage'"),
                R.id.iv_positive_image_papers,
                "field 'ivPositiveImage'");
        // The title view is both a field and a click target, so it is found once and its
        // description string names both uses.
        View view = (View) finder.findRequiredView(source, R.id.tv_title_papers, "field 'tvTitle' and method 'onViewClicked'");
        target.tvTitle = (TextView) finder.castView(
                view,
                R.id.tv_title_papers,
                "field 'tvTitle'");
        // The debouncing listener collapses taps that arrive in quick succession. All five
        // listeners call the same onViewClicked, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rootLayout is declared as a plain View, so no castView is needed.
        target.rootLayout = (View) finder.findRequiredView(source,
                R.id.root_layout, "field 'rootLayout'");
        target.ivBackGroupPapers = (ImageView) finder.castView(
                finder.findRequiredView(source, R.id.iv_backgroup_papers, "field 'ivBackGroupPapers'"),
                R.id.iv_backgroup_papers,
                "field 'ivBackGroupPapers'");
        target.rlBack = (RelativeLayout) finder.castView(
                finder.findRequiredView(source, R.id.rl_back, "field 'rlBack'"),
                R.id.rl_back,
                "field 'rlBack'");
        target.ivTwoImagePapers = (ImageView) finder.castView(
                finder.findRequiredView(source, R.id.iv_two_image_papers, "field 'ivTwoImagePapers'"),
                R.id.iv_two_image_papers,
                "field 'ivTwoImagePapers'");
        target.ivNew = (ImageView) finder.castView(
                finder.findRequiredView(source, R.id.iv_new, "field 'ivNew'"),
                R.id.iv_new,
                "field 'ivNew'");
        target.ivLeaflet = (ImageView) finder.castView(finder.findRequiredView(source,
                R.id.iv_leaflet, "field 'ivLeaflet'"),
                R.id.iv_leaflet,
                "field 'ivLeaflet'");
        // Same pattern as the title: one lookup serves both the watermark container field and its
        // click listener.
        View view2 = (View) finder.findRequiredView(source, R.id.rv_add_watermark, "field 'rvAddWatermark' and method 'onViewClicked'");
        target.rvAddWatermark = (RelativeLayout) finder.castView(
                view2,
                R.id.rv_add_watermark, "field 'rvAddWatermark'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAddWaterMark = (TextView) finder.castView(
                finder.findRequiredView(source, R.id.tv_add_watermark, "field 'tvAddWaterMark'"),
                R.id.tv_add_watermark,
                "field 'tvAddWaterMark'");
        target.iv_mark_vip = (ImageView) finder.castView(finder.findRequiredView(source,
                R.id.iv_mark_vip, "field 'iv_mark_vip'"),
                R.id.iv_mark_vip,
                "field 'iv_mark_vip'");
        target.iv_save_vip = (ImageView) finder.castView(finder.findRequiredView(source,
                R.id.iv_save_vip, "field 'iv_save_vip'"),
                R.id.iv_save_vip,
                "field 'iv_save_vip'");
        // The back, edit and save views get only click listeners and no fields, so unbind has
        // nothing to clear for them.
        View view3 = (View) finder.findRequiredView(source, R.id.iv_back_papers, "method 'onViewClicked'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view4 = (View) finder.findRequiredView(source, R.id.tv_edit_papers, "method 'onViewClicked'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view5 = (View) finder.findRequiredView(source, R.id.tv_save_papers, "method 'onViewClicked'");
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners stay on the views.
        target.rvPapersFilter = null;
        target.llPapersBottom = null;
        target.ivPositiveImage = null;
        target.tvTitle = null;
        target.rootLayout = null;
        target.ivBackGroupPapers = null;
        target.rlBack = null;
        target.ivTwoImagePapers = null;
        target.ivNew = null;
        target.ivLeaflet = null;
        target.rvAddWatermark = null;
        target.tvAddWaterMark = null;
        target.iv_mark_vip = null;
        target.iv_save_vip = null;

    }
}
