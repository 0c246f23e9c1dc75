/*
 * Builds OkHttpClient instances that all start from one shared base client and then differ by a
 * type code. The first call builds and keeps the base client; later calls copy its settings
 * through newBuilder. The three provide methods map to types 0, 1 and 2, and every call returns a
 * newly built client.
 */
package com.velvafen.mobile.android.di.app;

import com.velvafen.mobile.android.http.DadaDns;
import com.velvafen.mobile.android.http.DadaIpInterceptor;
import com.velvafen.mobile.android.rxserver.HeaderInterceptor;
import com.velvafen.mobile.library.network.DebounceInterceptor;
import com.velvafen.mobile.library.network.RequestInterceptor;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.pelbeza.commons.mock.MockInterfaceInterceptor;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientProviderModule {
    /**
     * The base client is set once, on the first getHttpClient call, and every later client is
     * derived from it.
     */
    static OkHttpClient okHttpClient;
    /**
     * Static and shared across calls; getHttpClient is synchronized so concurrent calls do not
     * overwrite each other's builder.
     */
    static OkHttpClient.Builder builder;

    OkHttpClient provideHttpClient() {
        return getHttpClient(0);
    }

    OkHttpClient provideHttpClientV5() {
        return getHttpClient(1);
    }

    OkHttpClient provideHttpClientNew() {
        return getHttpClient(2);
    }

    /**
     * Synchronized on the class, so the first-call setup of okHttpClient happens once even with
     * concurrent callers.
     */
    public static synchronized OkHttpClient getHttpClient(int type) {
        if (okHttpClient != null) {
            builder = okHttpClient.newBuilder();
        } else {
            builder = new OkHttpClient.Builder();
            // Debounce is on unless the config returns a value other than 1; the default passed is
            // 1.
            if (ConfigUtil.getIntParamValue("need_debounce", 1) == 1)
                builder.addInterceptor(new DebounceInterceptor());
            builder.connectTimeout(5, TimeUnit.SECONDS);
            builder.writeTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);
            // On this first path, builder still holds the base settings, so the type-specific
            // additions below go onto it and are built into a second client, while the stored base
            // stays without them.
            okHttpClient = builder.build();
        }

        switch (type) {
            case 0:
                builder.dns(new DadaDns());
                builder.addNetworkInterceptor(new DadaIpInterceptor());
                break;
            case 1:
                long timeout = 3;
                try {
                    // A value Long.valueOf cannot parse leaves the 3-second default. For example,
                    // "5" sets connect, write and read timeouts to 5 seconds each, replacing the
                    // base 5/10/10.
                    timeout = Long.valueOf(ConfigUtil.getParamValue("refresh_overTime_seconds", "3"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                builder.connectTimeout(timeout, TimeUnit.SECONDS)
                        .writeTimeout(timeout, TimeUnit.SECONDS)
                        .readTimeout(timeout, TimeUnit.SECONDS);
                builder.dns(new DadaDns());
                builder.addInterceptor(new RequestInterceptor());
                builder.addNetworkInterceptor(new DadaIpInterceptor());
                break;
            case 2:
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                // Bodies are logged only when DevUtil.isDebug() is true; otherwise the interceptor
                // is installed with logging off.
                logging.setLevel(DevUtil.isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
                // okhttp3 添加自定义 DNS 只需要一行代码即可
                builder.dns(new DadaDns());
                // Both the can_mock preference and debug mode are required, so with debug off the
                // mock interceptor is never added.
                if (SharedPreferencesHelper.getDefaultInstance().getBoolean("can_mock", false) && DevUtil.isDebug()) {
                    builder.addInterceptor(new MockInterfaceInterceptor.FileModeBuilder(Container.getContext()).build());
                }
                // Application interceptors run in the order they are added, so the logger sees the
                // request after the header interceptor has handled it.
                builder.addInterceptor(new HeaderInterceptor())
                        .addInterceptor(logging);
                break;
            case 3:
                builder.addNetworkInterceptor(new RequestInterceptor());

                break;

            default:
                break;
        }
        // Clients built with newBuilder share the base client's connection pool and dispatcher.
        return builder.build();
    }
}
