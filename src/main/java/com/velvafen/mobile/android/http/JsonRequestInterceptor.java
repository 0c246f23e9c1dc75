/*
 * Sets the Content-Type header of every request to application/json before passing it down the
 * OkHttp chain.
 */
package com.velvafen.mobile.android.http;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 将请求的Content-Type设置为application/json
 *
 */
class JsonRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // set replaces an existing Content-Type value instead of adding a second header.
        Headers mHeaders = request.headers().newBuilder().set("Content-Type", "application/json").build();

        Request newRequest = request.newBuilder().headers(mHeaders).build();

        return chain.proceed(newRequest);
    }
}
