/*
 * Connects the share sheet's views to ShareDialog.Builder. It stores the two badge views iv_vip
 * and iv_free, and routes clicks on the share row, the PDF option and the cancel button to the
 * Builder's onViewClicked, which decides by view id. unbind clears only the two badges, because
 * the clickable views are not kept in fields.
 */
package com.pelraria.busniess.ocr.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class ShareDialog$Builder$$ViewBinder<T extends ShareDialog.Builder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_vip, "field 'iv_vip'");
    // The badges are used as plain Views, so no cast is needed.
    target.iv_vip = view;
    view = finder.findRequiredView(source, R.id.iv_free, "field 'iv_free'");
    target.iv_free = view;
    view = finder.findRequiredView(source, R.id.cl_share, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_pdf, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.iv_vip = null;
    target.iv_free = null;
  }
}
