/*
 * Wires DocumentSettingActivity's three option lists, root layout and three option labels to views
 * looked up by ID in source. Clicks on the back and finish views both go to the activity's
 * onViewClicked, which tells them apart by view ID. unbind nulls the seven view fields, while the
 * click listeners stay on the views.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class DocumentSettingActivity$$ViewBinder<T extends DocumentSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks the ID, so every ID
    // here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.rv_number_type, "field 'rv_number_type'");
    target.rv_number_type = finder.castView(view, R.id.rv_number_type, "field 'rv_number_type'");
    view = finder.findRequiredView(source, R.id.rv_page_type, "field 'rv_page_type'");
    target.rv_page_type = finder.castView(view, R.id.rv_page_type, "field 'rv_page_type'");
    view = finder.findRequiredView(source, R.id.rv_page_size, "field 'rv_page_size'");
    target.rv_page_size = finder.castView(view, R.id.rv_page_size, "field 'rv_page_size'");
    view = finder.findRequiredView(source, R.id.cl_root_layout, "field 'cl_root_layout'");
    // The root layout field is a plain View, so no cast is needed.
    target.cl_root_layout = view;
    view = finder.findRequiredView(source, R.id.tv_pdf_num, "field 'tv_pdf_num'");
    target.tv_pdf_num = finder.castView(view, R.id.tv_pdf_num, "field 'tv_pdf_num'");
    view = finder.findRequiredView(source, R.id.tv_pdf_orientation, "field 'mTvPDFOrientation'");
    target.mTvPDFOrientation = finder.castView(view, R.id.tv_pdf_orientation, "field 'mTvPDFOrientation'");
    view = finder.findRequiredView(source, R.id.tv_pdf_size, "field 'mTvPDFSize'");
    target.mTvPDFSize = finder.castView(view, R.id.tv_pdf_size, "field 'mTvPDFSize'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The finish view reuses onViewClicked through its own debouncing listener.
    view = finder.findRequiredView(source, R.id.tv_finish, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rv_number_type = null;
    target.rv_page_type = null;
    target.rv_page_size = null;
    target.cl_root_layout = null;
    target.tv_pdf_num = null;
    target.mTvPDFOrientation = null;
    target.mTvPDFSize = null;
  }
}
