/*
 * Turns API interface classes into working HTTP clients and exposes service implementations under
 * their interface types. Classic clients go through a Retrofit 1 RestAdapter whose base URL is
 * chosen per interface class. One HttpInterceptor instance serves as their error handler, request
 * interceptor and profiler. PushClientV1_0 takes the same path with a separate base URL, while the
 * New clients use Retrofit 2 with an RxJava 2 call adapter. Each provide method is a one-line
 * delegate called by the factory classes in this package, and every call builds a fresh adapter
 * around the OkHttpClient passed in.
 */
package com.velvafen.mobile.android.di.activity;

import com.jakewharton.retrofit.Ok3Client;
import com.velvafen.mobile.android.di.BaseHostUrl;
import com.velvafen.mobile.android.http.DadaHttpClient;
import com.velvafen.mobile.android.http.PushClientV1_0;
import com.velvafen.mobile.android.http.RestClientV1_0;
import com.velvafen.mobile.android.http.RestClientV1_0New;
import com.velvafen.mobile.android.http.RestClientV2_0;
import com.velvafen.mobile.android.http.RestClientV2_0New;
import com.velvafen.mobile.android.http.RestClientV2_1;
import com.velvafen.mobile.android.http.RestClientV3_0;
import com.velvafen.mobile.android.http.RestClientV3_0New;
import com.velvafen.mobile.android.http.RestClientV4_0;
import com.velvafen.mobile.android.http.RestClientV5_0;
import app.net.subscriber.JsonConverterFactory;
import com.velvafen.mobile.android.server.DadaApiV1Service;
import com.velvafen.mobile.android.server.DadaApiV2Service;
import com.velvafen.mobile.android.server.DadaApiV2_1Service;
import com.velvafen.mobile.android.server.DadaApiV3Service;
import com.velvafen.mobile.android.server.DadaApiV4Service;
import com.velvafen.mobile.android.server.DadaApiV5Service;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV2_1;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.server.IDadaApiV4;
import com.velvafen.mobile.android.server.IDadaApiV5;
import com.velvafen.mobile.android.server.IServerApiV1;
import com.velvafen.mobile.android.server.ServerApiV1Service;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.http.RetrofitJsonConverter;
import com.pelbeza.commons.tools.DevUtil;

import okhttp3.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiProvideModule {

    /**
     * The endpoint comes from BaseHostUrl.createBaseUrl(clazz), so which host a client talks to
     * depends on the interface class passed in.
     */
    private <T> T createApi(OkHttpClient okHttpClient, Class<T> clazz) {
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint(BaseHostUrl.createBaseUrl(clazz))
                .setConverter(new RetrofitJsonConverter())
                .setErrorHandler(HttpInterceptor.INSTANCE)
                .setRequestInterceptor(HttpInterceptor.INSTANCE)
                .setProfiler(HttpInterceptor.INSTANCE)
                .setLog(new AndroidLog("RetrofitApi"))
                .setLogLevel(DevUtil.isDebug() ? RestAdapter.LogLevel.FULL
                        : RestAdapter.LogLevel.NONE);
        // Retrofit 1 cannot use an OkHttp 3 client directly, so Ok3Client adapts it and the result
        // is wrapped once more; the OkHttpClient's own interceptors and timeouts still apply to
        // these calls.
        builder.setClient(new DadaHttpClient(new Ok3Client(okHttpClient)));
        return builder.build().create(clazz);
    }

    /**
     * Mirrors createApi apart from createBaseServiceUrl and the serviceApi log tag, so a change to
     * the shared setup must be made in both methods.
     */
    private <T> T createServiceApi(OkHttpClient okHttpClient, Class<T> clazz) {
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint(BaseHostUrl.createBaseServiceUrl(clazz))
                .setConverter(new RetrofitJsonConverter())
                .setErrorHandler(HttpInterceptor.INSTANCE)
                .setRequestInterceptor(HttpInterceptor.INSTANCE)
                .setProfiler(HttpInterceptor.INSTANCE)
                .setLog(new AndroidLog("serviceApi"))
                .setLogLevel(DevUtil.isDebug() ? RestAdapter.LogLevel.FULL
                        : RestAdapter.LogLevel.NONE);
        builder.setClient(new DadaHttpClient(new Ok3Client(okHttpClient)));
        return builder.build().create(clazz);
    }

    /**
     * Retrofit 2 path: the OkHttpClient is used unwrapped, with no HttpInterceptor and no log
     * level, and the RxJava 2 adapter lets interface methods return RxJava types. Retrofit 2
     * rejects a base URL whose path does not end in a slash, so build() throws if createBaseUrl
     * returns one.
     */
    private <T> T createNewApi(OkHttpClient okHttpClient, Class<T> clazz) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(BaseHostUrl.createBaseUrl(clazz))
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }

    /**
     * Each client method below hands its interface class to createApi, so every call returns a new
     * proxy rather than a cached one.
     */
    RestClientV3_0 provideRestClientV3(OkHttpClient okHttpClient) {
        return createApi(okHttpClient, RestClientV3_0.class);
    }

    RestClientV1_0 provideRestClientV1(OkHttpClient okHttpClient) {
        return createApi(okHttpClient, RestClientV1_0.class);
    }

    RestClientV2_0 provideRestClientV2(OkHttpClient okHttpClient) {
        return createApi(okHttpClient, RestClientV2_0.class);
    }

    RestClientV2_1 provideRestClientV2_1(OkHttpClient okHttpClient) {
        return createApi(okHttpClient, RestClientV2_1.class);
    }

    RestClientV4_0 provideRestClientV4(OkHttpClient okHttpClient) {
        return createApi(okHttpClient, RestClientV4_0.class);
    }

    RestClientV5_0 provideRestClientV5(OkHttpClient okHttpClient) {
        return createApi(okHttpClient, RestClientV5_0.class);
    }

    PushClientV1_0 provideServiceClientV1(OkHttpClient okHttpClient) {
        return createServiceApi(okHttpClient, PushClientV1_0.class);
    }

    /**
     * These three clients skip the interceptor and debug logging that createApi sets up.
     */
    RestClientV3_0New provideRestClientNewV3(OkHttpClient okHttpClient) {
        return createNewApi(okHttpClient, RestClientV3_0New.class);
    }

    RestClientV2_0New provideRestClientNewV2(OkHttpClient okHttpClient) {
        return createNewApi(okHttpClient, RestClientV2_0New.class);
    }

    RestClientV1_0New provideRestClientNewV1(OkHttpClient okHttpClient) {
        return createNewApi(okHttpClient, RestClientV1_0New.class);
    }


    /**
     * The server methods only upcast: the concrete service arrives already constructed and is
     * returned unchanged, so its lifetime is decided by whoever supplies it.
     */
    IDadaApiV3 provideApiV3Server(DadaApiV3Service server) {
        return server;
    }

    IDadaApiV1 provideApiV1Server(DadaApiV1Service server) {
        return server;
    }

    IDadaApiV2 provideApiV2Server(DadaApiV2Service server) {
        return server;
    }

    IDadaApiV2_1 provideApiV2_1Server(DadaApiV2_1Service server) {
        return server;
    }

    IDadaApiV4 provideApiV4Server(DadaApiV4Service server) {
        return server;
    }

    IDadaApiV5 provideApiV5Server(DadaApiV5Service server) {
        return server;
    }

    IServerApiV1 provideServerApiV1Server(ServerApiV1Service server) {
        return server;
    }

}
