/*
 * Connects the camera screen's layout to its activity. bind looks up each view by id as a required
 * view, so a missing id fails the whole bind, and casts it into the matching field of the target.
 * Each clickable view gets a DebouncingOnClickListener that forwards to the target's single
 * onClick method, so that method must tell views apart by id. unbind sets back to null exactly the
 * twenty fields that bind assigns, and it leaves the listeners on the views.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritor.scanner.R;

public class CameraActivity$$ViewBinder<T extends CameraActivity> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The texture view and the bottom layout get a field but no click listener.
    target.mTextureView = finder.castView(finder.findRequiredView(source, R.id.oy, "field 'mTextureView'"), R.id.oy, "field 'mTextureView'");
    target.mLayoutBottom = finder.castView(finder.findRequiredView(source, R.id.i0, "field 'mLayoutBottom'"), R.id.i0, "field 'mLayoutBottom'");
    // For each clickable field, one lookup result is both stored in the field and given the
    // listener, so the field and the click source are the same view object.
    View view = (View) finder.findRequiredView(source, R.id.eg, "field 'ivCamereVideo' and method 'onClick'");
    target.ivCamereVideo = finder.castView(view, R.id.eg, "field 'ivCamereVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The thumbnail shares onClick with every other clickable view here. Each debouncing listener
    // ignores further clicks until the main thread re-enables it after the previous click.
    view = (View) finder.findRequiredView(source, R.id.g9, "field 'mThumbnail' and method 'onClick'");
    target.mThumbnail = finder.castView(view, R.id.g9, "field 'mThumbnail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the flash icon. The three flash mode options further down have their own ids and
    // listeners.
    view = (View) finder.findRequiredView(source, R.id.fr, "field 'ivFlash' and method 'onClick'");
    target.ivFlash = finder.castView(view, R.id.fr, "field 'ivFlash'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fh, "field 'ivFilter' and method 'onClick'");
    target.ivFilter = finder.castView(view, R.id.fh, "field 'ivFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivFilter and ivCameraFilter are separate views with separate ids, and both are routed to the
    // same onClick.
    view = (View) finder.findRequiredView(source, R.id.f3, "field 'ivCameraFilter' and method 'onClick'");
    target.ivCameraFilter = finder.castView(view, R.id.f3, "field 'ivCameraFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.eu, "field 'ivArrow' and method 'onClick'");
    target.ivArrow = finder.castView(view, R.id.eu, "field 'ivArrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivBackQuit and ivBackG are two distinct views, so onClick must tell them apart by id.
    view = (View) finder.findRequiredView(source, R.id.ex, "field 'ivBackQuit' and method 'onClick'");
    target.ivBackQuit = finder.castView(view, R.id.ex, "field 'ivBackQuit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ew, "field 'ivBackG' and method 'onClick'");
    target.ivBackG = finder.castView(view, R.id.ew, "field 'ivBackG'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rlJumpEdit and tvCount are only stored as fields and get no listener here.
    target.rlJumpEdit = finder.castView(finder.findRequiredView(source, R.id.lr, "field 'rlJumpEdit'"), R.id.lr, "field 'rlJumpEdit'");
    target.tvCount = finder.castView(finder.findRequiredView(source, R.id.qg, "field 'tvCount'"), R.id.qg, "field 'tvCount'");
    // The one-shot and multi-shot options each forward to onClick under their own ids.
    view = (View) finder.findRequiredView(source, R.id.sf, "field 'tvOneTake' and method 'onClick'");
    target.tvOneTake = finder.castView(view, R.id.sf, "field 'tvOneTake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.s5, "field 'tvMoreTake' and method 'onClick'");
    target.tvMoreTake = finder.castView(view, R.id.s5, "field 'tvMoreTake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvTake, llTakeMethod and llFlash are held as fields only, with no listener attached.
    target.tvTake = finder.castView(finder.findRequiredView(source, R.id.u8, "field 'tvTake'"), R.id.u8, "field 'tvTake'");
    target.llTakeMethod = finder.castView(finder.findRequiredView(source, R.id.j_, "field 'llTakeMethod'"), R.id.j_, "field 'llTakeMethod'");
    target.llFlash = finder.castView(finder.findRequiredView(source, R.id.it, "field 'llFlash'"), R.id.it, "field 'llFlash'");
    // The three flash option views are bound in close, open, auto order. Because every lookup is
    // required, the order only decides which missing id fails the bind first.
    view = (View) finder.findRequiredView(source, R.id.r8, "field 'tvFlashClose' and method 'onClick'");
    target.tvFlashClose = finder.castView(view, R.id.r8, "field 'tvFlashClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.r9, "field 'tvFlashOpen' and method 'onClick'");
    target.tvFlashOpen = finder.castView(view, R.id.r9, "field 'tvFlashOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.r7, "field 'tvFlashAuto' and method 'onClick'");
    target.tvFlashAuto = finder.castView(view, R.id.r7, "field 'tvFlashAuto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears all twenty fields assigned in bind, in the same order, so the activity holds no view
   * references after unbinding. The listeners are not removed from the views.
   */
  public void unbind(T target) {
    target.mTextureView = null;
    target.mLayoutBottom = null;
    target.ivCamereVideo = null;
    target.mThumbnail = null;
    target.ivFlash = null;
    target.ivFilter = null;
    target.ivCameraFilter = null;
    target.ivArrow = null;
    target.ivBackQuit = null;
    target.ivBackG = null;
    target.rlJumpEdit = null;
    target.tvCount = null;
    target.tvOneTake = null;
    target.tvMoreTake = null;
    target.tvTake = null;
    target.llTakeMethod = null;
    target.llFlash = null;
    target.tvFlashClose = null;
    target.tvFlashOpen = null;
    target.tvFlashAuto = null;
  }

}
