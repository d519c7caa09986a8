/*
 * Butter Knife binder for UpdateNickNameActivity. bind stores the back, confirm, input and clear
 * views in the activity's fields and sends clicks on every one of them except the input field to
 * onViewClicked through debouncing listeners. unbind, reached through ButterKnife.unbind in
 * onDestroy, sets the four fields to null.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class UpdateNickNameActivity$$ViewBinder<T extends UpdateNickNameActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method, so a missing view reports both
        // uses.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_goin, "field 'tv_goin' and method 'onViewClicked'");
        target.tv_goin = finder.castView(view, R.id.tv_goin, "field 'tv_goin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The text field gets no click listener; its filters and text watcher are set up in the
        // activity's initViews.
        view = (View) finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
        target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
        view = (View) finder.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'onViewClicked'");
        target.iv_clear = finder.castView(view, R.id.iv_clear, "field 'iv_clear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.iv_back = null;
        target.tv_goin = null;
        target.et_search = null;
        target.iv_clear = null;
    }

}
