/**
 * Stand-in for the HTTP client of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: GET requests
 * with query parameters, on OkHttp, answered on OkHttp's threads; requests can be cancelled by their tag.
 */
package jd.jszt.jimcommonsdk.http;

import java.io.IOException;
import java.util.Map;

import jd.jszt.jimcommonsdk.http.callback.HttpStringCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpProxy {
    private static final HttpProxy INSTANCE = new HttpProxy();

    private final OkHttpClient mClient = new OkHttpClient();

    public static HttpProxy instance() {
        return INSTANCE;
    }

    public void requestGet(HttpRequestParam param, final HttpStringCallback callback) {
        HttpUrl url = param.getUrl() == null ? null : HttpUrl.parse(param.getUrl());
        if (url == null) {
            callback.fail(new IOException("bad url: " + param.getUrl()));
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : param.getParams().entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(builder.build()).tag(param.getTag()).get().build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callback.fail(new IOException("HTTP " + response.code()));
                    } else {
                        callback.success(body.string());
                    }
                } catch (IOException e) {
                    callback.fail(e);
                }
            }
        });
    }

    public void cancelRequest(Object tag) {
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
