/*
 * Counterpart of ImageCell for video: it binds from the same form number, options and
 * MaterialSource, whose getVideoView can supply the network's own video view.
 */
package com.fenvenex.shadow.mediation.display.api;

import android.view.View;

import com.fenvenex.shadow.mediation.display.DisplayOptions;
import com.fenvenex.shadow.mediation.source.MaterialSource;

/**
 * The cell of a MediaDisplay that shows an ad's video.
 */
public interface VideoCell {
    void bind(int materialForm, DisplayOptions options, MaterialSource source);

    View getRoot();

    void setVisibility(int visibility);
}
