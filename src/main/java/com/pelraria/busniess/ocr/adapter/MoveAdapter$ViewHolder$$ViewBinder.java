/*
 * Connects the eight view fields of MoveAdapter.ViewHolder to views in a row layout and
 * disconnects them again. bind looks up each id inside source with findRequiredView, which throws
 * with the quoted field description if the id is absent. castView then converts the view to the
 * field's declared type. unbind sets every field back to null, so the holder keeps no references
 * to the row's views.
 */
package com.pelraria.busniess.ocr.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;

public class MoveAdapter$ViewHolder$$ViewBinder<T extends MoveAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fills only its own field, so the order does not matter; the first missing id
        // stops binding with an exception.
        view = (View) finder.findRequiredView(source, R.id.sm_layout, "field 'sm_layout'");
        target.sm_layout = finder.castView(view, R.id.sm_layout, "field 'sm_layout'");
        view = (View) finder.findRequiredView(source, R.id.cl_layout, "field 'cl_layout'");
        target.cl_layout = finder.castView(view, R.id.cl_layout, "field 'cl_layout'");
        view = (View) finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
        target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
        target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
        view = (View) finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
        target.tv_number = finder.castView(view, R.id.tv_number, "field 'tv_number'");
        view = (View) finder.findRequiredView(source, R.id.iv_select, "field 'iv_select'");
        target.iv_select = finder.castView(view, R.id.iv_select, "field 'iv_select'");
        view = (View) finder.findRequiredView(source, R.id.iv_sync, "field 'iv_sync'");
        target.iv_sync = finder.castView(view, R.id.iv_sync, "field 'iv_sync'");
    }

    @Override
    public void unbind(T target) {
        // Must list the same fields as bind, or a field left out here would keep its view after
        // unbinding.
        target.sm_layout = null;
        target.cl_layout = null;
        target.iv_image = null;
        target.tv_name = null;
        target.tv_date = null;
        target.tv_number = null;
        target.iv_select = null;
        target.iv_sync = null;
    }
}
