/*
 * Wraps one HttpApi so callers can set its config once, read config values back and send metric
 * arrays without handling exceptions themselves. initDaDaHttpConfig must run first: the getters
 * read through HttpApi.getDadaHttpConfig(), which stays null until then, so calling them earlier
 * throws. Posting errors come back as failed response bodies, with code -101 for the blocking call
 * and -102 for the callback one.
 */
package com.velvafen.app.monitor;

import android.util.Log;

import com.velvafen.app.monitor.http.api.DadaHttpConfig;
import com.velvafen.app.monitor.http.api.HttpApi;
import com.velvafen.app.monitor.http.api.MonitorHttpCallback;
import com.velvafen.liblog.base.http.DaDaResponseBody;

import org.json.JSONArray;

public class MonitorNetworkUtil {

    private static final String TAG = "MonitorNetworkUtil";

    private HttpApi httpApi = new HttpApi();


    /**
     * Returns this so the config call can be chained with a post.
     */
    public MonitorNetworkUtil initDaDaHttpConfig(DadaHttpConfig dadaHttpConfig) {
        if (httpApi == null) return null;
        httpApi.initDadaHttpConfig(dadaHttpConfig);
        return this;
    }

    public String getNdevMetricsHost() {
        if (httpApi == null) return null;
        return httpApi.getDadaHttpConfig().getNdevHost();
    }

    public boolean isOnline() {
        if (httpApi == null) return false;

        return httpApi.getDadaHttpConfig().isOnline();
    }

    public String getLogType() {
        if (httpApi == null) return null;
        return httpApi.getDadaHttpConfig().getLogType();
    }



    /**
     * Blocks the calling thread for the whole request, so it cannot run on Android's main thread;
     * any exception from HttpApi becomes a failed body instead of propagating.
     */
    public  DaDaResponseBody postUrlSyn(JSONArray metrics) {
        DaDaResponseBody daDaResponseBody = null;
        if (httpApi == null) {
            daDaResponseBody = DaDaResponseBody.failed("-101", "httpApi is null");
        } else {
            try {
                daDaResponseBody = httpApi.postUrlsyn(metrics);
            } catch (Exception e) {
                daDaResponseBody = DaDaResponseBody.failed("-101", e.getMessage());
                Log.e(TAG, e.getMessage());
            }
        }

        return daDaResponseBody;
    }

    /**
     * When HttpApi rejects the call up front (missing config, path, logType or tags), onFail runs
     * at once on the caller's thread; otherwise the callback fires later from OkHttp's thread.
     */
    public void postUrlAsyn(JSONArray metrics, MonitorHttpCallback callback) {
        if (httpApi == null) {
            callback.onFail(DaDaResponseBody.failed("-102", "httpApi is null"));
        } else {
            try {
                httpApi.postUrlAsyn(metrics, callback);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                callback.onFail(DaDaResponseBody.failed("-102", e.getMessage()));
            }
        }
    }




}
