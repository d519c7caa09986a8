/*
 * Builds a POST call to the resize-download URL at construction, with fileName and ori as
 * parameters. getByte runs that call synchronously, and getCacheKey joins name and ori as
 * name_ori.
 */
package com.pelraria.business.utils.glide;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.common.model.ApiClient;
import retrofit2.Call;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class RetrofitByte {
    public String name;
    public String ori;
    private final Call<ResponseBody> call;

    public RetrofitByte(String name, String ori) {
        Map<String,String> params = new HashMap<>();
        params.put("fileName",name);
        params.put("ori", ori);
        this.name = name;
        this.ori = ori;
        call = ApiClient.createPostCall(ServerUrls.syncDownloadResizeImgUrl,params);
    }

    public byte[] getByte() throws IOException {
        // execute blocks the calling thread, and a Retrofit Call can be executed only once, so
        // getByte works once per instance.
        ResponseBody body = (ResponseBody) call.execute().body();
        byte[] bytes = body.bytes();
        return bytes;
    }

    public String getCacheKey(){
        return this.name+"_"+this.ori;
    }
}
