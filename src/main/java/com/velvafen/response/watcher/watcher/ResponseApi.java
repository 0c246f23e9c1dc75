package com.velvafen.response.watcher.watcher;

import com.velvafen.response.watcher.http.api.MetricsClient;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The metrics upload client; the host follows the online switch.
 */
public class ResponseApi {
    private static final String HOST_ONLINE = "https://log.monitor.example/";
    private static final String HOST_DEV = "http://log.dev.monitor.example/";
    private static Interceptor headerInterceptor;
    private static boolean online;
    private static MetricsClient clientApi;

    public static void setHeaderInterceptor(Interceptor interceptor) {
        headerInterceptor = interceptor;
        clientApi = null;
    }

    public static void setOnline(boolean isOnline) {
        online = isOnline;
        clientApi = null;
    }

    public static boolean isOnline() {
        return online;
    }

    public static synchronized MetricsClient getClientApi() {
        if (clientApi == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (headerInterceptor != null) {
                builder.addInterceptor(headerInterceptor);
            }
            clientApi = new Retrofit.Builder().baseUrl(online ? HOST_ONLINE : HOST_DEV).client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create()).build().create(MetricsClient.class);
        }
        return clientApi;
    }
}
