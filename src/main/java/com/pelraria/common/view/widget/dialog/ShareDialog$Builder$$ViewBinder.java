/*
 * ButterKnife binder for ShareDialog.Builder. bind looks up three views in the inflated content
 * and stores tv_wechat_program in the target's field. It routes clicks on all three views to
 * target.onViewClicked, each wrapped in instrumentation enter and exit calls. unbind clears only
 * the field; the click listeners stay on the views.
 */
package com.pelraria.common.view.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ShareDialog$Builder$$ViewBinder<T extends ShareDialog.Builder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this description when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.tv_wechat_program, "field 'tv_wechat_program' and method 'onViewClicked'");
    target.tv_wechat_program = finder.castView(view, R.id.tv_wechat_program, "field 'tv_wechat_program'");
    // DebouncingOnClickListener drops further clicks until its posted re-enable runs, so a double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_wechat, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qq, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_wechat_program = null;
  }
}
