package com.velvafen.app.monitor.http.api;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Wraps a failed OkHttp call, either a transport exception or a non-successful response, and
 * derives the URL, status code and message from whichever is present.
 */
public final class OkhttpError extends RuntimeException {

    private final Call call;
    private final Response response;
    private final boolean isNetworkError;



    public OkhttpError(Call call, Response response) {
        this(call, response, null);
    }

    public OkhttpError(Call call, Throwable throwable) {
        this(call, null, throwable);
    }

    public OkhttpError(Call call, Response response, Throwable throwable) {
        super(throwable);
        this.call = call;

        this.response = response;
        // Only an IOException cause marks a network error; the response-only constructor passes a
        // null cause, so such an error is never a network error.
        isNetworkError = throwable instanceof IOException;

    }

    /** url 地址. */
    public String getUrl() {
        return call == null ? "" : call.request().url().toString();
    }

    public Response getResponse() { return response;}

    /** 如果不是网络错误，则返回Http状态码，否则返回 -1 */
    public int getHttpCode() {
        return isNetworkError || response == null ? -1 : response.code();
    }

    /** 获取请求返回的错误提示，若无返回空字符串 */
    public String getErrorMsg() {
        if (isNetworkError) {
            return "网络异常，请稍后再试！";
        }

        // For HTTP errors the response's reason phrase is returned, for example 'Not Found' for a
        // 404.
        return response != null && response.message() != null ? response.message() : "";
    }
}
