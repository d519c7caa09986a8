/*
 * Connects three views, camera, album and cancel, to OutputLongGraphDialog.Builder. It stores them
 * in tvCamera, tvAlbum and tvCancel and routes their clicks to onViewClicked, suppressing rapid
 * repeat clicks. Each lookup throws if its id is absent from the source view. unbind clears all
 * three fields.
 */
package com.pelraria.busniess.ocr.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class OutputLongGraphDialog$Builder$$ViewBinder<T extends OutputLongGraphDialog.Builder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_camera, "field 'tvCamera' and method 'onViewClicked'");
        // The fields are typed as plain View, so no narrower cast is involved.
        target.tvCamera = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_album, "field 'tvAlbum' and method 'onViewClicked'");
        target.tvAlbum = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears the same three fields that bind assigned.
     */
    @Override
    public void unbind(T target) {
        target.tvCamera = null;
        target.tvAlbum = null;
        target.tvCancel = null;
    }
}
