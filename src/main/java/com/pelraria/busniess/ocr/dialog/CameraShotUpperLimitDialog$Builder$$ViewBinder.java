/*
 * Attaches the upper-limit layout's views to a CameraShotUpperLimitDialog.Builder. It stores the
 * tips text view in the builder and sends debounced clicks on the cancel view to onViewClicked.
 * unbind clears the stored field.
 */
package com.pelraria.busniess.ocr.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class CameraShotUpperLimitDialog$Builder$$ViewBinder<T extends CameraShotUpperLimitDialog.Builder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_camera_cancel_tips, "field 'tv_cancel_tips'");
    target.tv_cancel_tips = finder.castView(view, R.id.tv_camera_cancel_tips, "field 'tv_cancel_tips'");
    // The cancel view is needed only for its click, so no field keeps it.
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
  }
}
