/* Stand-in for Facebook Stetho's OkHttp 3 interceptor: no effect, the request passes through. */
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Only proceeds; Stetho's interceptor also reports each exchange to DevTools.
 */
public class StethoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
