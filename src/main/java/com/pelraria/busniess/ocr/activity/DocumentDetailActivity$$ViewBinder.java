/*
 * Binds the document detail screen's views to its fields and routes their clicks to one handler,
 * using ButterKnife. bind looks up each view by id in obj, casts it to the field's type and stores
 * it, then attaches a debouncing listener that passes the clicked view to onViewClicked. That
 * handler tells the views apart with getId. Some views are stored only, some are only clickable,
 * and some are both. unbind clears the stored fields and leaves the listeners on the views.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

/**
 * T is bounded by DocumentDetailActivity, so bind can write the activity's package-private fields
 * directly; this works only because the binder sits in the same package as the activity.
 */
public class DocumentDetailActivity$$ViewBinder<T extends DocumentDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs once per binding, and the activity's fields are null until it returns. Fifteen views
     * get click listeners and thirteen are stored in fields, so every field or handler that the
     * layout lacks stops the whole bind.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T t, Object obj) {
        // findRequiredView does not return null for a missing id; ButterKnife fails the bind and
        // puts this description in the error, so the text names both the field and the method that
        // needed the view.
        View view = (View) finder.findRequiredView(obj, R.id.tv_name, "field 'tv_name' and method 'onViewClicked'");
        // castView checks that the view is really a TextView and reports the field name if it is
        // not, rather than failing with a bare cast error later.
        t.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // calls onViewClicked once; the clicked view is passed on so the shared handler can branch
        // on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                t.onViewClicked(view2);
            }
        });
        View view2 = (View) finder.findRequiredView(obj, R.id.tv_select_name, "field 'tv_select_name' and method 'onViewClicked'");
        t.tv_select_name = (TextView) finder.castView(view2, R.id.tv_select_name, "field 'tv_select_name'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                t.onViewClicked(view3);
            }
        });
        View view3 = (View) finder.findRequiredView(obj, R.id.tv_select_status, "field 'tv_select_status' and method 'onViewClicked'");
        t.tv_select_status = (TextView) finder.castView(view3, R.id.tv_select_status, "field 'tv_select_status'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view4) {
                t.onViewClicked(view4);
            }
        });
        // These four views are only stored in fields and get no click listener; the activity sets
        // their visibility, layout manager and padding itself.
        t.recyclerview = (RecyclerView) finder.castView((View) finder.findRequiredView(obj, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'");
        t.cl_other_handle = (ConstraintLayout) finder.castView((View) finder.findRequiredView(obj, R.id.cl_other_handle, "field 'cl_other_handle'"), R.id.cl_other_handle, "field 'cl_other_handle'");
        t.cl_other_handle_top = (ConstraintLayout) finder.castView((View) finder.findRequiredView(obj, R.id.cl_other_handle_top, "field 'cl_other_handle_top'"), R.id.cl_other_handle_top, "field 'cl_other_handle_top'");
        // The root is kept as a plain View, so castView is skipped; only its padding is changed
        // later.
        t.cl_root_layout = (View) finder.findRequiredView(obj, R.id.cl_root_layout, "field 'cl_root_layout'");
        View view4 = (View) finder.findRequiredView(obj, R.id.tv_copy, "field 'tv_copy' and method 'onViewClicked'");
        t.tv_copy = (TextView) finder.castView(view4, R.id.tv_copy, "field 'tv_copy'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view5) {
                t.onViewClicked(view5);
            }
        });
        View view5 = (View) finder.findRequiredView(obj, R.id.tv_move, "field 'tv_move' and method 'onViewClicked'");
        t.tv_move = (TextView) finder.castView(view5, R.id.tv_move, "field 'tv_move'");
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view6) {
                t.onViewClicked(view6);
            }
        });
        View view6 = (View) finder.findRequiredView(obj, R.id.tv_cancel, "field 'tv_cancel' and method 'onViewClicked'");
        t.tv_cancel = (TextView) finder.castView(view6, R.id.tv_cancel, "field 'tv_cancel'");
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view7) {
                t.onViewClicked(view7);
            }
        });
        View view7 = (View) finder.findRequiredView(obj, R.id.tv_handle_share, "field 'tv_handle_share' and method 'onViewClicked'");
        t.tv_handle_share = (TextView) finder.castView(view7, R.id.tv_handle_share, "field 'tv_handle_share'");
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view8) {
                t.onViewClicked(view8);
            }
        });
        View view8 = (View) finder.findRequiredView(obj, R.id.iv_add, "field 'iv_add' and method 'onViewClicked'");
        t.iv_add = (ImageView) finder.castView(view8, R.id.iv_add, "field 'iv_add'");
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view9) {
                t.onViewClicked(view9);
            }
        });
        // The membership badge is stored only, so its visibility can be changed on load and on
        // membership events.
        t.iv_vip = (ImageView) finder.castView((View) finder.findRequiredView(obj, R.id.iv_vip, "field 'iv_vip'"), R.id.iv_vip, "field 'iv_vip'");
        ((View) finder.findRequiredView(obj, R.id.iv_back, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            // From here on, views are looked up only to attach click listeners and are never
            // stored, so unbind has nothing to clear for them.
            @Override
            public void doClick(View view9) {
                t.onViewClicked(view9);
            }
        });
        ((View) finder.findRequiredView(obj, R.id.tv_select, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view9) {
                t.onViewClicked(view9);
            }
        });
        ((View) finder.findRequiredView(obj, R.id.tv_ocr, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view9) {
                t.onViewClicked(view9);
            }
        });
        ((View) finder.findRequiredView(obj, R.id.tv_edit, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view9) {
                t.onViewClicked(view9);
            }
        });
        ((View) finder.findRequiredView(obj, R.id.tv_share, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view9) {
                t.onViewClicked(view9);
            }
        });
        ((View) finder.findRequiredView(obj, R.id.tv_bottom_more, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view9) {
                t.onViewClicked(view9);
            }
        });
        ((View) finder.findRequiredView(obj, R.id.iv_other_cancel, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view9) {
                t.onViewClicked(view9);
            }
        });
    }

    /**
     * Nulls exactly the thirteen fields set in bind; the activity calls this from onDestroy
     * through ButterKnife.unbind. Any code that runs afterwards must expect those fields to be
     * null.
     */
    @Override
    public void unbind(T t) {
        t.tv_name = null;
        t.tv_select_name = null;
        t.tv_select_status = null;
        t.recyclerview = null;
        t.cl_other_handle = null;
        t.cl_other_handle_top = null;
        t.cl_root_layout = null;
        t.tv_copy = null;
        t.tv_move = null;
        t.tv_cancel = null;
        t.tv_handle_share = null;
        t.iv_add = null;
        t.iv_vip = null;
    }
}
