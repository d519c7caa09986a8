/*
 * Binds the merge screen's views to its activity. It fills five fields and sends clicks on the
 * cancel, merge and back views to the single onViewClicked, which switches on the view id. The
 * list, root layout and empty placeholder get no listener. The back view gets a listener but no
 * field. unbind nulls all five fields.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class OcrMergeActivity$$ViewBinder<T extends OcrMergeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The list needs no listener, so it is found and cast in one expression.
    target.rvMergeList = finder.castView(finder.findRequiredView(source, R.id.rv_merge_list, "field 'rvMergeList'"), R.id.rv_merge_list, "field 'rvMergeList'");
    view = finder.findRequiredView(source, R.id.tv_cancel_merge, "field 'tvCancelMerge' and method 'onViewClicked'");
    target.tvCancelMerge = finder.castView(view, R.id.tv_cancel_merge, "field 'tvCancelMerge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_merge, "field 'tvMerge' and method 'onViewClicked'");
    target.tvMerge = finder.castView(view, R.id.tv_merge, "field 'tvMerge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two fields are plain View, so they are assigned without castView.
    target.cl_root_layout = finder.findRequiredView(source, R.id.cl_root_layout, "field 'cl_root_layout'");
    target.layout_empty = finder.findRequiredView(source, R.id.layout_empty, "field 'layout_empty'");
    // The back button is only found to attach its listener; no field receives it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Listeners stay on the views; only the fields are cleared.
   */
  @Override
  public void unbind(T target) {
    target.rvMergeList = null;
    target.tvCancelMerge = null;
    target.tvMerge = null;
    target.cl_root_layout = null;
    target.layout_empty = null;
  }
}
