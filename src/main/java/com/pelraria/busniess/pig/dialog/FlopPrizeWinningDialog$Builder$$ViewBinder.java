/*
 * Connects FlopPrizeWinningDialog.Builder to its inflated views. bind looks up four required views
 * by id and stores them in the Builder's fields, then sends clicks on one more view to
 * onViewClicked. unbind clears those four fields so the Builder no longer holds the views.
 */
package com.pelraria.busniess.pig.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class FlopPrizeWinningDialog$Builder$$ViewBinder<T extends FlopPrizeWinningDialog.Builder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from source, and castView checks the type,
        // so a layout missing any of these views fails at bind time.
        View view = (View)finder.findRequiredView(source, R.id.et, "field 'anim'");
        target.anim = (ImageView)finder.castView(view, R.id.et, "field 'anim'");
        view = (View)finder.findRequiredView(source, R.id.g8, "field 'image'");
        target.image = (ImageView)finder.castView(view, R.id.g8, "field 'image'");
        view = (View)finder.findRequiredView(source, R.id.sc, "field 'tv_num'");
        target.tv_num = (TextView)finder.castView(view, R.id.sc, "field 'tv_num'");
        view = (View)finder.findRequiredView(source, R.id.s9, "field 'tv_name'");
        target.tv_name = (TextView)finder.castView(view, R.id.s9, "field 'tv_name'");
        view = (View)finder.findRequiredView(source, R.id.hz, "method 'onViewClicked'");
        // The debouncing listener ignores further clicks until its posted re-enable runs, so a
        // quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The click listener stays attached; only the Builder's field references are dropped.
        target.anim = null;
        target.image = null;
        target.tv_num = null;
        target.tv_name = null;
    }
}
