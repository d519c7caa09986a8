/*
 * Glide model loader that wraps each RetrofitStream request in a RetrofitFetcher, first passing
 * the model through an optional ModelCache so that a model already stored there is used in place
 * of the new one. The factory owns one cache of 500 entries and hands the same cache to every
 * loader it builds.
 */
package com.pelraria.business.utils.glide;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public class RetrofitStreamLoader implements ModelLoader<RetrofitStream, InputStream> {
    private final ModelCache<RetrofitStream, RetrofitStream> modelCache;

    public RetrofitStreamLoader() {
        this((ModelCache<RetrofitStream, RetrofitStream>) null);
    }

    public RetrofitStreamLoader(ModelCache<RetrofitStream, RetrofitStream> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(RetrofitStream retrofitStream, int i, int i2) {
        // Width and height are fixed at 0, so the requested size never separates cache entries,
        // and without a cache each request keeps its own model.
        RetrofitStream cached = modelCache != null ? modelCache.get(retrofitStream, 0, 0) : null;
        if (cached == null) {
            if (modelCache != null) {
                modelCache.put(retrofitStream, 0, 0, retrofitStream);
            }
        } else {
            retrofitStream = cached;
        }
        return new RetrofitFetcher(retrofitStream);
    }

    public static class Factory implements ModelLoaderFactory<RetrofitStream, InputStream> {
        private final ModelCache<RetrofitStream, RetrofitStream> modelCache = new ModelCache(500);

        @Override
        public ModelLoader<RetrofitStream, InputStream> build(Context context, GenericLoaderFactory genericLoaderFactory) {
            return new RetrofitStreamLoader(modelCache);
        }

        @Override
        public void teardown() {
        }
    }
}
