/*
 * Binds the language screen's root layout, its two check icons and its confirm button to the
 * activity's fields. Clicks on confirm, back and the two language rows all go to the activity's
 * single click handler. Every lookup is required, so bind fails if an id is missing from the
 * layout set before it. unbind clears the four fields but leaves the listeners on the views.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class LanguageActivity$$ViewBinder<T extends LanguageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cl_root_layout, "field 'cl_root_layout'");
    target.cl_root_layout = finder.castView(view, R.id.cl_root_layout, "field 'cl_root_layout'");
    view = finder.findRequiredView(source, R.id.iv_china_check, "field 'iv_china_check'");
    target.iv_china_check = finder.castView(view, R.id.iv_china_check, "field 'iv_china_check'");
    view = finder.findRequiredView(source, R.id.iv_en_check, "field 'iv_en_check'");
    target.iv_en_check = finder.castView(view, R.id.iv_en_check, "field 'iv_en_check'");
    // tv_ok is both a field and a click target, so one lookup serves the cast and the listener.
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'onViewClicked'");
    target.tv_ok = finder.castView(view, R.id.tv_ok, "field 'tv_ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Back and the two rows have no field. They are looked up only to attach the debounced
    // listener, which ignores rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_zh, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_en, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.cl_root_layout = null;
    target.iv_china_check = null;
    target.iv_en_check = null;
    target.tv_ok = null;
  }
}
