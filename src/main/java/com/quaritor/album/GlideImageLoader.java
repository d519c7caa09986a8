/*
 * Implements ImageLoader by handing each URL and target view to Glide, through one lazily created
 * shared instance.
 */
package com.quaritor.album;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quaritor.album.loader.ImageLoader;

/**
 * 使用 Glide 的 {@link ImageLoader} 实现。
 */
public class GlideImageLoader implements ImageLoader {

    private static GlideImageLoader instance;

    private GlideImageLoader() {
    }

    /**
     * Double-checked: the outer test skips the lock once the instance exists. The inner test stops
     * two threads that both saw null from each creating one.
     */
    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void load(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(url).into(imageView);
    }

}
