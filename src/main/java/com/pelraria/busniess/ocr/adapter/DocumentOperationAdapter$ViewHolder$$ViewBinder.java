package com.pelraria.busniess.ocr.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;

/**
 * Binds each ViewHolder field to its view in item_home_layout. Every view is required, so a
 * missing id makes findRequiredView throw rather than leave a field null.
 */
public class DocumentOperationAdapter$ViewHolder$$ViewBinder<T extends DocumentOperationAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // Field reference assignments
        view = finder.findRequiredView(source, R.id.sm_layout, "field 'sm_layout'");
        // The description string is what appears in the exception when the view is missing or has
        // the wrong type.
        target.sm_layout = finder.castView(view, R.id.sm_layout, "field 'sm_layout'");

        // Field reference assignments
        view = finder.findRequiredView(source, R.id.cl_layout, "field 'cl_layout'");
        target.cl_layout = finder.castView(view, R.id.cl_layout, "field 'cl_layout'");

        // Field reference assignments
        view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
        target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");

        // Field reference assignments
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");

        // Field reference assignments
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
        target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");

        // Field reference assignments
        view = finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
        target.tv_number = finder.castView(view, R.id.tv_number, "field 'tv_number'");

        // Field reference assignments
        view = finder.findRequiredView(source, R.id.iv_sync, "field 'iv_sync'");
        // No cast is needed because iv_sync is declared as a plain View. The adapter only changes
        // its visibility.
        target.iv_sync = view;

        // Field reference assignments
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
        target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");

        // Field reference assignments
        view = finder.findRequiredView(source, R.id.tv_more, "field 'tv_more'");
        target.tv_more = finder.castView(view, R.id.tv_more, "field 'tv_more'");

        // Field reference assignments
        view = finder.findRequiredView(source, R.id.iv_select, "field 'iv_select'");
        target.iv_select = finder.castView(view, R.id.iv_select, "field 'iv_select'");
    }

    /**
     * Clears all ten fields so the holder stops referencing its views. Any field added to bind
     * must also be cleared here.
     */
    @Override
    public void unbind(final T target) {
        // Field reference assignments
        target.sm_layout = null;

        // Field reference assignments
        target.cl_layout = null;

        // Field reference assignments
        target.iv_image = null;

        // Field reference assignments
        target.tv_name = null;

        // Field reference assignments
        target.tv_date = null;

        // Field reference assignments
        target.tv_number = null;

        // Field reference assignments
        target.iv_sync = null;

        // Field reference assignments
        target.tv_delete = null;

        // Field reference assignments
        target.tv_more = null;

        // Field reference assignments
        target.iv_select = null;
    }
}
