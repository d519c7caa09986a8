package com.pelraria.lib.retrofit2.interceptor;

import android.text.TextUtils;

import com.pelraria.lib.retrofit2.crypto.CipherUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * Encrypts the outgoing request body and decrypts the body of successful responses.
 */
public class CryptoInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // A request without a body is sent unchanged; a body that cannot be encrypted fails the
        // call instead of going out in plain text.
        Request request = chain.request();
        // 解密后用utf-8显示
        MediaType type = MediaType.parse("application/json;charset=UTF-8");
        try {
            // 获取请求体里面的数据
            RequestBody body = request.body();
            // 把body里的数据装进缓存流中
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            // Copying the body into a buffer gives the raw bytes to encrypt. A request without a
            // body throws here and is sent unchanged.
            byte[] bytes = buffer.readByteArray();

            buffer.close();// 关闭缓存流
            byte[] encrypt = CipherUtils.encrypt(bytes);// 加密
            Headers headers = request.headers();// 原始请求头
            // The encrypted body is always labelled as UTF-8 JSON, whatever content type the
            // original body had.
            RequestBody bodyNew = RequestBody.create(type, encrypt);
            request = request.newBuilder().headers(headers).method(request.method(), bodyNew).build();// 新的请求

        } catch (Exception e2) {
            e2.printStackTrace();
            if (request.body() != null) throw new IOException("request body not encrypted", e2);
        }
        // 获取返回的数据
        Response originalResponse = chain.proceed(request);
        // Only status 200 is decrypted. Every other status reaches the caller with its body
        // untouched.
        if (originalResponse.code() == 200) {
            String info = null;
            try {
                ResponseBody body1 = originalResponse.body();// 原始的返回体
                // string() reads the whole body, so it can be read only once. The replacement body
                // must be built from this copy.
                info = body1.string();
                String s = "";
                // An empty body skips decryption and becomes an empty string.
                if (!TextUtils.isEmpty(info)) {
                    s = CipherUtils.decrypt(info);// 解密字符串
                }
                body1.close();// 关闭原始的返回体

                ResponseBody body2 = ResponseBody.create(type, s);
                Response.Builder builder = originalResponse.newBuilder();
                originalResponse = builder.body(body2).build();// 用新的返回体创建返回

            } catch (Exception e2) {
                e2.printStackTrace();
                // A body that was read but cannot be decrypted reaches the caller as received.
                if (info != null) originalResponse = originalResponse.newBuilder().body(ResponseBody.create(type, info)).build();
            }
        }
        return originalResponse;
    }
}
