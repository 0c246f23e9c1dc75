/*
 * Factory for the app's Retrofit 1 REST clients and the hosts they call. Release builds use the
 * online hosts; debug builds read a base host from the dev_api_host preference, falling back to
 * API_HOST_DEV, and derive service, location, voip and JD hosts from it by equality or substring
 * checks. Several clients are cached in static fields until clear() drops them, while the
 * versioned v1_0 to v4_0 accessors build a fresh client on every call through getRestClient. A
 * transport from setOkHttpClient is applied only in debug builds and only to clients built
 * afterwards.
 */
package com.velvafen.mobile.android.http;

import com.jakewharton.retrofit.Ok3Client;
import com.velvafen.mobile.android.di.BaseHostUrl;
import com.velvafen.mobile.android.di.app.OkHttpClientProviderModule;
import com.velvafen.mobile.library.http.ApiEnvironment;
import web.urls.WebUrls;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.http.RetrofitJsonConverter;
import com.velvafen.mobile.library.utils.DebugUtil;
import com.pelbeza.commons.tools.DevUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.RestAdapter.Builder;
import retrofit.RestAdapter.LogLevel;
import retrofit.android.AndroidLog;
import retrofit.client.Client;

public class DadaApi {

    public final static String API_HOST_ONLINE = "https://api.courier.example";
    public final static String SERVICE_HOST_ONLINE = "http://service.courier.example";
    public final static String SERVICE_HOST_QA = "http://service.qa.courier.example";
    public final static String API_HOST_QA = "http://api.qa.courier.example";
    /**
     * Bare host without a scheme, used only as a substring to recognise the online base host.
     */
    private final static String API_IMDADA_CN = "api.courier.example";
    private final static String JD_DAOJIA = "http://cst.courier.example";
    public final static String JD_DAOJIA_DEV = "http://testcst.dev.courier.example:175";


    /*================新位置系统=================*/
    private final static String NEW_LOCATION_ONLINE = "https://xyz.courier.example";
    private final static String NEW_LOCATION_QA = "http://xyz.qa.courier.example";
    public final static String NEW_LOCATION_DEV = "http://xyz.dev.courier.example";


    /*
     * 以下是各个开发者代表的host
     * */
    public final static String API_HOST_DEV = "http://api.dev.courier.example";
    public final static String API_HOST_JBK = "http://api_dev04.dev.courier.example";
    public final static String API_HOST_MYK = "http://api_dev09.dev.courier.example";
    public final static String API_HOST_ZEN = "http://api_dev18.dev.courier.example";
    public final static String API_HOST_BMD = "http://api_dev01.dev.courier.example";
    public final static String API_HOST_HYD = "http://api_dev02.dev.courier.example";
    public final static String SERVICE_HOST_DEV = "http://service.dev.courier.example";
    public final static String API_HOST_WMM = "http://api_dev13.dev.courier.example";
    public final static String API_HOST_ZC = "http://api_dev17.dev.courier.example";
    public final static String API_HOST_TWW ="http://api_dev11.dev.courier.example";
    public final static String API_HOST_JJ_TEST="http://192.168.65.117:5001";
    public final static String API_HOST_JJ="http://api_dev05.dev.courier.example";
    public final static String API_HOST_ZJH="http://192.168.1.124:5001";
    public final static String API_HOST_XJD="http://api_dev14.dev.courier.example";
    public final static String API_HOST_SBW="http://api_dev10.dev.courier.example";
    public final static String API_HOST_XJK="http://api_dev15.dev.courier.example";
    public final static String API_HOST_MINGMING = "http://api_dev08.dev.courier.example";
    public final static String API_HOST_LLX = "http://api_dev07.dev.courier.example";
    public final static String JD_DADA_DEV="http://api_dev20.dev.courier.example";
    public final static String ZXK = "http://api_dev21.dev.courier.example";
    public final static String API_HOST_TXW="http://api_dev12.dev.courier.example";
    public final static String API_HOST_TXW_LOCAL = "http://192.168.79.226:5001";
    public final static String API_HOST_XX = "http://api_dev16.dev.courier.example";
    public final static String API_HOST_ZLEI="http://api_dev19.dev.courier.example";
    public final static String API_HOST_QA10 = "http://api.qa10.dev.courier.example";
    public final static String API_HOST_HYD2 = "http://api_dev03.dev.courier.example";
    public final static String API_HOST_LIUQIN = "http://api_dev06.dev.courier.example";
    private static JdApi jdApi;
    /**
     * Created during class initialisation from buildHttpClient and shared by every location
     * client; setOkHttpClient does not replace it.
     */
    private static DadaHttpClient ok3Client = new DadaHttpClient(new Ok3Client(buildHttpClient()));

    /**
     * Only clients built after this call pick it up; cached ones keep their transport until
     * clear().
     */
    public static void setOkHttpClient(Client client) {
        okHttpClient = client;
    }

