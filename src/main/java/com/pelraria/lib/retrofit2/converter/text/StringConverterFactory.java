/*
 * Passes both request and response conversion straight to Retrofit's scalars converter factory,
 * which handles String, the primitive types and their boxed forms.
 */
package com.pelraria.lib.retrofit2.converter.text;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Plain-text converter: String (and the other scalars) as text/plain bodies, String responses as
 * the body text. Delegates to Retrofit's scalars converter.
 */
public class StringConverterFactory extends Converter.Factory {

    /**
     * One delegate instance serves every call.
     */
    private final Converter.Factory scalars = ScalarsConverterFactory.create();

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // For any other type the scalars factory returns null, so Retrofit moves on to the next
        // registered factory.
        return scalars.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return scalars.responseBodyConverter(type, annotations, retrofit);
    }
}
