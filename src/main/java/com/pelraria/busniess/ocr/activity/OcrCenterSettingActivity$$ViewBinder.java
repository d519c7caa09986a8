/*
 * Binds the account settings screen's views to its activity. Each view is looked up by id in the
 * source, and a required view that is absent makes ButterKnife fail with the given description.
 * Four of the views are also stored in the activity's fields. Clicks on all six views go to the
 * activity's single onViewClicked, which tells them apart by view id. unbind clears only the four
 * fields.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class OcrCenterSettingActivity$$ViewBinder<T extends OcrCenterSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a failed lookup says which binding
    // needed the view.
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo' and method 'onViewClicked'");
    target.iv_photo = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
    // A debouncing listener drops a repeated tap that arrives before the first is handled, so one
    // tap cannot run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back_white, "field 'iv_back_white' and method 'onViewClicked'");
    target.iv_back_white = finder.castView(view, R.id.iv_back_white, "field 'iv_back_white'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username' and method 'onViewClicked'");
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'tv_exit' and method 'onViewClicked'");
    target.tv_exit = finder.castView(view, R.id.tv_exit, "field 'tv_exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The nickname row and the photo row below get a listener but no field, so they are only
    // found, never cast, and the same local variable is reused for them.
    view = finder.findRequiredView(source, R.id.rl_setting_nick, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_setting_photo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the four fields are nulled; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.iv_photo = null;
    target.iv_back_white = null;
    target.tv_username = null;
    target.tv_exit = null;
  }
}
