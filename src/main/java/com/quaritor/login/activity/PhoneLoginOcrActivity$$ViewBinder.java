/*
 * Looks up PhoneLoginOcrActivity's views by id, casts them into the activity's fields, and routes
 * taps on back, get-code, login, clear and the root layout to target.onViewClicked, which branches
 * on the view id. findRequiredView fails if an id is absent from the inflated layout, so the
 * layout and these ids must match. DebouncingOnClickListener is ButterKnife's listener that
 * ignores a rapid second tap. unbind clears the fields but leaves the click listeners attached to
 * the views.
 */
package com.quaritor.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class PhoneLoginOcrActivity$$ViewBinder<T extends PhoneLoginOcrActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One lookup serves both the field cast and the click listener; the description string
        // only feeds ButterKnife's error message when the view is missing or of the wrong type.
        View view = (View)finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
        target.iv_back = (ImageView)finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The two input fields get no click listener here; the activity attaches text watchers to
        // them itself.
        target.et_phone = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'"), R.id.et_phone, "field 'et_phone'");
        target.et_code = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_code, "field 'et_code'"), R.id.et_code, "field 'et_code'");
        view = (View)finder.findRequiredView(source, R.id.tv_code, "field 'tv_code' and method 'onViewClicked'");
        target.tv_code = (TextView)finder.castView(view, R.id.tv_code, "field 'tv_code'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onViewClicked'");
        target.tv_login = (TextView)finder.castView(view, R.id.tv_login, "field 'tv_login'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.iv_phone_clear, "field 'iv_phone_clear' and method 'onViewClicked'");
        target.iv_phone_clear = (ImageView)finder.castView(view, R.id.iv_phone_clear, "field 'iv_phone_clear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        
        // root_layout gets a listener but no field; its id hits the default branch of
        // onViewClicked, so tapping the background only hides the keyboard.
        View layoutView = (View)finder.findRequiredView(source, R.id.root_layout, "method 'onViewClicked'");
        layoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Only the six fields are cleared, which is why the activity's callbacks null-check them after
     * onDestroy.
     */
    public void unbind(T activity) {
        activity.iv_back = null;
        activity.et_phone = null;
        activity.et_code = null;
        activity.tv_code = null;
        activity.tv_login = null;
        activity.iv_phone_clear = null;
    }
}
