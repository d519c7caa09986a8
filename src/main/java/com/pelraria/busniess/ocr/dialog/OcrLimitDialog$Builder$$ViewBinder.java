/*
 * Connects five views of the limit dialog's layout to OcrLimitDialog.Builder.onViewClicked, which
 * tells them apart by view id. findRequiredView throws if one of the ids is missing from the
 * inflated view. DebouncingOnClickListener drops a repeat click that arrives before the main
 * thread has handled the first, so a double tap produces one callback.
 */
package com.pelraria.busniess.ocr.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

/**
 * bind runs from ButterKnife.bind(builder, view) inside Builder.create(), after the layout has
 * been inflated.
 */
public class OcrLimitDialog$Builder$$ViewBinder<T extends OcrLimitDialog.Builder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same handler is attached to every id. Which listener callback fires is decided later
        // by the switch in onViewClicked.
        view = (View) finder.findRequiredView(source, R.id.ll_weixin_login, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_more_login, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_user_agreement, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_privacy_policy, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_dismiss, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Empty because bind stores no fields on the target, only click listeners on the views.
     */
    @Override
    public void unbind(T target) {
    }
}
