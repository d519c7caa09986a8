/*
 * Binds the login screen's views to the fields of a PhoneLoginOcrActivity and wires their clicks,
 * using the ButterKnife ViewBinder contract. bind looks up each view by id, stores it in the
 * matching field and, for clickable views, attaches a debouncing listener that calls the target's
 * onViewClicked between the NBS click enter and exit calls. unbind clears the stored fields again,
 * so the activity's later null checks on them hold once it has been unbound.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PhoneLoginOcrActivity$$ViewBinder<T extends com.pelraria.busniess.ocr.activity.PhoneLoginOcrActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source layout, so every id used here
    // must exist in the inflated layout. The description string is only used in that failure
    // message.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    // The same wrapper repeats for each clickable view. The NBS calls bracket the real handler, so
    // onViewClicked runs between the enter and exit events and its view id decides the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code' and method 'onViewClicked'");
    target.tv_code = finder.castView(view, R.id.tv_code, "field 'tv_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onViewClicked'");
    target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_phone_clear, "field 'iv_phone_clear' and method 'onViewClicked'");
    target.iv_phone_clear = finder.castView(view, R.id.iv_phone_clear, "field 'iv_phone_clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // root_layout only gets a click listener and no field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.root_layout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the six stored fields are nulled. The listeners stay on the views, and any activity
    // callback that runs later must check these fields for null.
    target.iv_back = null;
    target.et_phone = null;
    target.et_code = null;
    target.tv_code = null;
    target.tv_login = null;
    target.iv_phone_clear = null;
  }
}
