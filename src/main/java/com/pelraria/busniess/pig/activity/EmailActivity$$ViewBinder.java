/*
 * Connects EmailActivity's bound view fields and its close-button click to views in the inflated
 * layout, and clears those fields again. bind looks up each id through the Finder, casts the view
 * to the field's declared type, and wraps the click in a DebouncingOnClickListener that forwards
 * to onViewClicked. unbind nulls the same six fields, so the activity keeps no view references
 * after ButterKnife.unbind.
 */
package com.pelraria.busniess.pig.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class EmailActivity$$ViewBinder<T extends com.pelraria.busniess.pig.activity.EmailActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails with the quoted field description when the id is missing, so every
    // one of these views must exist in the layout.
    target.recyclerview = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.lb, "field 'recyclerview'"), R.id.lb, "field 'recyclerview'"));
    target.tvMiddle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.s2, "field 'tvMiddle'"), R.id.s2, "field 'tvMiddle'"));
    target.fl_title = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.dt, "field 'fl_title'"), R.id.dt, "field 'fl_title'"));
    target.swiperefreshlayout = ((SwipeRefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.oa, "field 'swiperefreshlayout'"), R.id.oa, "field 'swiperefreshlayout'"));
    // root_layout is declared as a plain View, so it needs no castView step.
    target.root_layout = ((View)finder.findRequiredView(source, R.id.me, "field 'root_layout'"));
    target.iv_bg = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.f0, "field 'iv_bg'"), R.id.f0, "field 'iv_bg'"));
    ((View)finder.findRequiredView(source, R.id.rr, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        // Passes the clicked view through so onViewClicked can switch on its id.
        target.onViewClicked(view);
      }
    });
  }
  
  @Override
  public void unbind(T target)
  {
    // Only the fields are cleared; the click listener set in bind stays attached to its view.
    target.recyclerview = null;
    target.tvMiddle = null;
    target.fl_title = null;
    target.swiperefreshlayout = null;
    target.root_layout = null;
    target.iv_bg = null;
  }
}
