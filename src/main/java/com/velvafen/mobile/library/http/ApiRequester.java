package com.velvafen.mobile.library.http;

import com.pelbeza.commons.tools.DevUtil;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import web.urls.DadaApi;

/**
 * The older version's client for the common v1.0 calls (CommonRestClientV1_0, the version check), on the
 * app's API host; made once, on first use, as ApiClient makes its own.
 */
public class ApiRequester {
    private static CommonRestClientV1_0 apiService;

    public static synchronized CommonRestClientV1_0 getApiService() {
        if (apiService == null) {
            apiService = new RestAdapter.Builder()
                    .setEndpoint(DadaApi.getApiHost())
                    .setConverter(new RetrofitJsonConverter())
                    .setErrorHandler(HttpInterceptor.INSTANCE)
                    .setRequestInterceptor(HttpInterceptor.INSTANCE)
                    .setProfiler(HttpInterceptor.INSTANCE)
                    .setLog(new AndroidLog("Retrofit-api"))
                    .setLogLevel(DevUtil.isDebug() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                    .build().create(CommonRestClientV1_0.class);
        }
        return apiService;
    }

    /** Drops the client, so the next use makes it on the host set then (the debug host switch). */
    public static synchronized void reset() {
        apiService = null;
    }
}
