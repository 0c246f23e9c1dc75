package net.guard.request;

import com.jd.security.norbelor.eva.net.Netty;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Stand-in for the guard SDK's request base (not in the first commit, served by no registry). The guard SDK
 * does not run here (`ConfigManager.isDisabled()`), so it has no server: sending fails, and `Netty` reports
 * that failure to the callback. An answer, were there one, goes to the callback as JSON.
 */
public class BaseRequest {
    protected final RequestConfig config;

    protected BaseRequest(Object payload, boolean post, long delaySeconds, Netty.Callback2 callback) {
        this.config = new RequestConfig(payload, post, delaySeconds, callback);
    }

    public RequestConfig getConfig() {
        return config;
    }

    public String sendRequest(String body) throws IOException {
        throw new IOException("no guard server");
    }

    public boolean shouldRetry(String body) {
        return false;
    }

    public String getFallback() {
        return null;
    }

    public void onResponse(String body) {
        if (config.callback == null) return;
        try {
            config.callback.onSuccess(new JSONObject(body));
        } catch (Exception e) {
            config.callback.onError("[Netty] bad response");
        }
    }
}
