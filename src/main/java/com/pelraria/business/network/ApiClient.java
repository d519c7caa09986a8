/*
 * Builds three Retrofit instances once, when the class loads, and hands out service proxies from
 * them. The instances share one base URL and differ by response converter and HTTP client. Both
 * OkHttp clients use 15-second connect and read timeouts; the second also runs CryptoInterceptor,
 * and only the raw instance uses it. When AppEnv.isEnabled() is true, both clients also log full
 * bodies and feed Stetho, which is first initialized with the app context.
 */
package com.pelraria.business.network;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.pelraria.business.AppEnv;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import com.pelraria.lib.retrofit2.converter.json.RawConverterFactory;
import com.pelraria.lib.retrofit2.converter.text.StringConverterFactory;
import com.pelraria.lib.retrofit2.interceptor.CryptoInterceptor;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApiClient {

    private static final Retrofit gsonRetrofit;
    private static final Retrofit stringRetrofit;
    private static final Retrofit rawRetrofit;
    private static final Map<Integer, Retrofit> retrofitCache = new ConcurrentHashMap<>();
    private static final Map<Integer, Retrofit> retrofitCacheAlt = new ConcurrentHashMap<>();

    static {
        // Only these two clients exist, and every Retrofit instance below takes one of them. A
        // change to timeouts or interceptors here therefore reaches every service created from the
        // instances that use that client.
        OkHttpClient okHttpClient;
        OkHttpClient okHttpClientAlt;
        if (AppEnv.isEnabled()) {
            Stetho.initializeWithDefaults(AppEnv.getContext());
            // At BODY level the log holds headers and complete bodies, including the token header
            // that ApiService methods send.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .readTimeout(15000L, TimeUnit.MILLISECONDS).build();

            okHttpClientAlt = new OkHttpClient.Builder()
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(new CryptoInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .readTimeout(15000L, TimeUnit.MILLISECONDS).build();
        } else {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .readTimeout(15000L, TimeUnit.MILLISECONDS).build();
            
            okHttpClientAlt = new OkHttpClient.Builder()
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(new CryptoInterceptor())
                    .readTimeout(15000L, TimeUnit.MILLISECONDS).build();
        }
                            
        // A relative @Url in ApiService resolves against this base, and an absolute one replaces
        // it. The RxJava adapter is what lets ApiService methods return rx.Observable.
        gsonRetrofit = new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        stringRetrofit = new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .client(okHttpClient)
                .addConverterFactory(new StringConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        // rawRetrofit使用带 CryptoInterceptor 的 okHttpClientAlt
        rawRetrofit = new Retrofit.Builder()
                .baseUrl("https://app-server.example/")
                .client(okHttpClientAlt)
                .addConverterFactory(RawConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }


    /**
     * Each call returns a new proxy. Methods declared with ResponseBody still get the unconverted
     * body, because Retrofit handles that type before any added converter.
     */
    public static <S> S createGsonService(Class<S> serviceClass) {
        return gsonRetrofit.create(serviceClass);
    }

    public static <S> S createStringService(Class<S> serviceClass) {
        return stringRetrofit.create(serviceClass);
    }

    public static <S> S createRawService(Class<S> serviceClass) {
        return rawRetrofit.create(serviceClass);
    }
}
