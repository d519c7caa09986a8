/*
 * Attaches the quit-camera layout's views to a CameraCancelDialog.Builder. bind looks up the tips
 * text, the confirm view and the cancel view. It stores the two text views in the builder's fields
 * and sends clicks on both buttons to the builder's onViewClicked. unbind clears the stored fields
 * again.
 */
package com.pelraria.busniess.ocr.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class CameraCancelDialog$Builder$$ViewBinder<T extends CameraCancelDialog.Builder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_camera_cancel_tips, "field 'tv_cancel_tips'");
    target.tv_cancel_tips = finder.castView(view, R.id.tv_camera_cancel_tips, "field 'tv_cancel_tips'");
    view = finder.findRequiredView(source, R.id.tv_camera_sure, "field 'tv_sure' and method 'onViewClicked'");
    target.tv_sure = finder.castView(view, R.id.tv_camera_sure, "field 'tv_sure'");
    // Debouncing drops a second click that arrives before the first is handled, so a quick double
    // tap does not call the listener and dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The cancel view is only needed for its click, so no field keeps it and unbind has nothing to
    // clear for it.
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
