/*
 * ButterKnife binder for PicturesUploadActivity: bind looks up the progress bar and the two
 * progress text views in source by id and casts each into the target's package-visible fields, and
 * unbind sets the same three fields back to null.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;

/**
 * 由ButterKnife 编译器生成
 */
public class PicturesUploadActivity$$ViewBinder<T extends PicturesUploadActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the inflated layout, so
        // activity_pictures_upload must contain all three views.
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'");
        target.tv_progress = finder.castView(view, R.id.tv_progress, "field 'tv_progress'");
        view = finder.findRequiredView(source, R.id.tv_point, "field 'tv_point'");
        target.tv_point = finder.castView(view, R.id.tv_point, "field 'tv_point'");
    }

    @Override
    public void unbind(T target) {
        // Reached through ButterKnife.unbind, so any code that runs after it has to null-check
        // these fields.
        target.progressBar = null;
        target.tv_progress = null;
        target.tv_point = null;
    }
}
