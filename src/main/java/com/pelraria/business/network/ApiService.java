/*
 * Declares the Retrofit calls that HttpRequests uses. Every method takes its address through @Url,
 * and all but get send a token header. The methods differ in how parameters are encoded (form
 * fields, a converter-serialized body, a prebuilt JSON body or multipart) and in what they return.
 * Which converter and client apply depends on the ApiClient instance that created the proxy.
 */
package com.pelraria.business.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ApiService {

    // ---------------------- String 返回（FormUrlEncoded）----------------------

    /** 返回原始 String（表单提交） */
    @FormUrlEncoded
    @POST
    Call<String> postForm(
            @Url String url,
            @Header("token") String token,
            @FieldMap Map<String, String> params
    );

    /**
     * This needs the RxJava call adapter set in ApiClient, and the request runs only when the
     * Observable is subscribed.
     */
    @POST
    rx.Observable<String> postObservable(
            @Url String url,
            @Header("token") String token,
            @Body Map<String, String> params
    );
    /** 返回原始 ResponseBody（表单提交） */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postFormRaw(
            @Url String url,
            @Header("token") String token,
            @FieldMap Map<String, String> params
    );

    // ---------------------- JSON Body 提交 ----------------------

    /** Body 提交，返回 String */
    @POST
    Call<String> postBody(
            @Url String url,
            @Header("token") String token,
            @Body Map<String, String> params
    );

    /** JSON 提交，返回 ResponseBody（Raw） */
    @Headers({"Content-Type:application/json", "charset:UTF-8"})
    @POST
    Call<ResponseBody> postJsonRaw(
            @Url String url,
            @Header("token") String token,
            @Body Map<String, String> params
    );

    /**
     * The RequestBody is sent as given, so the caller supplies the JSON text. The annotation also
     * adds a separate header named charset.
     */
    @Headers({"Content-Type:application/json", "charset:UTF-8"})
    @POST
    Call<String> postJsonBody(
            @Url String url,
            @Header("token") String token,
            @Body RequestBody body
    );
    // ---------------------- Multipart（文件/文本同时上传）----------------------

    /** 使用 StringConverterFactory，返回 String */
    @Multipart
    @POST
    Call<String> postMultipart(
            @Url String url,
            @Header("token") String token,
            @PartMap Map<String, RequestBody> params
    );

    // ---------------------- GET ----------------------

    /** GET，返回原始 ResponseBody */
    @GET
    Call<ResponseBody> get(@Url String url);

    // ---------------------- 上传文件 ----------------------

    /** Multipart 上传文件列表及文本参数 */
    @Multipart
    @POST
    Call<String> uploadMultipart(
            @Url String url,
            @Header("token") String token,
            @PartMap Map<String, RequestBody> params,
            @Part MultipartBody.Part... files
    );
}
