/*
 * Binds views from the feedback screen's layout into FeedbackActivity's fields and routes clicks
 * on two more views to its onViewClicked handler. bind must run before the activity touches any
 * bound field, and unbind sets those fields back to null.
 */
package com.pelraria.busniess.pig.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails when the id is absent from the layout, and the quoted label names
		// the missing field in that failure.
		view = finder.findRequiredView(source, R.id.lb, "field 'recyclerview'");
		target.recyclerview = finder.castView(view, R.id.lb, "field 'recyclerview'");
		view = finder.findRequiredView(source, R.id.me, "field 'root_layout'");
		// root_layout is declared as a plain View, so no cast is needed.
		target.root_layout = view;
		view = finder.findRequiredView(source, R.id.f0, "field 'iv_bg'");
		target.iv_bg = finder.castView(view, R.id.f0, "field 'iv_bg'");
		view = finder.findRequiredView(source, R.id.s2, "field 'tvMiddle'");
		target.tvMiddle = finder.castView(view, R.id.s2, "field 'tvMiddle'");
		view = finder.findRequiredView(source, R.id.dt, "field 'fl_title'");
		target.fl_title = finder.castView(view, R.id.dt, "field 'fl_title'");
		// The rr and bb views share one handler, which tells them apart by view id.
		view = finder.findRequiredView(source, R.id.rr, "method 'onViewClicked'");
		// A debouncing listener drops a second click that arrives too soon after the first, so one
		// tap does not trigger the handler twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.bb, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only fields are cleared here; the click listeners stay attached to their views.
		target.recyclerview = null;
		target.root_layout = null;
		target.iv_bg = null;
		target.tvMiddle = null;
		target.fl_title = null;
	}
}
