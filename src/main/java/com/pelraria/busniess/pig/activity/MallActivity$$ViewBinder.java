/*
 * Binds the mall screen's list, refresh layout, title texts and title container from the layout
 * into MallActivity's fields, and clears those fields again on unbind. No click handlers are wired
 * here; MallActivity attaches its own listeners.
 */
package com.pelraria.busniess.pig.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;

public class MallActivity$$ViewBinder<T extends MallActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails when the id is missing, and the quoted label names the field in
		// that failure.
		view = finder.findRequiredView(source, R.id.lb, "field 'mRecyclerView'");
		target.mRecyclerView = finder.castView(view, R.id.lb, "field 'mRecyclerView'");
		view = finder.findRequiredView(source, R.id.oa, "field 'swiperefreshlayout'");
		target.swiperefreshlayout = finder.castView(view, R.id.oa, "field 'swiperefreshlayout'");
		// rr is bound as a TextView field here, and MallActivity attaches its own back-click
		// listener to it.
		view = finder.findRequiredView(source, R.id.rr, "field 'tv_left'");
		target.tv_left = finder.castView(view, R.id.rr, "field 'tv_left'");
		view = finder.findRequiredView(source, R.id.s2, "field 'tv_middle'");
		target.tv_middle = finder.castView(view, R.id.s2, "field 'tv_middle'");
		view = finder.findRequiredView(source, R.id.dt, "field 'fl_title'");
		target.fl_title = finder.castView(view, R.id.dt, "field 'fl_title'");
	}

	@Override
	public void unbind(T target) {
		// Only the field references are cleared; the listeners MallActivity set stay on the views.
		target.mRecyclerView = null;
		target.swiperefreshlayout = null;
		target.tv_left = null;
		target.tv_middle = null;
		target.fl_title = null;
	}
}
