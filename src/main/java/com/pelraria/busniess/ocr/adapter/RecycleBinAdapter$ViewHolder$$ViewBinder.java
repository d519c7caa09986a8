/*
 * Connects the seven view fields of RecycleBinAdapter.ViewHolder to views in a row layout and
 * clears them again. bind finds each id within source with findRequiredView, which throws with the
 * quoted field description when the id is missing. castView then converts the view to the field's
 * type. unbind nulls every field bound here, so a dropped holder keeps no row views.
 */
package com.pelraria.busniess.ocr.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;

public class RecycleBinAdapter$ViewHolder$$ViewBinder<T extends RecycleBinAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // tv_delete and tv_reduction must be present in the layout, because RecycleBinAdapter sets
        // click listeners on both for every row.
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
        view = (View) finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
        target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
        view = (View) finder.findRequiredView(source, R.id.tv_reduction, "field 'tv_reduction'");
        target.tv_reduction = finder.castView(view, R.id.tv_reduction, "field 'tv_reduction'");
    }

    @Override
    public void unbind(T target) {
        target.cl_layout = null;
        target.iv_image = null;
        target.tv_name = null;
        target.tv_date = null;
        target.tv_number = null;
        target.tv_delete = null;
        target.tv_reduction = null;
    }
}
