/*
 * Process-wide statics shared by all clients: the application context, an optional global
 * ToolkitConfig that seeds new builders, a lazily made logger and one OkHttpClient reused for
 * every request.
 */
package http.toolkit;

import android.app.Application;
import android.content.Context;

import com.weltetia.sdk.baseinfo.BaseInfo;

import k.o.b.log.LightLogger;
import http.request.HttpClient;

import okhttp3.OkHttpClient;

/**
 * HTTP 基础配置
 */
public class HttpToolkit {

    public static ToolkitConfig config;
    public static Application application;

    public static void initBaseInfo(LightLogger log) {
        // Initialises BaseInfo from the stored application only when it is not initialised yet, so
        // repeated newRequest calls do the work once.
        if (!BaseInfo.isInitialized()) {
            log.error("init BaseInfo by LightHttpToolkit");
            BaseInfo.init(getContext());
        }
    }

    public static ToolkitConfig getConfig() {
        return config;
    }

    public static Context getContext() {

        return application;
    }
    public static LightLogger logger;
    public static OkHttpClient client;

    public static LightLogger getLogger() {
        if (logger == null) {
            logger = new LightLogger(false);
        }
        return logger;
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpToolkit.class) {
                if (client == null) {
                    // Connection-failure retries are off, so a failed connection surfaces as an
                    // IOException instead of being retried by OkHttp.
                    client = new OkHttpClient.Builder()
                            .retryOnConnectionFailure(false)
                            .build();
                }
            }
        }
        return client;
    }

    public static HttpClient.Builder newRequestBuilder() {
        return new HttpClient.Builder();
    }


}
