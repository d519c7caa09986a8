/*
 * Binds the views of a SettingPigActivity layout to its fields, wires two clicks to its
 * onViewClicked handler, and clears those fields again on unbind. bind looks each id up in the
 * source through the Finder and casts the view to the field's type. findRequiredView throws with
 * the quoted description when a view is absent. unbind only nulls the six fields, so it belongs
 * after bind.
 */
package com.pelraria.busniess.pig.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;
import com.pelraria.business.view.StrokeTextView;

public class SettingPigActivity$$ViewBinder<T extends SettingPigActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerview = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.lb, "field 'recyclerview'"), R.id.lb, "field 'recyclerview'");
        target.tvMiddle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.s2, "field 'tvMiddle'"), R.id.s2, "field 'tvMiddle'");
        View view;
        // The same view is stored in btn_login_exit and also given a click listener, so the lookup
        // is kept in the shared local instead of being done twice.
        view = (View) finder.findRequiredView(source, R.id.bb, "field 'btn_login_exit' and method 'onViewClicked'");
        target.btn_login_exit = (StrokeTextView) finder.castView(view, R.id.bb, "field 'btn_login_exit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.fl_title = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.dt, "field 'fl_title'"), R.id.dt, "field 'fl_title'");
        target.root_layout = (View) finder.findRequiredView(source, R.id.me, "field 'root_layout'");
        target.iv_bg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.f0, "field 'iv_bg'"), R.id.f0, "field 'iv_bg'");
        // This id has no field. It is looked up only to attach the click listener, and the
        // debouncing base class drops rapid repeat taps.
        view = (View) finder.findRequiredView(source, R.id.rr, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Listeners set in bind stay on their views; only the field references are dropped here.
        target.recyclerview = null;
        target.tvMiddle = null;
        target.btn_login_exit = null;
        target.fl_title = null;
        target.root_layout = null;
        target.iv_bg = null;
    }
}
