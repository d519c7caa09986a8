/*
 * Plugs into Retrofit as a converter factory. Every request body type is serialized with one Gson
 * instance into a UTF-8 JSON body. Only String response types are claimed, and each is read as the
 * whole body text; other response types are left to factories registered after this one.
 */
package com.pelraria.lib.retrofit2.converter.json;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter for the encrypted channel: a {@code @Body} (a parameter map or any bean) goes out as
 * JSON text, and a response declared as String comes back as the raw body text (already decrypted
 * by CryptoInterceptor).
 */
public final class RawConverterFactory extends Converter.Factory {

    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");

    private final Gson gson;

    private RawConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static RawConverterFactory create() {
        return new RawConverterFactory(new Gson());
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The type is ignored, so this factory claims every @Body parameter; a factory meant to
        // serialize bodies differently must be registered before it.
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                return RequestBody.create(JSON, gson.toJson(value));
            }
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit that this factory does not handle the type, so Retrofit
        // asks the next one.
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws IOException {
                try {
                    return value.string();
                } finally {
                    // Closing in finally releases the body even when reading it fails.
                    value.close();
                }
            }
        };
    }
}
