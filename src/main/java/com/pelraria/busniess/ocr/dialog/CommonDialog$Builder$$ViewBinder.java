/*
 * Connects CommonDialog.Builder to its inflated layout. bind looks up six views by id in the
 * source view, stores them in the builder's fields, and routes clicks on the left and right
 * buttons to the builder's onViewClicked. unbind clears the same six fields, so the builder no
 * longer holds the views once the dialog is gone.
 */
package com.pelraria.busniess.ocr.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class CommonDialog$Builder$$ViewBinder<T extends CommonDialog.Builder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout has no view with this id, so every id
    // looked up here must exist in dialog_common.
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.tv_tips1, "field 'tv_tips1'");
    target.tv_tips1 = finder.castView(view, R.id.tv_tips1, "field 'tv_tips1'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tv_left' and method 'onViewClicked'");
    target.tv_left = finder.castView(view, R.id.tv_left, "field 'tv_left'");
    // The debouncing listener drops a click that arrives right after another one, so a double tap
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onViewClicked'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.v_line, "field 'v_line'");
    // The divider needs no cast because its field is a plain View.
    target.v_line = view;
  }

  @Override public void unbind(T target) {
    target.tv_tips = null;
    target.tv_tips1 = null;
    target.tv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.v_line = null;
  }
}
