/*
 * An OkHttp interceptor that rewrites an outgoing request to the URI built by ColorUriBuilder,
 * adds any entries left in headersColor as headers, and forwards it. When the JdgConfig switch is
 * on, requests to the six listed hosts bypass this entirely. The payload passed to the builder
 * depends on the method and content. A JSON POST or PUT in request mode 1 uses the whole body.
 * Other POSTs use the whole body or a decoded "body" parameter. A GET uses the query_body header
 * or the query's "body" parameter, and other methods use the raw body. Every forwarded request
 * except the bypassed ones has the query_body header removed, even when no rewrite happens.
 */
package com.weltetia.common.utils;

import android.text.TextUtils;

import com.velvafen.basic.module.applog.v3.AppLogSender;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import app.util3.EventParams;
import lib.gateway.color.request.uri.ColorUriBuilder;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class JDGColorInterceptor implements Interceptor {
    /**
     * This header lets a caller carry a URL-encoded GET payload. It is read in the GET branch and
     * stripped before forwarding on every path except the host bypass.
     */
    public static final String QUERY_BODY = "query_body";
    public static final String API_HOST_LOG_ONLINE = "collector.example";
    public static final String API_HOST_LOG_DEV = "collector-dev.example";
    public static final String API_HOST_LOG_QA = "collector-qa.example";
    public static final String API_HOST_LOG_UAT = "collector-uat.example";
    public static final String API_ASR_TTS_DEBUG = "speech-debug.example";
    public static final String API_ASR_TTS_ONLINE = "speech.example";

    /**
     * Returns true only on an exact, case-sensitive match with one of the six host constants. A
     * null or empty host gives false.
     */
    private boolean filterHost(String host){
        if(TextUtils.isEmpty(host)){
            return false;
        }
        return (API_HOST_LOG_ONLINE.equals(host) || API_HOST_LOG_DEV.equals(host) || API_HOST_LOG_QA.equals(host)
                || API_HOST_LOG_UAT.equals(host)
                || API_ASR_TTS_DEBUG.equals(host) || API_ASR_TTS_ONLINE.equals(host));
    }


    /**
     * Scans an &-separated string for the first pair whose key is exactly "body" and returns its
     * URL-decoded value. It returns null for empty input or when no such pair exists. Splitting
     * with limit 2 keeps any '=' inside the value, so "a=1&body=x%3Dy" yields "x=y". Pairs without
     * '=' are skipped.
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
     * Keys are exact header names in a plain map, so a repeated header keeps only its last value.
     * Later lookups such as X-API-Request-Mode are also case-sensitive.
     */
    private void initOriginalHeaders(Map<String, String> originalHeaders, Request request) {
        for (int i = 0, count = request.headers().size(); i < count; i++) {
            originalHeaders.put(request.headers().name(i), request.headers().value(i));
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        String host = originRequest.url().host();
        // In the bypass, the request is forwarded untouched, with the query_body header still
        // present.
        if(JdgConfig.INSTANCE.getFilterHostNoJdgSwitch() && filterHost(host)){
            return chain.proceed(originRequest);
        }

        Map<String, String> headersColor = new HashMap<>();
        Map<String, String> originalHeaders = new HashMap<>();
        String userAgent = originRequest.header("User-Agent");
        URI result = null;
        // The body's MediaType is preferred and the Content-Type header is the fallback. The
        // result can be null when neither exists, which is why the JSON test checks emptiness
        // first.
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
        // The whole body is signed. It is read into bytes and the request is rebuilt from those
        // bytes, so the forwarded body does not depend on writing the original body a second time.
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
            // These are POSTs that are not JSON mode 1, including JSON POSTs without the mode
            // header.
            Buffer buffer = new Buffer();
            originRequest.body().writeTo(buffer);
            byte[] body = buffer.readByteArray();
            String getQuery = originRequest.url().uri().getQuery();
            // This is a plain substring test. A query such as "nobody=1" takes the query path,
            // where getUriBody finds no exact "body" key and the request falls back unsigned.
            if (TextUtils.isEmpty(getQuery) || !getQuery.contains("body")) {
                // A form body without the text "body" is signed whole. Otherwise only its decoded
                // "body" parameter is signed, while the original bytes are still sent.
                if (!(new String(body)).contains("body")) {
                    result = ColorUriBuilder.buildPostUri(originRequest.url().uri(), body, userAgent, contentType, headersColor, originalHeaders);
                    originRequest = originRequest.newBuilder()
                            .post(RequestBody.create(originRequest.body().contentType(), body)).build();
                } else {
                    String bodyNew = getUriBody(new String(body));
                    // No exact "body" key was found, so the request is forwarded unsigned with
                    // only query_body removed.
                    if(bodyNew==null){
                        return chain.proceed(originRequest.newBuilder().removeHeader(QUERY_BODY).build());
                    }
                    result = ColorUriBuilder.buildPostUri(originRequest.url().uri(),
                            bodyNew.getBytes(), userAgent, contentType, headersColor, originalHeaders);
                    originRequest = originRequest.newBuilder()
                            .post(RequestBody.create(originRequest.body().contentType(), body)).build();
                }
            } else {
                // The decoded "body" parameter from the query is what gets signed. The POST bytes
                // are resent unchanged.
                String bodyNew = getUriBody(getQuery);
                if(bodyNew==null){
                    return chain.proceed(originRequest.newBuilder().removeHeader(QUERY_BODY).build());
                }
                result = ColorUriBuilder.buildPostUri(originRequest.url().uri(), bodyNew.getBytes(), userAgent,
                        contentType, headersColor, originalHeaders);
                originRequest = originRequest.newBuilder()
                        .post(RequestBody.create(originRequest.body().contentType(), body)).build();
            }
        } else if (originRequest.method().equalsIgnoreCase("get")) {
            // A non-empty query_body header takes priority over the query's "body" parameter.
            String bodyValue = originalHeaders.get(QUERY_BODY);
            String body;
            if(!TextUtils.isEmpty(bodyValue)){
                try {
                    body = URLDecoder.decode(bodyValue, "UTF-8");
                } catch (Throwable throwable) {
                    AppLogSender.sendLogNew(1106383, EventParams.create().put("error",throwable.getMessage()).getParams());
                    originRequest = originRequest.newBuilder().removeHeader(QUERY_BODY).build();
                    return chain.proceed(originRequest);
                }
            }else{
                body = getUriBody(originRequest.url().uri().getQuery());
            }
            // The header is dropped from the map so it is not among the original headers handed to
            // the builder.
            originalHeaders.remove(QUERY_BODY);
            if(body!=null){
                byte[] bytes = body.getBytes();
                if(bytes!=null) {
                    result = ColorUriBuilder.buildRequestUri(originRequest.url().uri(), bytes, userAgent, contentType, headersColor, "get", originalHeaders);
                }else{
                    result = ColorUriBuilder.buildPlainUri(originRequest.url().uri(), userAgent, contentType, headersColor);
                }
            }else{
                // With no payload, the URI comes from buildPlainUri, which uses only the URL, user
                // agent, content type and header map.
                result = ColorUriBuilder.buildPlainUri(originRequest.url().uri(), userAgent, contentType, headersColor);
            }
        } else {
            // This covers every other method, such as PUT outside JSON mode or DELETE. The body is
            // read only when contentLength is positive, so an empty body or an unknown length (-1)
            // passes null to the builder.
            byte body[] = null;
            RequestBody requestBody = originRequest.body();
            if (null != requestBody && requestBody.contentLength() > 0) {
                Buffer buffer = new Buffer();
                originRequest.body().writeTo(buffer);
                body = buffer.readByteArray();
            }
            result = ColorUriBuilder.buildRequestUri(originRequest.url().uri(), body, userAgent, contentType, headersColor, originRequest.method(), originalHeaders);
        }

        // A null URI from the builder means no rewrite; only query_body is removed.
        if (null == result) {
            return chain.proceed(originRequest.newBuilder().removeHeader(QUERY_BODY).build());
        }

        Request.Builder newRequest = originRequest.newBuilder();
        // The round trip through toASCIIString percent-encodes any non-ASCII characters before
        // OkHttp parses the URL.
        newRequest.url(URI.create(result.toASCIIString()).toURL());
        for (Map.Entry<String, String> stringStringEntry : headersColor.entrySet()) {
            // addHeader appends rather than replaces, so a header already on the request with the
            // same name stays alongside the builder's value.
            newRequest.addHeader(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        return chain.proceed(newRequest.removeHeader(QUERY_BODY).build());
    }
}
