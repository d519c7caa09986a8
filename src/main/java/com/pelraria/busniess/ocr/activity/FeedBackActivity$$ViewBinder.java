/*
 * Binds the feedback screen's layout views to the activity's package-visible fields, and sends
 * clicks on its submit and back buttons to the activity's click handler. bind must run after the
 * content view is set, because every lookup is required and fails when the id is missing from the
 * layout. unbind clears the same seven fields, so the activity no longer holds the views after
 * teardown.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: find the view by id, then cast it to the field's declared type.
    // The quoted text only labels the failure message.
    view = finder.findRequiredView(source, R.id.cl_root_layout, "field 'cl_root_layout'");
    target.cl_root_layout = finder.castView(view, R.id.cl_root_layout, "field 'cl_root_layout'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.tv_et_size, "field 'tv_et_size'");
    target.tv_et_size = finder.castView(view, R.id.tv_et_size, "field 'tv_et_size'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.rv_album_lists, "field 'rv_album_lists'");
    target.rv_album_lists = finder.castView(view, R.id.rv_album_lists, "field 'rv_album_lists'");
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tv_error'");
    target.tv_error = finder.castView(view, R.id.tv_error, "field 'tv_error'");
    view = finder.findRequiredView(source, R.id.tv_img_size, "field 'tv_img_size'");
    target.tv_img_size = finder.castView(view, R.id.tv_img_size, "field 'tv_img_size'");
    view = finder.findRequiredView(source, R.id.tv_fb_submit, "method 'onViewClicked'");
    // Both buttons share one handler, which switches on the clicked view's id. The debouncing
    // listener drops a second click that arrives in quick succession, so a double tap does not
    // submit twice.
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
    // Only the fields are cleared. The click listeners stay on the views, which go away with the
    // layout.
    target.cl_root_layout = null;
    target.et_content = null;
    target.tv_et_size = null;
    target.et_phone = null;
    target.rv_album_lists = null;
    target.tv_error = null;
    target.tv_img_size = null;
  }
}
