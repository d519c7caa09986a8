/*
 * Binds VipRechargeDialog.Builder to its layout. It assigns the title view to tv_title and gives
 * tv_recharge and tv_cancel debouncing click listeners that pass the click to the builder's
 * onViewClicked. unbind clears tv_title, the only field bind sets, so the builder no longer holds
 * the view after release.
 */
package com.pelraria.busniess.ocr.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class VipRechargeDialog$Builder$$ViewBinder<T extends VipRechargeDialog.Builder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        // castView converts the found view to the field's type, TextView here, and throws with the
        // given description if the view is of another type.
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tv_recharge, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tv_title = null;
    }
}
