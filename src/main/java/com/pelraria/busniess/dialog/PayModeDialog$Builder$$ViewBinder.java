/*
 * Connects a PayModeDialog.Builder to the views of its inflated layout in the ButterKnife style.
 * bind looks up each required view and casts three of them into the builder's fields. It routes
 * clicks on the WeChat row, the Alipay row, the close icon and the pay button to the builder's
 * onViewClicked. unbind clears only those three fields.
 */
package com.pelraria.busniess.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class PayModeDialog$Builder$$ViewBinder<T extends PayModeDialog.Builder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the quoted field when the id is absent from
    // the source, so every id here must exist in the layout the builder binds.
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.weichat, "field 'iv_weichat'");
    target.iv_weichat = finder.castView(view, R.id.weichat, "field 'iv_weichat'");
    view = finder.findRequiredView(source, R.id.alipay, "field 'iv_alipay'");
    target.iv_alipay = finder.castView(view, R.id.alipay, "field 'iv_alipay'");
    view = finder.findRequiredView(source, R.id.lay_weichat, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.lay_alipay, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listeners set in bind stay on the views; only the field references are nulled, so the
    // builder must not touch tv_price or the icons after unbinding.
    target.tv_price = null;
    target.iv_weichat = null;
    target.iv_alipay = null;
  }
}
