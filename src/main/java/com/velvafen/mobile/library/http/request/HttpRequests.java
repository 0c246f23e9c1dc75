package com.velvafen.mobile.library.http.request;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain HTTP requests to a full URL outside the API envelope (the verify banner's GET callbacks).
 */
public class HttpRequests {
    private static final OkHttpClient client = new OkHttpClient();

    public static void get(String url, Map<String, String> headers, final HttpRequestCallback callback) {
        Request request = new Request.Builder().url(url).headers(Headers.of(headers)).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail(new HttpRequestError(0, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onFail(new HttpRequestError(response.code(), response.message()));
                    return;
                }
                String body = response.body() != null ? response.body().string() : "";
                callback.onSuccess(response, body, response.headers().toMultimap());
            }
        });
    }
}
