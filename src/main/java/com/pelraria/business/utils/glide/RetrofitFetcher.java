/*
 * Gives Glide an InputStream for a RetrofitStream: loadData runs the stream's HTTP call and keeps
 * the result so that cleanup can close it afterwards, and getId passes on the stream's cache key.
 */
package com.pelraria.business.utils.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;

public class RetrofitFetcher implements DataFetcher<InputStream> {
    private final RetrofitStream retrofitStream;
    private InputStream stream;

    public RetrofitFetcher(RetrofitStream retrofitStream) {
        this.retrofitStream = retrofitStream;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        stream = retrofitStream.getStream();
        return stream;
    }

    @Override
    public void cleanup() {
        // The stream is null if loadData never ran or the model had no call, and close errors are
        // ignored.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public String getId() {
        return retrofitStream.getCacheKey();
    }

    @Override
    public void cancel() {
    }
}
