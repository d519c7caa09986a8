package com.pelraria.business.utils.glide;

import com.pelraria.business.ApiUrls;
import com.pelraria.business.common.model.RequestFactory;
import com.pelraria.lib.retrofit2.b_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class RetrofitByte {
    public String name;
    public String ori;
    private final b_2<ResponseBody> call;

    /**
     * The request is built once here and reused by getByte; the name and ori fields are stored
     * separately from the request parameters.
     */
    public RetrofitByte(String name, String ori) {
        Map<String,String> params = new HashMap<>();
        params.put("fileName",name);
        params.put("ori", "0");
        this.name = name;
        this.ori = ori;
        call = RequestFactory.createCall(ApiUrls.FILE_DOWNLOAD_URL,params);
    }

    /**
     * Reads the whole response body into memory; an IOException goes to the caller.
     */
    public byte[] getByte() throws IOException {
        ResponseBody body = (ResponseBody) call.a().d();
        byte[] bytes = body.bytes();
        return bytes;
    }

    /**
     * For example, name "logo.png" with ori "1" gives the key "logo.png_1".
     */
    public String getCacheKey(){
        return this.name+"_"+this.ori;
    }
}
