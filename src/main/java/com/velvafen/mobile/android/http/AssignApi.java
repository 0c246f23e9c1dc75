/*
 * Lazily builds one Retrofit AssignRestClient and caches it in a static field until setOnline
 * discards it, so the next client() call rebuilds against the host chosen at that moment. Release
 * builds, or a forced online switch, target API_HOST_ONLINE; debug builds read their host from a
 * separate preference key. A transport passed to setOkHttpClient reaches only clients built
 * afterwards, and only in debug builds.
 */
package com.velvafen.mobile.android.http;

import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.http.RetrofitJsonConverter;
import com.velvafen.mobile.library.utils.DebugUtil;
import com.pelbeza.commons.tools.DevUtil;

import retrofit.RestAdapter;
import retrofit.RestAdapter.Builder;
import retrofit.RestAdapter.LogLevel;
import retrofit.android.AndroidLog;
import retrofit.client.Client;

public class AssignApi
{
    private final static String API_HOST_ONLINE = "https://api.courier.example";
    private final static String API_HOST_DEV = "http://taskpool.dev.courier.example";
    private final static String apiHost = API_HOST_DEV;

    /**
     * Preference key for the debug host override, distinct from the key DadaApi reads; if absent,
     * API_HOST_DEV is used.
     */
    private static String DEV_API_HOST = "assign_dev_api_host";
    private static AssignRestClient restClient;
    private static boolean switchToOnline = false;
    private static Client okHttpClient;

    public static void setOkHttpClient(Client client) {
        okHttpClient = client;
    }

    private static void setOk3Client(RestAdapter.Builder builder){

        if (okHttpClient != null) {
            builder.setClient(okHttpClient);
        }
    }

    public static boolean isOnline() {
        return API_HOST_ONLINE.equals(getApiHost());
    }

    public static void setOnline(boolean isOnline) {
        switchToOnline = isOnline;
        // Dropping the cache is what makes the switch take effect; a client already built keeps
        // its old endpoint.
        clear();
    }

    private static void clear() {
        restClient = null;
    }

    private static String getApiHost() {
        if (switchToOnline || !DevUtil.isDebug())
            return API_HOST_ONLINE;
        else
            return DebugUtil.apiPreferences.getString(DEV_API_HOST, API_HOST_DEV);
    }

    public static AssignRestClient client() {
        boolean useOk3 = DevUtil.isDebug();

        if (restClient == null) {
            Builder builder = new Builder();
            builder.setEndpoint(getApiHost())
                    .setConverter(new RetrofitJsonConverter())
                    .setErrorHandler(HttpInterceptor.INSTANCE)
                    .setRequestInterceptor(HttpInterceptor.INSTANCE).setProfiler(HttpInterceptor.INSTANCE)
                    .setLog(new AndroidLog("Retrofit-assign"))
                    .setLogLevel(DevUtil.isDebug() ? LogLevel.FULL : LogLevel.NONE);
            // Release builds skip this and use Retrofit's default client even if one was injected.
            if (useOk3)
                setOk3Client(builder);

            restClient = builder.build().create(AssignRestClient.class);
        }

        return restClient;
    }
}