    private static void setOk3Client(RestAdapter.Builder builder){

        if (okHttpClient != null) {
            builder.setClient(okHttpClient);
        }
    }

    private static PushClientV1_0 pushClientV1_0;
    private static PushClientV2_0 pushClientV2_0;
    private static Client okHttpClient;
    private static RestClientJsonV1_0 jsonClientV1_0;
    private static LocationClient locationClient;
    private static RestClientVoip restVoip;
    /**
     * Created on the first location() call and kept across clear(), so rebuilt location clients
     * share the same threads.
     */
    private static ThreadPoolExecutor locationExecutor;

    /**
     * Fallback base host for debug builds when no dev_api_host preference is stored.
     */
    private static final String apiHost = API_HOST_DEV;

    /**
     * True in release builds; in debug builds only when the stored host equals API_HOST_ONLINE
     * exactly, so the same host with a trailing slash counts as not online.
     */
    public static boolean isOnline() {
        return API_HOST_ONLINE.equals(getApiHost());
    }

    private static boolean isQa() {
        return API_HOST_QA.equals(getApiHost());
    }


    /**
     * The registered ApiEnvironment re-reads getApiHost on every call, so WebUrls follows later
     * preference changes, whereas AssignApi receives a one-time copy of isOnline and drops its
     * cached client. Clients cached in this class are not cleared by this method.
     */
    public static void updateApiHost() {
        WebUrls.setEnvironment(new ApiEnvironment() {
            @Override
            public boolean isOnline() {
                return DadaApi.isOnline();
            }

            @Override
            public boolean isQa() {
                return API_HOST_QA.equals(getApiHost());
            }
        });
        AssignApi.setOnline(isOnline());
    }

    /**
     * Example: a debug build with no stored preference returns API_HOST_DEV, for which isOnline
     * and isQa are both false.
     */
    public static String getApiHost() {
        String host;
        if (!DevUtil.isDebug())
            host = API_HOST_ONLINE;
        else
            host = DebugUtil.apiPreferences.getString("dev_api_host", apiHost);
        return host;
    }

    /**
     * Maps by exact equality, so only API_HOST_ONLINE and API_HOST_QA get their own service hosts;
     * any other debug host, including the per-developer and raw IP ones, resolves to
     * SERVICE_HOST_DEV.
     */
    public static String getServiceHost() {
        String host;
        if (!DevUtil.isDebug())
            host = SERVICE_HOST_ONLINE;
        else if (isOnline())
            host = SERVICE_HOST_ONLINE;
        else if (isQa())
            host = SERVICE_HOST_QA;
        else
            host = SERVICE_HOST_DEV;
        return host;
    }

    /**
     * Debug mapping relies on substring checks whose order matters: API_HOST_QA hits the first
     * branch, API_HOST_QA10 misses it and lands on the dev branch, API_HOST_ONLINE reaches the
     * third branch, and a raw IP host matches none and is returned unchanged. location() appends
     * /v1_0 to the result.
     */
    public static String getApiHostLocationNew() {
        String host;
        String originHost;
        if (!DevUtil.isDebug()) {
            host = NEW_LOCATION_ONLINE;
        } else {
            originHost = DebugUtil.apiPreferences.getString("dev_api_host", apiHost);
            if (originHost.contains("qa.courier.example")) {
                host = NEW_LOCATION_QA;
            } else if (originHost.contains("dev")) {
                host = NEW_LOCATION_DEV;
            } else if (originHost.contains(API_IMDADA_CN)) {
                host = NEW_LOCATION_ONLINE;
            } else {
                host = originHost;
            }
        }
        return host;
    }

    /**
     * Uses the same substring ladder as getApiHostLocationNew but yields service hosts, so it can
     * disagree with getServiceHost: a raw IP base host is returned as is here, while
     * getServiceHost maps it to SERVICE_HOST_DEV.
     */
    public static String getVoipHost() {
        String host = "";
        if (DevUtil.isDebug()) {
            String originHost = DebugUtil.apiPreferences.getString("dev_api_host", apiHost);
            if (originHost.contains("qa.courier.example")) {
                host = SERVICE_HOST_QA;
            } else if (originHost.contains("dev")) {
                host = SERVICE_HOST_DEV;
            } else if (originHost.contains(API_IMDADA_CN)) {
                host = SERVICE_HOST_ONLINE;
            } else {
                host = originHost;
            }
        } else {
            host = SERVICE_HOST_ONLINE;
        }
        return host;
    }

    /**
     * Each caching accessor checks its field for null, so the next call rebuilds with the hosts
     * current at that time. The location executor, the shared ok3Client, the injected transport
     * and AssignApi's client are left in place.
     */
    public static void clear() {
        jdApi = null;
        pushClientV1_0 = null;
        pushClientV2_0 = null;
        jsonClientV1_0 = null;
        locationClient = null;
        restVoip = null;
    }

