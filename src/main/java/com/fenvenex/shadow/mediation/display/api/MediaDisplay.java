/*
 * Contract for the media area of an ad template. bind takes the form number, the display options
 * and the content source; getLabelView returns an ImageView that belongs to the display.
 */
package com.fenvenex.shadow.mediation.display.api;

import android.view.View;
import android.widget.ImageView;

import com.fenvenex.shadow.mediation.display.DisplayOptions;
import com.fenvenex.shadow.mediation.source.MaterialSource;

/**
 * Shows an ad's picture or video; materialForm 1, 2, 4 are pictures, 8 and 32 videos.
 */
public interface MediaDisplay {
    void bind(int materialForm, DisplayOptions options, MaterialSource source);

    ImageView getLabelView();

    View getRoot();
}
