/*
 * Wires the share screen's views into the activity's package-private fields and sends clicks on
 * the back and share controls to its onViewClicked method. bind looks each view up with
 * findRequiredView, which reports an error when the id is absent from the layout. Where a field
 * has a concrete type, the view is cast to it. Both click targets get debounced listeners, and
 * unbind clears the field references afterwards.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.view.SwitchButton;

public class PDFShareActivity$$ViewBinder<T extends PDFShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.sb_watermark, "field 'sb_watermark'");
    target.sb_watermark = (SwitchButton) finder.castView(view, R.id.sb_watermark, "field 'sb_watermark'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.cl_root_layout, "field 'cl_root_layout'");
    // The root layout and the free and vip markers are held as plain View fields, so they are
    // assigned without a cast.
    target.cl_root_layout = view;
    view = finder.findRequiredView(source, R.id.iv_free, "field 'iv_free'");
    target.iv_free = view;
    view = finder.findRequiredView(source, R.id.iv_vip, "field 'iv_vip'");
    target.iv_vip = view;
    view = finder.findRequiredView(source, R.id.g_group, "field 'g_group'");
    target.g_group = (Group) finder.castView(view, R.id.g_group, "field 'g_group'");
    // Both clickable views share one handler; the target tells them apart by the clicked view's
    // id.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // A debouncing listener drops a second click that arrives while the first is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.tv_name = null;
    target.sb_watermark = null;
    target.recyclerview = null;
    target.cl_root_layout = null;
    target.iv_free = null;
    target.iv_vip = null;
    target.g_group = null;
  }
}
