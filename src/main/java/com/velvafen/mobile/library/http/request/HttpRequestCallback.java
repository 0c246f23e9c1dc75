package com.velvafen.mobile.library.http.request;

import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * The answer of a plain HTTP request made through HttpRequests: the response, its body text and
 * its headers, or the error.
 */
public interface HttpRequestCallback {
    void onSuccess(Response response, String resp, Map<String, List<String>> headerMap);

    void onFail(HttpRequestError error);
}
