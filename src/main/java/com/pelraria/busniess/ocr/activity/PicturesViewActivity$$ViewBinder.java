/*
 * Connects the picture-viewer screen's layout to its activity: bind looks up each view by resource
 * id in the given source, stores four of them in the activity's fields, and gives seven buttons
 * click listeners that all call the same onViewClicked method. unbind clears the stored fields but
 * does not remove the listeners.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;

import com.quaritor.scanner.R;

/**
 * The target type must expose the four package-visible view fields and a public
 * onViewClicked(View) method.
 */
public class PicturesViewActivity$$ViewBinder<T extends com.pelraria.busniess.ocr.activity.PicturesViewActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time when the id is absent from the layout, and the quoted
    // description names the missing field or method in the error.
    view = finder.findRequiredView(source, R.id.tv_indicator, "field 'tv_indicator'");
    target.tv_indicator = finder.castView(view, R.id.tv_indicator, "field 'tv_indicator'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.cl_root_layout, "field 'cl_root_layout'");
    // No cast is needed because the target field is declared as a plain View.
    target.cl_root_layout = view;
    view = finder.findRequiredView(source, R.id.iv_free, "field 'ivFree'");
    target.ivFree = finder.castView(view, R.id.iv_free, "field 'ivFree'");
    // Every button shares one handler, so the target tells them apart by switching on the clicked
    // view's id. DebouncingOnClickListener drops further taps that come in before the first tap
    // has been handled.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_rescan, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_signature, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_hand_writing, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_turn_text, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_bottom_more, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Only the field references are cleared. Any code that reads these fields after unbind must
   * check for null.
   */
  @Override
  public void unbind(T target) {
    target.tv_indicator = null;
    target.viewPager = null;
    target.cl_root_layout = null;
    target.ivFree = null;
  }
}
