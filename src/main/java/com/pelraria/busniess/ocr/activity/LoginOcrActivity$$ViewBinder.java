/*
 * Connects each view in the login layout to its field on a LoginOcrActivity and sends its clicks
 * to the activity's onViewClicked. ButterKnife.bind(this) calls bind once the layout is inflated.
 * bind looks up every id in source, stores the cast views, and attaches a debouncing listener that
 * wraps each click in instrumentation enter and exit calls. unbind, reached through
 * ButterKnife.unbind in onDestroy, clears the same eight fields.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * T is bounded by LoginOcrActivity, so the binder can write the activity's package-private fields
 * directly, because both classes share a package.
 */
public class LoginOcrActivity$$ViewBinder<T extends LoginOcrActivity> implements ViewBinder<T> {

    /**
     * findRequiredView throws if an id is absent from source, and the description string names the
     * field or method in that error, so every id listed here must exist in activity_login_ocr.
     */
    @Override
    public void bind(final Finder finder, final T target, Object source) {


        // One local is reused for each view that needs both a field and a click listener, so the
        // listener attaches to the same instance that was stored.
        View view;
        view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onViewClicked'");
        target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");
        // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
        // thread, so a quick double tap does not start two logins or two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The enter and exit calls bracket onViewClicked so the instrumentation can time
                // the click handling.
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // iv_agree_bg is bound with no listener, since only onViewClicked changes its image to
        // show the agreement state.
        target.iv_agree_bg = finder.castView(finder.findRequiredView(source, R.id.iv_agree_bg, "field 'iv_agree_bg'"), R.id.iv_agree_bg, "field 'iv_agree_bg'");
        view = finder.findRequiredView(source, R.id.tv_center_phone, "field 'tv_center_phone' and method 'onViewClicked'");
        target.tv_center_phone = finder.castView(view, R.id.tv_center_phone, "field 'tv_center_phone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_privacy, "field 'tv_privacy' and method 'onViewClicked'");
        target.tv_privacy = finder.castView(view, R.id.tv_privacy, "field 'tv_privacy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_wechat_login, "field 'll_wechat_login' and method 'onViewClicked'");
        target.ll_wechat_login = finder.castView(view, R.id.ll_wechat_login, "field 'll_wechat_login'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_qq_login, "field 'll_qq_login' and method 'onViewClicked'");
        target.ll_qq_login = finder.castView(view, R.id.ll_qq_login, "field 'll_qq_login'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_agree_privacy_left, "field 'll_agree_privacy_left' and method 'onViewClicked'");
        target.ll_agree_privacy_left = finder.castView(view, R.id.ll_agree_privacy_left, "field 'll_agree_privacy_left'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // ll_bottom_agree_privacy is field-only and serves as the anchor view passed to
        // PrivacyHintHelper.showHint.
        target.ll_bottom_agree_privacy = finder.castView(finder.findRequiredView(source, R.id.ll_bottom_agree_privacy, "field 'll_bottom_agree_privacy'"), R.id.ll_bottom_agree_privacy, "field 'll_bottom_agree_privacy'");
        // tv_policy gets a listener but no field, which is why unbind has no entry for it.
        view = finder.findRequiredView(source, R.id.tv_policy, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Only fields are cleared, and listeners stay on the views. After this runs, the null checks
     * in onViewClicked see null.
     */
    @Override
    public void unbind(T target) {


        target.iv_close = null;
        target.iv_agree_bg = null;
        target.tv_center_phone = null;
        target.tv_privacy = null;
        target.ll_wechat_login = null;
        target.ll_qq_login = null;
        target.ll_agree_privacy_left = null;
        target.ll_bottom_agree_privacy = null;
    }

}
