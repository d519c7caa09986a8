/*
 * Binds RedPacketDialog.Builder to its content view. Five required views are stored in the
 * Builder's public fields, and clicks on the root layout and on one other view go to onViewClicked
 * through debouncing listeners. The root layout is both a field and a click target, so a tap on it
 * that no child consumes reaches the handler. unbind nulls all five fields but leaves the
 * listeners attached.
 */
package com.pelraria.busniess.pig.dialog;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class RedPacketDialog$Builder$$ViewBinder<T extends RedPacketDialog.Builder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One lookup serves both the field and the click listener, which is why the missing-view
        // message names both.
        View view = (View)finder.findRequiredView(source, R.id.bt, "field 'cl_layout' and method 'onViewClicked'");
        target.cl_layout = (ConstraintLayout)finder.castView(view, R.id.bt, "field 'cl_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.g0, "field 'iv_head'");
        target.iv_head = (ImageView)finder.castView(view, R.id.g0, "field 'iv_head'");
        view = (View)finder.findRequiredView(source, R.id.gl, "field 'iv_open'");
        target.iv_open = (ImageView)finder.castView(view, R.id.gl, "field 'iv_open'");
        view = (View)finder.findRequiredView(source, R.id.gm, "field 'iv_packet'");
        target.iv_packet = (ImageView)finder.castView(view, R.id.gm, "field 'iv_packet'");
        view = (View)finder.findRequiredView(source, R.id.u9, "field 'tv_text'");
        target.tv_text = (TextView)finder.castView(view, R.id.u9, "field 'tv_text'");
        // This view is not stored; it only gets a click listener.
        view = (View)finder.findRequiredView(source, R.id.f_, "method 'onViewClicked'");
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
        target.iv_head = null;
        target.iv_open = null;
        target.iv_packet = null;
        target.tv_text = null;
    }
}
