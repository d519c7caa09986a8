/*
 * Wraps one prepared Retrofit call that downloads image bytes, either a POST of a file name and
 * ori value to the resize URL or a GET of a plain URL, and derives the key that identifies the
 * image for caching.
 */
package com.pelraria.business.utils.glide;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.common.model.ApiClient;
import com.pelraria.lib.common.utils.StringUtils;
import retrofit2.Call;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class RetrofitStream {
    public String name;
    public String ori;
    public String url;
    private final Call<ResponseBody> call;

    public RetrofitStream(String name, String ori) {
        Map<String, String> map = new HashMap<>();
        map.put("fileName", name);
        map.put("ori", ori);
        this.name = name;
        this.ori = ori;
        call = ApiClient.createPostCall(ServerUrls.syncDownloadResizeImgUrl, map);
    }

    public RetrofitStream(String url) {
        this.url = url;
        call = ApiClient.createGetCall(url);
    }

    /**
     * A Retrofit Call executes only once, so only one of getStream and getByte can be called on an
     * instance.
     */
    public InputStream getStream() throws IOException {
        if (call == null) {
            return null;
        }
        return call.execute().body().byteStream();
    }

    public byte[] getByte() throws IOException {
        if (call == null) {
            return null;
        }
        return call.execute().body().bytes();
    }

    public String getCacheKey() {
        // A set URL is the key; otherwise name and ori are joined, e.g. name "a.jpg" and ori "1"
        // give "a.jpg_1".
        return StringUtils.isEmpty(url) ? name + "_" + ori : url;
    }
}
