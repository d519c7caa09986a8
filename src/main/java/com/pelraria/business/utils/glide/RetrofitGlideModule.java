/*
 * Glide module that registers RetrofitStreamLoader's factory so that Glide can turn RetrofitStream
 * models into InputStream data, and it changes no builder options.
 */
package com.pelraria.business.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

public class RetrofitGlideModule implements GlideModule {
    private static final int IMAGES_CACHE_MAX_BYTE_SIZE = 20971520;
    private static final String IMAGES_CACHE_PATH = "images";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        // All loaders this factory builds share its single model cache.
        registry.register(RetrofitStream.class, InputStream.class, new RetrofitStreamLoader.Factory());
    }
}
