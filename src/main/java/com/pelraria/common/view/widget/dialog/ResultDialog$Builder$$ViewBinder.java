/*
 * Binds a ResultDialog.Builder. tvTitle gets the R.id.hg view, and clicks on the close and confirm
 * views both go to onViewClicked.
 */
package com.pelraria.common.view.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class ResultDialog$Builder$$ViewBinder<T extends ResultDialog.Builder>
    implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.hg, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.hg, "field 'tvTitle'");
        // These two views get listeners only, so unbind has just tvTitle to clear.
        view = finder.findRequiredView(source, R.id.f_, "method 'onViewClicked'");
        // Debounced, so rapid repeated clicks are ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bf, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
    }
}
