/*
 * Binds RedPacketConfirmDialog.Builder to its content view. The root layout and text view are
 * stored in the Builder's public fields, and two further views send clicks to onViewClicked, which
 * tells them apart by id. unbind clears only the two stored fields.
 */
package com.pelraria.busniess.pig.dialog;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class RedPacketConfirmDialog$Builder$$ViewBinder<T extends RedPacketConfirmDialog.Builder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup throws if the id is missing from the inflated content view, so the layout
        // must contain all four views.
        View view = (View)finder.findRequiredView(source, R.id.bt, "field 'cl_layout'");
        target.cl_layout = (ConstraintLayout)finder.castView(view, R.id.bt, "field 'cl_layout'");
        view = (View)finder.findRequiredView(source, R.id.u9, "field 'tv_text'");
        target.tv_text = (TextView)finder.castView(view, R.id.u9, "field 'tv_text'");
        // These two views are not stored; they only get click listeners.
        view = (View)finder.findRequiredView(source, R.id.t7, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.se, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.cl_layout = null;
        target.tv_text = null;
    }
}
