/*
 * Connects the delete-confirmation dialog's views to its Builder. It finds two text views and
 * stores them in the Builder's package-private fields, then routes clicks on the confirm and
 * cancel buttons to the Builder's single onViewClicked handler, which tells them apart by view id.
 * ButterKnife.bind in Builder.create runs bind, and ButterKnife.unbind on the dismiss path runs
 * unbind.
 */
package com.pelraria.busniess.ocr.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class ScanEditDeleteDialog$Builder$$ViewBinder<T extends ScanEditDeleteDialog.Builder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_camera_cancel_tips, "field 'tv_cancel_tips'");
    target.tv_cancel_tips = finder.castView(view, R.id.tv_camera_cancel_tips, "field 'tv_cancel_tips'");
    view = finder.findRequiredView(source, R.id.tv_camera_sure, "field 'tv_sure' and method 'onViewClicked'");
    target.tv_sure = finder.castView(view, R.id.tv_camera_sure, "field 'tv_sure'");
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view gets only a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_camera_cancel, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_cancel_tips = null;
    target.tv_sure = null;
  }
}
