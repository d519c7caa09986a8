/*
 * Connects NewScanEditActivity's view fields and click handling to the inflated layout through
 * ButterKnife. bind looks up each required view in source by id and casts it into the matching
 * package-private field on target. For the title and eight field-less buttons it installs a
 * DebouncingOnClickListener that forwards to target.onViewClicked, which tells the views apart by
 * id. unbind clears the same ten fields but leaves the listeners on the views. bind needs the
 * layout to exist already, which is why the activity calls it after setContentView.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

/**
 * The type bound lets one binder serve NewScanEditActivity and any subclass of it;
 * ButterKnife.bind(this) in onCreate is the call that ends up here.
 */
public class NewScanEditActivity$$ViewBinder<T extends NewScanEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error ButterKnife raises when the id is absent from
    // source, so a missing view fails the bind at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.rv_h_filter, "field 'rvHFilter'");
    target.rvHFilter = finder.castView(view, R.id.rv_h_filter, "field 'rvHFilter'");
    view = finder.findRequiredView(source, R.id.ll_scan_bottom, "field 'llScanBottom'");
    target.llScanBottom = finder.castView(view, R.id.ll_scan_bottom, "field 'llScanBottom'");
    view = finder.findRequiredView(source, R.id.ll_h_filter, "field 'llHFilter'");
    target.llHFilter = finder.castView(view, R.id.ll_h_filter, "field 'llHFilter'");
    view = finder.findRequiredView(source, R.id.tv_currcum_num, "field 'tvCurrcumNum'");
    target.tvCurrcumNum = finder.castView(view, R.id.tv_currcum_num, "field 'tvCurrcumNum'");
    view = finder.findRequiredView(source, R.id.iv_double_image, "field 'ivDoubleImage'");
    target.ivDoubleImage = finder.castView(view, R.id.iv_double_image, "field 'ivDoubleImage'");
    // tv_title is the one view that is both stored in a field and clickable; its click reaches
    // onViewClicked, which opens the rename dialog.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    // root_layout needs no castView because its field is typed as a plain View.
    target.rootLayout = view;
    view = finder.findRequiredView(source, R.id.rv_items, "field 'rvItems'");
    target.rvItems = finder.castView(view, R.id.rv_items, "field 'rvItems'");
    view = finder.findRequiredView(source, R.id.iv_scanning, "field 'ivScanning'");
    target.ivScanning = finder.castView(view, R.id.iv_scanning, "field 'ivScanning'");
    view = finder.findRequiredView(source, R.id.iv_layer, "field 'ivLayer'");
    target.ivLayer = finder.castView(view, R.id.iv_layer, "field 'ivLayer'");
    // The views from here on get only a click listener and no field, so unbind has nothing to
    // clear for them. Each listener is debounced, so a tap that arrives right after another is
    // dropped before it reaches onViewClicked.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_replace, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_turn_left, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_filter, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clip, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_finish, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_all_use, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_gone, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls exactly the ten fields set in bind; the anonymous listeners stay attached and still
   * refer to target.
   */
  @Override public void unbind(T target) {
    target.rvHFilter = null;
    target.llScanBottom = null;
    target.llHFilter = null;
    target.tvCurrcumNum = null;
    target.ivDoubleImage = null;
    target.tvTitle = null;
    target.rootLayout = null;
    target.rvItems = null;
    target.ivScanning = null;
    target.ivLayer = null;
  }
}
