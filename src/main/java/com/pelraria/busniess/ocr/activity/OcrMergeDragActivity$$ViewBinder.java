/*
 * Connects OcrMergeDragActivity to its inflated layout. bind looks up the list and root views by
 * id, stores them in the activity's fields, and routes taps on the back and complete views to
 * onViewClicked. unbind clears the two fields. bind must run after the layout is set, because
 * findRequiredView fails when an id is absent.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class OcrMergeDragActivity$$ViewBinder<T extends OcrMergeDragActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.rvMergeList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_merge_list, "field 'rvMergeList'"), R.id.rv_merge_list, "field 'rvMergeList'");
        target.cl_root_layout = (View) finder.findRequiredView(source, R.id.cl_root_layout, "field 'cl_root_layout'");
        ((View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_complete, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are released; the click listeners stay on the views.
        target.rvMergeList = null;
        target.cl_root_layout = null;
    }
}
