/*
 * Wires the user-center layout's views into the fields of an OcrCenterActivity and routes its
 * clickable views to that activity's onViewClicked. bind looks up each view by id in the source,
 * casts it to the field's type and stores it, and attaches a debouncing click listener wherever a
 * handler is wanted. unbind later nulls the same fields. bind must run after the layout is
 * inflated, because every lookup is required to succeed.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;
import com.pelraria.common.view.widget.SignLayoutView;

/**
 * The type parameter lets one binder fill any subclass of the activity, since all fields are
 * reached through target rather than through a fixed class.
 */
public class OcrCenterActivity$$ViewBinder<T extends OcrCenterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is absent from the source. The description string is
        // used only in that error message, and in castView's message when the type does not match.
        View view = (View) finder.findRequiredView(source, R.id.iv_back_white, "field 'iv_back_white' and method 'onViewClicked'");
        target.iv_back_white = (ImageView) finder.castView(view, R.id.iv_back_white, "field 'iv_back_white'");
        // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables
        // clicking after an earlier one, so a quick double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is captured as final, so every listener here calls onViewClicked on the
                // same activity, which then dispatches on v.getId().
                target.onViewClicked(v);
            }
        });
        target.tv_number = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'"), R.id.tv_number, "field 'tv_number'");
        View view2 = (View) finder.findRequiredView(source, R.id.tv_membership, "field 'tv_membership' and method 'onViewClicked'");
        // castView checks this view against ImageView, so a layout that puts another widget kind
        // under this id fails here and names the field.
        target.tv_membership = (ImageView) finder.castView(view2, R.id.tv_membership, "field 'tv_membership'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_mermber_number = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mermber_number, "field 'tv_mermber_number'"), R.id.tv_mermber_number, "field 'tv_mermber_number'");
        target.mSignLayoutView = (SignLayoutView) finder.castView((View) finder.findRequiredView(source, R.id.sign_layout_view, "field 'mSignLayoutView'"), R.id.sign_layout_view, "field 'mSignLayoutView'");
        target.llOcrCenter = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_ocr_center, "field 'llOcrCenter'"), R.id.ll_ocr_center, "field 'llOcrCenter'");
        target.tvMemberDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_member_date, "field 'tvMemberDate'"), R.id.tv_member_date, "field 'tvMemberDate'");
        target.ivAboutToExpire = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_about_to_expire, "field 'ivAboutToExpire'"), R.id.iv_about_to_expire, "field 'ivAboutToExpire'");
        View view3 = (View) finder.findRequiredView(source, R.id.rl_member, "field 'memberRl' and method 'onViewClicked'");
        // memberRl and missionRl are typed as plain View, so the found view is stored without a
        // cast.
        target.memberRl = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view4 = (View) finder.findRequiredView(source, R.id.rl_mission_center, "field 'missionRl' and method 'onViewClicked'");
        target.missionRl = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.linProgress = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lin_progress, "field 'linProgress'"), R.id.lin_progress, "field 'linProgress'");
        target.tvProgress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_progress, "field 'tvProgress'"), R.id.tv_progress, "field 'tvProgress'");
        target.pbProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressBar, "field 'pbProgress'"), R.id.progressBar, "field 'pbProgress'");
        // gap is also stored uncast. The four rows below receive listeners only and are kept in no
        // field, so unbind has nothing to clear for them.
        target.gap = (View) finder.findRequiredView(source, R.id.gap, "field 'gap'");
        ((View) finder.findRequiredView(source, R.id.rl_recyclebin, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.rl_feedback, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.rl_setting, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind assigned, so the activity stops holding its views. The click
        // listeners stay on the views and still capture target.
        target.iv_back_white = null;
        target.tv_number = null;
        target.tv_membership = null;
        target.tv_mermber_number = null;
        target.mSignLayoutView = null;
        target.llOcrCenter = null;
        target.tvMemberDate = null;
        target.ivAboutToExpire = null;
        target.memberRl = null;
        target.missionRl = null;
        target.linProgress = null;
        target.tvProgress = null;
        target.pbProgress = null;
        target.gap = null;
    }
}
