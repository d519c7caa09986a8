/*
 * Attaches the dialog_cancel_pic views to a CancelDialog.Builder. The tips, cancel, sure and title
 * text views go into the builder's fields. Debounced clicks on the cancel and sure views both go
 * to onViewClicked, which tells them apart by view id. unbind sets all four fields back to null.
 */
package com.pelraria.busniess.ocr.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class CancelDialog$Builder$$ViewBinder<T extends CancelDialog.Builder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cancel_tips, "field 'tv_cancel_tips'");
    target.tv_cancel_tips = finder.castView(view, R.id.tv_cancel_tips, "field 'tv_cancel_tips'");
    // The cancel and sure views are both kept as fields so the builder can change their text, and
    // both also take clicks.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onViewClicked'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tv_sure' and method 'onViewClicked'");
    target.tv_sure = finder.castView(view, R.id.tv_sure, "field 'tv_sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title view is only stored for setTitle; it takes no clicks.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override
  public void unbind(T target) {
    target.tv_cancel_tips = null;
    target.tv_cancel = null;
    target.tv_sure = null;
    target.tv_title = null;
  }
}
