/*
 * Connects EmailDetailActivity's bound view fields and its close-button click to views in the
 * inflated layout, and clears those fields again. bind fetches each id with findRequiredView,
 * casts the view to the field's declared type, and routes the close click through a
 * DebouncingOnClickListener to onViewClicked. unbind nulls the same eight fields.
 */
package com.pelraria.busniess.pig.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class EmailDetailActivity$$ViewBinder<T extends com.pelraria.busniess.pig.activity.EmailDetailActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // Each lookup fails with the quoted field description if its id is absent from the layout, so
    // every view listed here is mandatory.
    target.tvMiddle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.s2, "field 'tvMiddle'"), R.id.s2, "field 'tvMiddle'"));
    target.fl_title = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.dt, "field 'fl_title'"), R.id.dt, "field 'fl_title'"));
    target.tvTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ub, "field 'tvTitle'"), R.id.ub, "field 'tvTitle'"));
    target.tvContent = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.qe, "field 'tvContent'"), R.id.qe, "field 'tvContent'"));
    target.tvCoins = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.qb, "field 'tvCoins'"), R.id.qb, "field 'tvCoins'"));
    target.tvStatus = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.u3, "field 'tvStatus'"), R.id.u3, "field 'tvStatus'"));
    // root_layout is declared as a plain View and needs no cast.
    target.root_layout = ((View)finder.findRequiredView(source, R.id.me, "field 'root_layout'"));
    target.iv_bg = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.f0, "field 'iv_bg'"), R.id.f0, "field 'iv_bg'"));
    ((View)finder.findRequiredView(source, R.id.rr, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
  }
  
  @Override
  public void unbind(T target)
  {
    // The click listener attached in bind is not removed here; only the field references are
    // dropped.
    target.tvMiddle = null;
    target.fl_title = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvCoins = null;
    target.tvStatus = null;
    target.root_layout = null;
    target.iv_bg = null;
  }
}
