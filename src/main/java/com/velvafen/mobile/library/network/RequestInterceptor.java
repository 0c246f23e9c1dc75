package com.velvafen.mobile.library.network;

import com.velvafen.mobile.library.http.HttpInterceptor;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Signs each request with a Verification-Hash of its query (GET) or body (other methods), which
 * the Retrofit 1 request interceptor cannot see.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String hash = request.url().encodedQuery();
        RequestBody body = request.body();
        if (!"GET".equals(request.method()) && body != null) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            MediaType contentType = body.contentType();
            hash = buffer.readString(contentType != null ? contentType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8"));
        }
        return chain.proceed(request.newBuilder()
                .header("Verification-Hash", HttpInterceptor.getVerificationHash(hash == null ? "" : hash)).build());
    }
}
