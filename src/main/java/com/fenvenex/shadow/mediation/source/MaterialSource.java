package com.fenvenex.shadow.mediation.source;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The content of one ad as its views need it.
 */
public interface MaterialSource {
    /** The picture addresses: one for forms 1 and 4, three for form 2. */
    List<String> getImageUrls();

    /** The ad network's own video view, or null. */
    View getVideoView(Context context);
}
