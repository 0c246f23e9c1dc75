package com.velvafen.mobile.library.http;

import com.pelbeza.commons.tools.DevUtil;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import web.urls.DadaApi;

/**
 * The older version's client for file signatures and app logs (JavaRestClient), on the app's API
 * host; made once, on first use.
 */
public class ApiClient {
    private static JavaRestClient api;

    public static synchronized JavaRestClient getApi() {
        if (api == null) {
            api = new RestAdapter.Builder()
                    .setEndpoint(DadaApi.getApiHost())
                    .setConverter(new RetrofitJsonConverter())
                    .setErrorHandler(HttpInterceptor.INSTANCE)
                    .setRequestInterceptor(HttpInterceptor.INSTANCE)
                    .setProfiler(HttpInterceptor.INSTANCE)
                    .setLog(new AndroidLog("Retrofit-javaapi"))
                    .setLogLevel(DevUtil.isDebug() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                    .build().create(JavaRestClient.class);
        }
        return api;
    }
}
