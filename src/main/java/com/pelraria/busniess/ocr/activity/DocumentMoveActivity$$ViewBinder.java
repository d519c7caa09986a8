/*
 * Wires DocumentMoveActivity's title text, directory list and root layout to views looked up by ID
 * in source, and sends clicks on the back view to the activity's onViewClicked. unbind clears the
 * three view fields so the activity no longer holds them.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class DocumentMoveActivity$$ViewBinder<T extends DocumentMoveActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.xrv_merge_list, "field 'xrView'");
    target.xrView = finder.castView(view, R.id.xrv_merge_list, "field 'xrView'");
    view = finder.findRequiredView(source, R.id.cl_root_layout, "field 'cl_root_layout'");
    target.cl_root_layout = view;
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap on
    // back reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.xrView = null;
    target.cl_root_layout = null;
  }
}
