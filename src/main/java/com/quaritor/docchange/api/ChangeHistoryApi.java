/*
 * Static wrappers that send a string parameter map asynchronously through ApiClient to one of two
 * server URLs and hand the result to the caller's callback.
 */
package com.quaritor.docchange.api;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.common.model.ApiClient;
import com.pelraria.business.common.model.ResultCallback;

import java.util.HashMap;

public class ChangeHistoryApi {

    public static <T> void requestChangeList(HashMap<String,String> params , ResultCallback<T> callback){
        ApiClient.requestAsync(ServerUrls.transformFindsUrl,params,callback);
    }

    public static <T> void requestChangeDetail(HashMap<String,String> params , ResultCallback<T> callback){
        ApiClient.requestAsync(ServerUrls.transformDeleteUrl,params,callback);
    }
}
