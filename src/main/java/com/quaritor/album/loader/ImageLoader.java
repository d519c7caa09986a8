/*
 * Lets the picker draw pictures through any loading library that implements this one method.
 */
package com.quaritor.album.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a picture into an ImageView; the picker's default is GlideImageLoader.
 */
public interface ImageLoader {
    void load(Context context, String url, ImageView imageView);
}
