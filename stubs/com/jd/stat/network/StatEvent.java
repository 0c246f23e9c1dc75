package com.jd.stat.network;

import java.util.Map;

/**
 * Stand-in for the stat/security SDK's report event (not in the first commit, served by no registry):
 * the request that the retry queue copies and the event's retry settings. There is no stat server here, so
 * send() fails at once and tells the callback.
 */
public class StatEvent {
    private final Map<String, String> params = new java.util.LinkedHashMap<>();
    private String eventId;
    private NetworkCallback callback;

    public StatEvent() {
    }

    public StatEvent(String url) {
        this.url = url;
    }

    /** The request body; subclasses build it when it is sent. */
    public String getContent() {
        return body;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setCallback(NetworkCallback callback) {
        this.callback = callback;
    }

    public void send() {
        body = getContent();
        if (callback != null) {
            callback.onError(new NetworkException("no stat server here: " + eventId, null));
        }
    }

    private String url;
    private String body;
    private Map<String, String> cookies;
    private Map<String, String> headers;
    private int method;
    private boolean gzip;
    private int maxRetries = 3;
    private boolean retryDisabled;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public Map<String, String> getCookies() { return cookies; }
    public void setCookies(Map<String, String> cookies) { this.cookies = cookies; }
    public Map<String, String> getHeaders() { return headers; }
    public void setHeaders(Map<String, String> headers) { this.headers = headers; }
    public int getMethod() { return method; }
    public void setMethod(int method) { this.method = method; }
    public boolean isGzip() { return gzip; }
    public void setGzip(boolean gzip) { this.gzip = gzip; }
    public int getMaxRetries() { return maxRetries; }
    public void setMaxRetries(int maxRetries) { this.maxRetries = maxRetries; }
    public boolean isRetryDisabled() { return retryDisabled; }
    public void setRetryDisabled(boolean retryDisabled) { this.retryDisabled = retryDisabled; }
}
