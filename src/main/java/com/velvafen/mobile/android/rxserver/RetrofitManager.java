/*
 * Caches one network adapter per service interface for two client stacks: Retrofit 2 with RxJava 2
 * call adapters, and the older Retrofit 1 RestAdapter. Each getter looks the service up by its
 * simple name; on a miss it builds an adapter with the base URL from BaseHostUrl.createBaseUrl for
 * that service, stores it and returns it. Both maps live in the nested Instance class, so they are
 * created when Instance is first used.
 */
package com.velvafen.mobile.android.rxserver;

import app.net.subscriber.JsonConverterFactory;
import com.jakewharton.retrofit.Ok3Client;
import com.velvafen.mobile.android.di.BaseHostUrl;
import com.velvafen.mobile.android.di.app.OkHttpClientProviderModule;
import com.velvafen.mobile.android.http.DadaHttpClient;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.http.RetrofitJsonConverter;
import com.pelbeza.commons.tools.DevUtil;

import java.util.concurrent.ConcurrentHashMap;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {

  public static Retrofit getInstance(Class service) {
    return Instance.getRetrofit(service);
  }

  public static RestAdapter getRestAdapter(Class service) {
    return Instance.getRestAdapter(service);
  }

  private static class Instance {

    /**
     * Keys are simple class names, so interfaces in different packages that share a simple name
     * map to one entry and reuse the adapter built first.
     */
    static ConcurrentHashMap<String, Retrofit> concurrentMap = new ConcurrentHashMap<>();

    static ConcurrentHashMap<String, RestAdapter> concurrentMapAdapter = new ConcurrentHashMap<>();

    private static Retrofit getRetrofit(Class service) {
      String key = service.getSimpleName();
      if (concurrentMap.containsKey(key)) {
        return concurrentMap.get(key);
      } else {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BaseHostUrl.createBaseUrl(service));
        // The Retrofit 2 stack uses the client OkHttpClientProviderModule returns for argument 2,
        // while the RestAdapter stack below asks for argument 0.
        builder.client(OkHttpClientProviderModule.getHttpClient(2));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(JsonConverterFactory.create());

        Retrofit retrofit2 = builder.build();
        concurrentMap.put(key, retrofit2);
        return retrofit2;
      }
    }

    private static RestAdapter getRestAdapter(Class service) {
      String key = service.getSimpleName();
      if (concurrentMapAdapter.containsKey(key)) {

        return concurrentMapAdapter.get(key);
      } else {
        RestAdapter.Builder builder = new RestAdapter.Builder();
        // HttpInterceptor.INSTANCE acts as error handler, request interceptor and profiler for
        // this adapter; full request and response logging is on only in debug builds.
        builder.setEndpoint(BaseHostUrl.createBaseUrl(service))
            .setConverter(new RetrofitJsonConverter())
            .setErrorHandler(HttpInterceptor.INSTANCE)
            .setRequestInterceptor(HttpInterceptor.INSTANCE)
            .setProfiler(HttpInterceptor.INSTANCE)
            .setLog(new AndroidLog("RetrofitApi"))
            .setLogLevel(DevUtil.isDebug() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE);
        // The OkHttp client is wrapped first in Ok3Client and then in DadaHttpClient before it is
        // set as the adapter's client.
        builder.setClient(new DadaHttpClient(new Ok3Client(
            OkHttpClientProviderModule.getHttpClient(0))));
        RestAdapter restAdapter = builder.build();
        concurrentMapAdapter.put(key, restAdapter);
        return restAdapter;
      }
    }
  }
}
