/*
 * Builds a Retrofit RestAdapter for the given host and returns a RestClientIndexDialog proxy on
 * it. HttpInterceptor.INSTANCE serves as error handler, request interceptor and profiler.
 */
package com.velvafen.mobile.android.http;

import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.http.RetrofitJsonConverter;
import com.pelbeza.commons.tools.DevUtil;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;

/**
 * 首页弹窗api配置
 *
 */
public class IndexDialogApi {

    public static RestClientIndexDialog client(String host) {

        RestAdapter.Builder builder = new RestAdapter.Builder();
        // Each call builds a new adapter. Full request and response logging is on only in debug
        // builds, and logging is off otherwise.
        builder.setEndpoint(host)
                .setConverter(new RetrofitJsonConverter())
                .setErrorHandler(HttpInterceptor.INSTANCE)
                .setRequestInterceptor(HttpInterceptor.INSTANCE)
                .setProfiler(HttpInterceptor.INSTANCE)
                .setLog(new AndroidLog("Retrofit-pyapi"))
                .setLogLevel(DevUtil.isDebug() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel
                        .NONE);

        return builder.build().create(RestClientIndexDialog.class);
    }
}