    public static String getApiHostV1_0() {
        return getApiHost() + "/v1_0";
    }

    /**
     * Ignores setOkHttpClient and the build type: every build of this client gets its own OkHttp
     * client carrying JsonRequestInterceptor as a network interceptor.
     */
    public static RestClientJsonV1_0 jsonV1_0() {
        if (jsonClientV1_0 == null) {
            Builder builder = new Builder();
            builder.setEndpoint(getApiHostV1_0())
                    .setConverter(new RetrofitJsonConverter())
                    .setErrorHandler(HttpInterceptor.INSTANCE)
                    .setRequestInterceptor(HttpInterceptor.INSTANCE)
                    .setProfiler(HttpInterceptor.INSTANCE)
                    .setLog(new AndroidLog("Retrofit-pyapi"))
                    .setLogLevel(DevUtil.isDebug() ? LogLevel.FULL : LogLevel.NONE);

            okhttp3.OkHttpClient.Builder okClientBuilder = new okhttp3.OkHttpClient.Builder();
            okClientBuilder.addNetworkInterceptor(new JsonRequestInterceptor());
            Client client = new Ok3Client(okClientBuilder.build());
            builder.setClient(client);

            jsonClientV1_0 = builder.build().create(RestClientJsonV1_0.class);
        }

        return jsonClientV1_0;
    }

    /**
     * Endpoint is the voip host with no version suffix; debug builds use the injected transport
     * when present.
     */
    public static RestClientVoip voip() {
        boolean useOk3 = DevUtil.isDebug();
        if (restVoip == null) {
            Builder builder = new Builder();
            builder.setEndpoint(getVoipHost())
                    .setConverter(new RetrofitJsonConverter())
                    .setErrorHandler(HttpInterceptor.INSTANCE)
                    .setRequestInterceptor(HttpInterceptor.INSTANCE)
                    .setProfiler(HttpInterceptor.INSTANCE)
                    .setLog(new AndroidLog("Retrofit-pyapi"))
                    .setLogLevel(DevUtil.isDebug() ? LogLevel.FULL : LogLevel.NONE);

            if (useOk3)
                setOk3Client(builder);

            restVoip = builder.build().create(RestClientVoip.class);
        }

        return restVoip;
    }

    /**
     * Unlike the other cached clients, this one uses the shared ok3Client in every build and runs
     * requests on a dedicated executor.
     */
    public static LocationClient location() {
        boolean useOk3 = DevUtil.isDebug();
        if (locationClient == null) {
            // Two core threads take work first; further requests queue up to 64, and only a full
            // queue makes the pool grow, to at most 20 threads that idle out after 20 seconds.
            // With 20 busy threads and 64 queued calls, the next submission silently discards the
            // oldest queued one.
            if (locationExecutor == null)
                locationExecutor = new ThreadPoolExecutor(2, 20, 20, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(64), new ThreadPoolExecutor.DiscardOldestPolicy());
            Builder builder = new Builder();
            // The null callback executor passed below makes Retrofit run callbacks on the request
            // thread instead of the Android main thread.
            builder.setEndpoint(getApiHostLocationNew() + "/v1_0")
                    .setConverter(new RetrofitJsonConverter())
                    .setErrorHandler(HttpInterceptor.INSTANCE)
                    .setRequestInterceptor(HttpInterceptor.INSTANCE)
                    .setProfiler(HttpInterceptor.INSTANCE)
                    .setLog(new AndroidLog("Retrofit-pyapi"))
                    .setLogLevel(DevUtil.isDebug() ? LogLevel.FULL : LogLevel.NONE)
                    .setExecutors(locationExecutor, null);

            builder.setClient(ok3Client);

            locationClient = builder.build().create(LocationClient.class);
        }

        return locationClient;
    }

    /**
     * Service-host client for /v1_0; pushClientV2_0 below differs only in the /v2_0 suffix and its
     * cache field.
     */
    public static PushClientV1_0 pushClientV1_0() {
        boolean useOk3 = DevUtil.isDebug();
        if (pushClientV1_0 == null) {
            Builder builder = new Builder();
            builder.setEndpoint(getServiceHost() + "/v1_0")
                    .setConverter(new RetrofitJsonConverter())
                    .setErrorHandler(HttpInterceptor.INSTANCE)
                    .setRequestInterceptor(HttpInterceptor.INSTANCE)
                    .setProfiler(HttpInterceptor.INSTANCE)
                    .setLog(new AndroidLog("Retrofit-pyapi"))
                    .setLogLevel(DevUtil.isDebug() ? LogLevel.FULL : LogLevel.NONE);

            if (useOk3)
                setOk3Client(builder);

            pushClientV1_0 = builder.build().create(PushClientV1_0.class);
        }

        return pushClientV1_0;
    }

