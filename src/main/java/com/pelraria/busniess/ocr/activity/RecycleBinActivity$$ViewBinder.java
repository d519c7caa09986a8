/*
 * Connects RecycleBinActivity's view fields to the inflated layout. bind looks up each required
 * view by id, casts it to the field's type and stores it on the target, and gives the back and
 * member-state views debounced click listeners that forward to onViewClicked. unbind clears the
 * same five fields so the activity no longer holds the views, and leaves the listeners on them.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;
import com.pelraria.common.view.xrecycleview.XRecyclerView;

public class RecycleBinActivity$$ViewBinder<T extends RecycleBinActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from source, and the quoted text names the
        // field and method in that error. The one lookup serves both the cast and the listener.
        view = (View)finder.findRequiredView(source, R.id.iv_back, "field \'iv_back\' and method \'onViewClicked\'");
        target.iv_back = (ImageView)finder.castView(view, R.id.iv_back, "field \'iv_back\'");
        // DebouncingOnClickListener suppresses a rapid second click, so fast repeated taps on back
        // reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerview = (XRecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recyclerview, "field \'recyclerview\'"), R.id.recyclerview, "field \'recyclerview\'");
        // cl_root_layout is stored as a plain View, so no cast step is needed.
        target.cl_root_layout = (View)finder.findRequiredView(source, R.id.cl_root_layout, "field \'cl_root_layout\'");
        target.layout_empty = (FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_empty, "field \'layout_empty\'"), R.id.layout_empty, "field \'layout_empty\'");
        view = (View)finder.findRequiredView(source, R.id.tv_member_state, "field \'tvMemberState\' and method \'onViewClicked\'");
        target.tvMemberState = (TextView)finder.castView(view, R.id.tv_member_state, "field \'tvMemberState\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    public void doClick(View v) {
                                        target.onViewClicked(v);
                                    }
                                }
        );
    }

    @Override
    public void unbind(T target) {
        target.iv_back = null;
        target.recyclerview = null;
        target.cl_root_layout = null;
        target.layout_empty = null;
        target.tvMemberState = null;
    }
}
