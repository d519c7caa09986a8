/*
 * Only forwards the three standard view constructors to the PhotoView library view, so layouts can
 * inflate it under this package. All zoom behaviour comes from the library.
 */
package com.pelraria.busniess.ocr.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's copy of the zoomable image view: the PhotoView library's view under the app's package.
 */
public class PhotoView extends com.github.chrisbanes.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