    public static PushClientV2_0 pushClientV2_0() {
        boolean useOk3 = DevUtil.isDebug();
        if (pushClientV2_0 == null) {
            Builder builder = new Builder();
            builder.setEndpoint(getServiceHost() + "/v2_0")
                    .setConverter(new RetrofitJsonConverter())
                    .setErrorHandler(HttpInterceptor.INSTANCE)
                    .setRequestInterceptor(HttpInterceptor.INSTANCE)
                    .setProfiler(HttpInterceptor.INSTANCE)
                    .setLog(new AndroidLog("Retrofit-pyapi"))
                    .setLogLevel(DevUtil.isDebug() ? LogLevel.FULL : LogLevel.NONE);

            if (useOk3)
                setOk3Client(builder);

            pushClientV2_0 = builder.build().create(PushClientV2_0.class);
        }

        return pushClientV2_0;
    }

    /**
     * Not cached: each call creates a new RestAdapter and proxy, and clear() has no effect on it;
     * the base URL comes from BaseHostUrl for the interface type.
     */
    public static RestClientV3_0 v3_0() {
        return getRestClient(RestClientV3_0.class, BaseHostUrl.createBaseUrl(RestClientV3_0.class));
    }

    /**
     * Builds an adapter with the shared converter, error handler, interceptor, profiler and
     * logging, logging FULL in debug and NONE in release; nothing is stored, so callers that want
     * reuse must keep the result.
     */
    public static  <T> T getRestClient(Class<T> restClientClass, String host) {
        boolean useOk3 = DevUtil.isDebug();
        Builder restAdapterBuilder = new Builder();

        restAdapterBuilder.setEndpoint(host)
                .setConverter(new RetrofitJsonConverter())
                .setErrorHandler(HttpInterceptor.INSTANCE)
                .setRequestInterceptor(HttpInterceptor.INSTANCE)
                .setProfiler(HttpInterceptor.INSTANCE)
                .setLog(new AndroidLog("Retrofit-pyapi"))
                .setLogLevel(DevUtil.isDebug() ? LogLevel.FULL : LogLevel.NONE);

        if (useOk3)
            setOk3Client(restAdapterBuilder);

        return restAdapterBuilder.build().create(restClientClass);


    }

    /**
     * Any debug host containing qa, API_HOST_QA10 included, maps to the same test host as
     * JD_DAOJIA_DEV; an exact API_HOST_ONLINE maps to the JD_DAOJIA address; every other debug
     * host, such as API_HOST_DEV, also falls to the test host.
     */
    private static String getJdApiHost() {
        String host;
        if (!DevUtil.isDebug()) {
            host = "http://cst.courier.example";
        } else {
            String originHost = DebugUtil.apiPreferences.getString("dev_api_host", apiHost);
            if (originHost.contains("qa")) {
                host = "http://testcst.dev.courier.example:175";
            } else {
                if (API_HOST_ONLINE.equals(originHost)) {
                    host = "http://cst.courier.example";
                } else {
                    host = "http://testcst.dev.courier.example:175";
                }
            }
        }
        return host;
    }

    /**
     * Cached until clear(); logged under its own Retrofit-JD tag.
     */
    public static JdApi jdApi() {
        boolean useOk3 = DevUtil.isDebug();
        if (jdApi == null) {
            Builder builder = new Builder();
            builder.setEndpoint(getJdApiHost())
                    .setConverter(new RetrofitJsonConverter())
                    .setErrorHandler(HttpInterceptor.INSTANCE)
                    .setRequestInterceptor(HttpInterceptor.INSTANCE)
                    .setProfiler(HttpInterceptor.INSTANCE)
                    .setLog(new AndroidLog("Retrofit-JD"))
                    .setLogLevel(DevUtil.isDebug() ? LogLevel.FULL : LogLevel.NONE);

            if (useOk3)
                setOk3Client(builder);

            jdApi = builder.build().create(JdApi.class);
        }

        return jdApi;
    }


    /**
     * Runs during class initialisation through the ok3Client field, so OkHttpClientProviderModule
     * must be usable before DadaApi is first touched.
     */
    public static okhttp3.OkHttpClient buildHttpClient() {
        return OkHttpClientProviderModule.getHttpClient(3);
    }

    public static RestClientV1_0 v1_0() {
        return getRestClient(RestClientV1_0.class, BaseHostUrl.createBaseUrl(RestClientV1_0.class));
    }

    public static RestClientV2_0 v2_0() {
        return getRestClient(RestClientV2_0.class, BaseHostUrl.createBaseUrl(RestClientV2_0.class));
    }

    public static RestClientV4_0 v4_0() {
        return getRestClient(RestClientV4_0.class, BaseHostUrl.createBaseUrl(RestClientV4_0.class));
    }
}
