/*
 * Attaches the dialog_change_vip views to a ChangeTipsDialog.Builder. The list goes into the
 * builder's recyclerView field. Debounced clicks on v_change_all and tv_change_5 both go to
 * onViewClicked, which tells them apart by id. unbind clears recyclerView.
 */
package com.pelraria.busniess.ocr.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class ChangeTipsDialog$Builder$$ViewBinder<T extends ChangeTipsDialog.Builder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // These two views are needed only for their clicks, so no fields hold them.
    view = finder.findRequiredView(source, R.id.v_change_all, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_change_5, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
