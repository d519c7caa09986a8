/*
 * Binds eight views of the clip-and-filter screen's layout into the matching package-visible
 * fields of the activity, and clears them again. bind runs once the layout is set, looking up each
 * id through the Finder, and unbind drops the references when the screen no longer needs them.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;

public class LeafletClipAndFilterActivity$$ViewBinder<T extends LeafletClipAndFilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; findRequiredView fails with the quoted field text in
    // its message when an id is not in the layout, so a renamed id breaks at bind time.
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    // rootLayout is declared as a plain View, so the found view is assigned without a castView
    // step.
    target.rootLayout = (View) view;
    view = finder.findRequiredView(source, R.id.iv_clip_back, "field 'ivClipBack'");
    target.ivClipBack = (ImageView) finder.castView(view, R.id.iv_clip_back, "field 'ivClipBack'");
    view = finder.findRequiredView(source, R.id.iv_enhance, "field 'ivEnhance'");
    target.ivEnhance = (ImageView) finder.castView(view, R.id.iv_enhance, "field 'ivEnhance'");
    view = finder.findRequiredView(source, R.id.progress_horizontal, "field 'progressHorizontal'");
    target.progressHorizontal = (ProgressBar) finder.castView(view, R.id.progress_horizontal, "field 'progressHorizontal'");
    view = finder.findRequiredView(source, R.id.bt_process, "field 'btProcess'");
    target.btProcess = (TextView) finder.castView(view, R.id.bt_process, "field 'btProcess'");
    view = finder.findRequiredView(source, R.id.iv_scanning, "field 'ivScanning'");
    target.ivScanning = (ImageView) finder.castView(view, R.id.iv_scanning, "field 'ivScanning'");
    view = finder.findRequiredView(source, R.id.iv_layer, "field 'ivLayer'");
    target.ivLayer = (ImageView) finder.castView(view, R.id.iv_layer, "field 'ivLayer'");
    // The tvTitle field is paired with the tv_title_name id, so renaming either side must keep
    // this pairing.
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title_name, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the eight fields set in bind so the activity stops holding its views; a field
    // added to bind needs a matching line here.
    target.rootLayout = null;
    target.ivClipBack = null;
    target.ivEnhance = null;
    target.progressHorizontal = null;
    target.btProcess = null;
    target.ivScanning = null;
    target.ivLayer = null;
    target.tvTitle = null;
  }
}
