/* Stand-in for PhotoView (com.github.chrisbanes:PhotoView): told of each scale change. */
package com.github.chrisbanes.photoview;

public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
