/*
 * Binds a LoginDialog.Builder to its views. It fills the phone, code, get-code, title and confirm
 * fields, and sends clicks on the get-code, confirm and R.id.f_ views to a single onViewClicked,
 * which tells them apart by id. unbind clears the five fields but leaves the listeners attached to
 * the views.
 */
package com.pelraria.common.view.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;
import com.pelraria.business.view.StrokeTextView;

public class LoginDialog$Builder$$ViewBinder<T extends LoginDialog.Builder>
    implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cw, "field 'editPhone'");
        target.editPhone = (EditText) finder.castView(view, R.id.cw, "field 'editPhone'");
        view = finder.findRequiredView(source, R.id.cv, "field 'editIdentifyCode'");
        target.editIdentifyCode = (EditText) finder.castView(view, R.id.cv, "field 'editIdentifyCode'");
        // A single lookup serves both the field and the click binding, so the description string
        // names both.
        view = finder.findRequiredView(source, R.id.rc, "field 'tvGetIdentifyCode' and method 'onViewClicked'");
        target.tvGetIdentifyCode = (TextView) finder.castView(view, R.id.rc, "field 'tvGetIdentifyCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.hg, "field 'iv_title'");
        target.iv_title = (TextView) finder.castView(view, R.id.hg, "field 'iv_title'");
        // Like the get-code view, the confirm view is both stored in a field and given a click
        // listener.
        view = finder.findRequiredView(source, R.id.bf, "field 'btn_sure' and method 'onViewClicked'");
        target.btn_sure = (StrokeTextView) finder.castView(view, R.id.bf, "field 'btn_sure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // R.id.f_ gets only a listener, with no field.
        view = finder.findRequiredView(source, R.id.f_, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null, which the Builder's countdown callbacks check before
        // touching the label.
        target.editPhone = null;
        target.editIdentifyCode = null;
        target.tvGetIdentifyCode = null;
        target.iv_title = null;
        target.btn_sure = null;
    }
}
