/*
 * Connects a DesignationDialog.Builder to its inflated views. bind fills the recyclerview and
 * tv_title fields and routes clicks on the R.id.f_ view to onViewClicked; unbind clears the two
 * fields.
 */
package com.pelraria.common.view.widget.dialog;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;
import com.pelraria.business.view.StrokeTextView;

public class DesignationDialog$Builder$$ViewBinder<T extends DesignationDialog.Builder>
    implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is not found, using the description string in its
        // message.
        view = finder.findRequiredView(source, R.id.lb, "field 'recyclerview'");
        target.recyclerview = (RecyclerView) finder.castView(view, R.id.lb, "field 'recyclerview'");
        view = finder.findRequiredView(source, R.id.ub, "field 'tv_title'");
        target.tv_title = (StrokeTextView) finder.castView(view, R.id.ub, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.f_, "method 'onViewClicked'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listener stays on the view.
        target.recyclerview = null;
        target.tv_title = null;
    }
}
