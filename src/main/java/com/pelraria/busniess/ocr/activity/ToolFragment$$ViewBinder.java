/*
 * Butter Knife binder for ToolFragment. bind looks up five views in the inflated layout and stores
 * them in the fragment's package-visible fields. It then wires six more views to the fragment's
 * single onViewClicked handler through debouncing listeners. findRequiredView fails with an
 * exception naming the quoted field or method when an id is missing from the layout. unbind clears
 * only the five stored fields.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class ToolFragment$$ViewBinder<T extends ToolFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is followed by castView, which casts to the target field's declared type
        // (ConstraintLayout, RecyclerView or ImageView) and reports the id and the quoted
        // description if the view has a different class.
        view = (View) finder.findRequiredView(source, R.id.cl_layout, "field 'cl_layout'");
        target.cl_layout = finder.castView(view, R.id.cl_layout, "field 'cl_layout'");
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.iv_glod, "field 'ivGlod'");
        target.ivGlod = finder.castView(view, R.id.iv_glod, "field 'ivGlod'");
        view = (View) finder.findRequiredView(source, R.id.iv_long_pic_free, "field 'iv_long_pic_free'");
        target.iv_long_pic_free = finder.castView(view, R.id.iv_long_pic_free, "field 'iv_long_pic_free'");
        view = (View) finder.findRequiredView(source, R.id.iv_doc_free, "field 'docFreeIv'");
        target.docFreeIv = finder.castView(view, R.id.iv_doc_free, "field 'docFreeIv'");
        // The six click targets are not kept in fields. Each gets its own
        // DebouncingOnClickListener, which drops a click arriving right after another one. Every
        // listener passes the clicked view on, so onViewClicked can choose its action by the
        // view's id.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_doc_scan, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_credentials_scan, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_to_ocr, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.convert_to_long_pic, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.take_a_certification_photo, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the stored fields are set to null; the click listeners attached in bind stay on their
     * views.
     */
    @Override
    public void unbind(T target) {
        target.cl_layout = null;
        target.recyclerView = null;
        target.ivGlod = null;
        target.iv_long_pic_free = null;
        target.docFreeIv = null;
    }
}
