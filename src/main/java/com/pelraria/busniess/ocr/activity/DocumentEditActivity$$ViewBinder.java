/*
 * Connects DocumentEditActivity's view fields and click handlers to its layout. bind looks up each
 * view by id, casts it into the typed field, and attaches debouncing listeners that all call
 * target.onViewClicked. unbind clears the five view fields afterwards. The text passed with each
 * lookup names the field or method, so a missing required view can be reported by name.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class DocumentEditActivity$$ViewBinder<T extends DocumentEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // tv_name is both a field and a click source, so one lookup serves both the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name' and method 'onViewClicked'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    // DebouncingOnClickListener filters rapid repeated clicks before doClick forwards them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_position = finder.castView(finder.findRequiredView(source, R.id.tv_position, "field 'tv_position'"), R.id.tv_position, "field 'tv_position'");
    target.recyclerview = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'");
    // These two fields are declared as plain View, so no cast is needed.
    target.cl_root_layout = finder.findRequiredView(source, R.id.cl_root_layout, "field 'cl_root_layout'");
    target.iv_vip = finder.findRequiredView(source, R.id.iv_vip, "field 'iv_vip'");
    // The back, setting and share views are looked up only for their listeners and are not kept in
    // fields; each icon and its text call the same onViewClicked.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_setting, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are nulled here; the click listeners stay attached to their views.
    target.tv_name = null;
    target.tv_position = null;
    target.recyclerview = null;
    target.cl_root_layout = null;
    target.iv_vip = null;
  }
}
