/*
 * Interceptor in the OkHttp chain that tests each request's full URL against the
 * DadaApi.API_IMDADA_CN_IP prefix; a matching request gets its Host header replaced before it
 * proceeds, and any other request proceeds unchanged.
 */
package com.velvafen.mobile.android.http;

import com.pelbeza.commons.tools.DevUtil;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpDnsInterceptor implements Interceptor {
    private static final String TAG = "HttpDnsInterceptor";
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        String domain = originRequest.url().host();
        String url = originRequest.url().toString();
        DevUtil.d(TAG, url);
        // The test is a plain string prefix on the whole URL text, so the scheme and any port in
        // the constant must match the request exactly.
        boolean isIpHost = url.startsWith(DadaApi.API_IMDADA_CN_IP);
        DevUtil.d(TAG, "isIpHost[" + isIpHost + "]");
        if (isIpHost) {
            // requests sent to the raw IP still need the original Host header
            Headers headers = originRequest.headers().newBuilder()
                    .set("Host", "api.courier.example").build();
            Request request = originRequest.newBuilder()
                    .headers(headers).build();
            return chain.proceed(request);
        } else {
            return chain.proceed(originRequest);
        }
    }
}
