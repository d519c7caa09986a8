/*
 * Binds the language list screen's root view, list and confirm button to the activity's fields.
 * Confirm and back clicks go through debounced listeners to the activity's click handler. Every
 * lookup is required, so a missing id fails bind; unbind clears the three fields.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class LanguageChoiceActivity$$ViewBinder<T extends LanguageChoiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cl_root_layout, "field 'rootLayout'");
    // rootLayout is a plain View field, so the found view is assigned without a cast.
    target.rootLayout = view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    // One lookup serves both the confirm field and its click listener.
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onViewClicked'");
    target.tv_confirm = finder.castView(view, R.id.tv_confirm, "field 'tv_confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rootLayout = null;
    target.recyclerview = null;
    target.tv_confirm = null;
  }
}
