/*
 * OkHttp interceptor that swaps each response body for a ProgressResponseBody, so the listener
 * hears about bytes as the caller reads them. Status and headers pass through unchanged.
 */
package com.welrivex.shop.https.download;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class ProgressInterceptor implements Interceptor {
    private ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Response originalResp = chain.proceed(chain.request());
        return originalResp.newBuilder().body(new ProgressResponseBody(originalResp.body(),
                listener)).build();
    }
}
