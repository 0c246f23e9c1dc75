/*
 * An OkHttp interceptor that rewrites each request to a URI from ColorUriBuilder and adds any
 * entries the builder leaves in headersColor as headers. It uses the same per-method payload
 * selection as JDGColorInterceptor, with three differences. There is no host bypass and no
 * query_body header. POSTs look only at the body, never the query, and GETs use only the query's
 * "body" parameter. When no URI is produced, the request is forwarded exactly as received.
 */
package com.weltetia.common.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import lib.gateway.color.request.uri.ColorUriBuilder;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class JDGOK3Interceptor implements Interceptor {
    /**
     * Returns the URL-decoded value of the first pair whose key is exactly "body", or null for
     * empty input or no match. With limit 2, an '=' inside the value is kept, so "body=a%3Db"
     * gives "a=b".
     */
    private String getUriBody(String query) throws UnsupportedEncodingException {
        String body = null;
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        String pars[] = query.split("&");

        for (String par : pars) {
            String[] values = par.split("=", 2);
            if(values.length <1){
                continue;
            }
            if (values.length == 1) {
                continue;
            }
            if ("body".equals(values[0])){
                body = URLDecoder.decode(values[1], "utf-8");
                break;
            }
        }
        return body;
    }

    /**
     * Because this is a plain map, a repeated header keeps only its last value, and keys are
     * case-sensitive.
     */
    private void initOriginalHeaders(Map<String, String> originalHeaders, Request request) {
        for (int i = 0, count = request.headers().size(); i < count; i++) {
            originalHeaders.put(request.headers().name(i), request.headers().value(i));
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Map<String, String> headersColor = new HashMap<>();
        Map<String, String> originalHeaders = new HashMap<>();
        String userAgent = originRequest.header("User-Agent");
        URI result = null;
        // The body's MediaType comes first and the Content-Type header is the fallback, so the
        // value may be null when neither is set.
        String contentType = "";
        RequestBody originalBody = originRequest.body();
        if (null != originalBody) {
            MediaType mediaType = originalBody.contentType();
            if (null != mediaType) {
                contentType = mediaType.toString();
            }
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = originRequest.header("Content-Type");
        }
        initOriginalHeaders(originalHeaders, originRequest);

        // A JSON POST or PUT with X-API-Request-Mode equal to "1" signs the whole body. The
        // request is rebuilt from the bytes already read, so the original body need not be written
        // again.
        if ((originRequest.method().equalsIgnoreCase("post") || originRequest.method().equalsIgnoreCase("put"))
                && !TextUtils.isEmpty(contentType)
                && contentType.toLowerCase().contains("application/json")
                && originalHeaders.containsKey("X-API-Request-Mode")
                && "1".equals(originalHeaders.get("X-API-Request-Mode"))){
            Buffer buffer = new Buffer();
            originRequest.body().writeTo(buffer);
            byte[] body = buffer.readByteArray();
            result = ColorUriBuilder.buildPostUri(originRequest.url().uri(), body, userAgent, contentType, headersColor, originalHeaders);
            originRequest = originRequest.newBuilder()
                    .method(originRequest.method(), RequestBody.create(originRequest.body().contentType(), body)).build();

        } else if (originRequest.method().equalsIgnoreCase("post")) {
            // For the remaining POSTs the body is read into bytes. Unlike JDGColorInterceptor, the
            // query string is not consulted here.
            Buffer buffer = new Buffer();
            originRequest.body().writeTo(buffer);
            byte[] body = buffer.readByteArray();
            // A body without the substring "body" is signed whole. Otherwise only its decoded
            // "body" parameter is signed, and the original bytes are still sent.
            if (!(new String(body)).contains("body")) {
                result = ColorUriBuilder.buildPostUri(originRequest.url().uri(), body, userAgent, contentType, headersColor, originalHeaders);
                originRequest = originRequest.newBuilder()
                        .post(RequestBody.create(originRequest.body().contentType(), body)).build();
            } else {
                String bodyNew = getUriBody(new String(body));
                // No exact "body" key was found, for example with "nobody=1", so the request is
                // forwarded as received.
                if(bodyNew==null){
                  return chain.proceed(originRequest);
                }
                result = ColorUriBuilder.buildPostUri(originRequest.url().uri(),
                        bodyNew.getBytes(), userAgent, contentType, headersColor, originalHeaders);
                originRequest = originRequest.newBuilder()
                        .post(RequestBody.create(originRequest.body().contentType(), body)).build();
            }
        } else if (originRequest.method().equalsIgnoreCase("get")) {
            // A GET signs only the decoded "body" query parameter. Without one, the plain URI form
            // is built.
            String body = getUriBody(originRequest.url().uri().getQuery());
            if(body!=null){
                byte[] bytes = body.getBytes();
                if(bytes!=null) {
                    result = ColorUriBuilder.buildRequestUri(originRequest.url().uri(), bytes, userAgent, contentType, headersColor, "get", originalHeaders);
                }else{
                    result = ColorUriBuilder.buildPlainUri(originRequest.url().uri(), userAgent, contentType, headersColor);
                }
            }else{
                result = ColorUriBuilder.buildPlainUri(originRequest.url().uri(), userAgent, contentType, headersColor);
            }
        } else {
            // For other methods the body is read only when contentLength is positive, so an empty
            // body or an unknown length (-1) passes null.
            byte body[] = null;
            RequestBody requestBody = originRequest.body();
            if (null != requestBody && requestBody.contentLength() > 0) {
                Buffer buffer = new Buffer();
                originRequest.body().writeTo(buffer);
                body = buffer.readByteArray();
            }
            result = ColorUriBuilder.buildRequestUri(originRequest.url().uri(), body, userAgent, contentType, headersColor, originRequest.method(), originalHeaders);
        }

        // A null URI means the builder produced no rewrite, so the request goes out unchanged.
        if (null == result) {
            return chain.proceed(originRequest);
        }
        Request.Builder newRequest = originRequest.newBuilder();
        // toASCIIString percent-encodes any non-ASCII characters before OkHttp parses the URL. The
        // builder's headers are added with addHeader, so a same-named existing header is kept as
        // well.
        newRequest.url(URI.create(result.toASCIIString()).toURL());
        for (Map.Entry<String, String> stringStringEntry : headersColor.entrySet()) {
            newRequest.addHeader(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        return chain.proceed(newRequest.build());
    }
}
