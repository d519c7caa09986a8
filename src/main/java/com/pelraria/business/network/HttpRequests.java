/*
 * Wraps ApiService calls with the session data that requests need. Each POST helper merges
 * LoginState.getCommonParams() into the caller's map, and all of them except postAsyncWithType
 * send LoginState.getAuthParams() as the token header. A helper then either enqueues and reports
 * through ResultCallback, blocks on execute and returns the body text, or returns an unstarted
 * Call or Observable. In postAsync and postAsyncWithType, addresses containing
 * UrlConfig.testDomain go as a serialized body through the raw service, and the others go as form
 * fields through the string service.
 */
package com.pelraria.business.network;

import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.app.config.UrlConfig;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class HttpRequests {
    public static void postAsync(String url, Map<String, String> headers, final ResultCallback callback) {
        // The caller's map is changed in place, so it must be mutable. putAll overwrites shared
        // keys, so common parameters win over the caller's values.
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.putAll(LoginState.getCommonParams());
        ApiService apiService;
        // Both branches test the same condition, so the service and the request method always
        // switch together.
        if (!url.contains(UrlConfig.testDomain)){
            apiService = ApiClient.createStringService(ApiService.class);
        }else {
            apiService = ApiClient.createRawService(ApiService.class);
        }

        Call<String> call;
        if (!url.contains(UrlConfig.testDomain)){
            call = apiService.postForm(url, LoginState.getAuthParams(), headers);
        }else {
            call = apiService.postBody(url, LoginState.getAuthParams(), headers);
        }
        // enqueue returns at once. Retrofit on Android delivers these callbacks on the main
        // thread, and ApiClient sets no other executor.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (callback != null) {

                    // Retrofit leaves body() null for non-2xx codes, so an HTTP error reaches
                    // onFailure with an empty message and no status code.
                    if (response == null || response.body() == null) {
                        callback.onFailure("");
                        return;
                    }
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network and conversion errors arrive here, and getMessage() may be null.
                if (callback != null) callback.onFailure(t.getMessage());
            }
        });
    }

    /**
     * This blocks the calling thread, so on Android it must run off the main thread. It always
     * posts a serialized body through the raw service and returns null on an IOException or a
     * non-2xx response.
     */
    public static String postSync(String url, Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.putAll(LoginState.getCommonParams());
        ApiService apiService = ApiClient.createRawService(ApiService.class);
        Call<String> call = apiService.postBody(url, LoginState.getAuthParams(), headers);
        try {
            Response<String> response = call.execute();
            return response.body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Nothing is sent until subscription. The adapter runs the request on the subscribing thread,
     * and each subscription sends it again.
     */
    public static rx.Observable<String>  postObservable(String url, Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.putAll(LoginState.getCommonParams());
        ApiService apiService = ApiClient.createRawService(ApiService.class);
        rx.Observable<String> observable =
                apiService.postObservable(
                        url, LoginState.getAuthParams(), headers);
        return observable;
    }

    /**
     * Same as postAsync, except that the token header comes from the argument instead of the login
     * state.
     */
    public static void postAsyncWithType(String url, Map<String, String> headers, String token, final ResultCallback callback) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.putAll(LoginState.getCommonParams());
        ApiService apiService;
        if (!url.contains(UrlConfig.testDomain)){
            apiService = ApiClient.createStringService(ApiService.class);
        }else {
            apiService = ApiClient.createRawService(ApiService.class);
        }

        Call<String> call;
        if (!url.contains(UrlConfig.testDomain)){
            call = apiService.postForm(url, token, headers);
        }else {
            call = apiService.postBody(url, token, headers);
        }
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (callback != null) {
                    if (response == null || response.body() == null) {
                        callback.onFailure("");
                        return;
                    }
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) callback.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Returns an unstarted form-encoded call, and the caller must close the ResponseBody it reads.
     */
    public static Call<ResponseBody> postForResponse(String url, Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.putAll(LoginState.getCommonParams());
        ApiService apiService = ApiClient.createStringService(ApiService.class);
        return apiService.postFormRaw(url, LoginState.getAuthParams(), headers);
    }

    /**
     * 获取页面raw响应
     */
    public static Call<ResponseBody> getResponse(String url) {
        // Sends no token header and no common parameters.
        ApiService apiService = ApiClient.createGsonService(ApiService.class);
        return apiService.get(url);
    }

    /**
     * Plain GET of a file URL, like getResponse; the caller executes the call and reads the body.
     */
    public static Call<ResponseBody> download(String url) {
        return getResponse(url);
    }

    /**
     * This blocking upload turns each existing path into a part and skips missing files. Every
     * header entry, common parameters included, becomes a text part. It returns null on an
     * IOException or a non-2xx response.
     */
    public static String uploadSync(String url, Map<String, String> headers, List<String> urls, Map<String, String> fileNames) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.putAll(LoginState.getCommonParams());
        ApiService apiService = ApiClient.createStringService(ApiService.class);
        Map<String, RequestBody> requestBody = new HashMap<>();
        for (String path : urls) {
            File file = new File(path);
            if (!file.exists())
                continue;
            RequestBody partBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            String name = file.getName();
            if (fileNames != null) {
                // fileNames maps a file's own name to the name to send. If the map lacks that key,
                // name becomes null and the text null is written below.
                name = fileNames.get(name);
            }
            // The key becomes the part name, so a.jpg yields name="file"; filename="a.jpg". Files
            // that map to the same name share a key, and only the last one is kept.
            requestBody.put("file\"; filename=\"" + name, partBody);
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // A null value is sent as an empty text part.
            RequestBody partBody = toTextBody(entry.getValue() == null ? "" : entry.getValue());
            requestBody.put(entry.getKey(), partBody);
        }
        Call<String> call = apiService.postMultipart(url, LoginState.getAuthParams(), requestBody);
        try {
            Response<String> response = call.execute();
            return response.body();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 上传文件列表，采用multipart/form-data方式，同时以文本形式提交键值对参数
     *
     * @param url       请求地址
     * @param params    键值对参数
     * @param filePaths 文件路径列表
     * @return 请求对象，文件列表为空时返回null
     */
    public static Call<String> uploadFiles(final String url, final Map<String, String> params, final List<String> filePaths) {
        if (filePaths == null || filePaths.isEmpty()) {
            return null;
        }
        Map<String, String> paramsAll = null;
        if (params == null) {
            paramsAll = new HashMap<>();
        }else{
            // A non-null params map is the caller's own object, so the common parameters and
            // deviceid are written into it.
            paramsAll = params;
        }
        paramsAll.putAll(LoginState.getCommonParams());
        paramsAll.put("deviceid",LoginState.getDeviceId());
        // i counts only files that exist, so slots for missing files stay null at the end of the
        // array. For example, a.jpg, a missing b.jpg and c.png give [a, c, null].
        MultipartBody.Part[] files = new MultipartBody.Part[filePaths.size()];
        int i = 0;
        for (String filePath : filePaths) {
            File file = new File(filePath);
            if (!file.exists()) {
                continue;
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            // Every file goes under the same field name, files, with its own file name.
            files[i] = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
            i++;
        }

        Map<String, RequestBody> partMap = new HashMap<>();
        for (Map.Entry<String, String> entry : paramsAll.entrySet()) {
            RequestBody requestBody = toTextBody(entry.getValue() == null ? "" : entry.getValue());
            partMap.put(entry.getKey(), requestBody);
        }

        // Unlike uploadSync, this returns the call unstarted and adds deviceid.
        ApiService apiService = ApiClient.createStringService(ApiService.class);
        Call<String> call = apiService.uploadMultipart(url, LoginState.getAuthParams(), partMap, files);
        return call;
    }
    /**
     * 以 Body 方式提交参数，返回 String 响应的请求
     */
    public static Call<String> postCall(String url, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // Returns an unstarted call that posts the merged map as a serialized body.
        params.putAll(LoginState.getCommonParams());
        ApiService apiService = ApiClient.createRawService(ApiService.class);
        return apiService.postBody(url, LoginState.getAuthParams(), params);
    }

    public static void postJsonAsync(String url, Map<String, String> headers, final ResultCallback callback) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.putAll(LoginState.getCommonParams());
        // JSONObject turns the map into one flat object, for example {"a":"1"}, and its key order
        // follows the map's iteration order.
        ApiService apiService = ApiClient.createStringService(ApiService.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),// JSON 类型
                new JSONObject(headers).toString());
        Call<String>  call = apiService.postJsonBody(url, LoginState.getAuthParams(), body);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (callback != null) {
                    if (response == null || response.body() == null) {
                        callback.onFailure("");
                        return;
                    }
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) callback.onFailure(t.getMessage());
            }
        });
    }

    private static RequestBody toTextBody(String text) {
        // Each value becomes its own multipart part of type text/plain.
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    public static Call<ResponseBody> postJsonRaw(String url, Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.putAll(LoginState.getCommonParams());
        // Gson serializes the merged map into the JSON body, and the call yields the raw body.
        ApiService apiService = ApiClient.createGsonService(ApiService.class);
        return apiService.postJsonRaw(url, LoginState.getAuthParams(), headers);
    }
}
