/*
 * Binds the preview screen's page indicator and pager, cast to their concrete types, together with
 * the plain root view into the activity's fields, and unbind sets all three back to null.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.common.view.widget.PhotoViewPager;

public class PicturesPreviewActivity$$ViewBinder<T extends PicturesPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_indicator, "field 'tv_indicator'");
    target.tv_indicator = (TextView) finder.castView(view, R.id.tv_indicator, "field 'tv_indicator'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (PhotoViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.cl_root_layout, "field 'cl_root_layout'");
    target.cl_root_layout = view;
  }

  @Override
  public void unbind(T target) {
    target.tv_indicator = null;
    target.viewPager = null;
    target.cl_root_layout = null;
  }
}
