/*
 * Binds ShareActivity's views. bind finds each required view in source by id, casts it where the
 * field has a specific type and stores it on the target. It then gives the back and share views
 * debounced click listeners that call onViewClicked. Those two views are not kept in fields, so
 * unbind clears only the seven stored fields and leaves the listeners attached.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.view.SwitchButton;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tv_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
        // castView already performs the checked cast, so the outer cast to the same type adds
        // nothing.
        target.sb_watermark = (SwitchButton) ((SwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.sb_watermark, "field 'sb_watermark'"), R.id.sb_watermark, "field 'sb_watermark'"));
        target.recyclerview = (RecyclerView) ((RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'"));
        // These three are held as plain View, so only the lookup is needed. findRequiredView
        // throws if an id is missing from source.
        target.cl_root_layout = (View) finder.findRequiredView(source, R.id.cl_root_layout, "field 'cl_root_layout'");
        target.iv_free = (View) finder.findRequiredView(source, R.id.iv_free, "field 'iv_free'");
        target.iv_vip = (View) finder.findRequiredView(source, R.id.iv_vip, "field 'iv_vip'");
        target.g_group = (Group) ((Group) finder.castView((View) finder.findRequiredView(source, R.id.g_group, "field 'g_group'"), R.id.g_group, "field 'g_group'"));

        // Looked up only to attach its click. The message text names the method in a missing-view
        // error.
        View view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tv_name = null;
        target.sb_watermark = null;
        target.recyclerview = null;
        target.cl_root_layout = null;
        target.iv_free = null;
        target.iv_vip = null;
        target.g_group = null;
    }
}
