/*
 * Binds the search screen's views into the fields of a PDFSearchActivity and routes back-button
 * taps to its onViewClicked. bind must run after the layout is set, because every lookup is
 * required and ButterKnife throws when a view id is absent. unbind clears the same five fields so
 * the activity no longer holds the views.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class PDFSearchActivity$$ViewBinder<T extends PDFSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_pdf, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_pdf, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_root_layout, "field 'll_root_layout'");
    target.ll_root_layout = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'iv_clear'");
    target.iv_clear = finder.castView(view, R.id.iv_clear, "field 'iv_clear'");
    // The back button is never stored in a field. It is looked up only to attach a debounced
    // listener that forwards each tap to the target's onViewClicked.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.ll_root_layout = null;
    target.tv_title = null;
    target.et_search = null;
    target.iv_clear = null;
  }
}
