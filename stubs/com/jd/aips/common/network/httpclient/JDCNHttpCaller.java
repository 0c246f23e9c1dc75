package com.jd.aips.common.network.httpclient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AIPS SDK's HTTP caller (not served): the request and its builder that the ID-card API builds;
 * JDCNHttpClient sends it.
 */
public class JDCNHttpCaller {

    public static final class NetworkRequest {
        final String url;
        final boolean post;
        final String postContent;
        final Map<String, String> headers;
        final int connectionTimeout;
        final int readTimeout;
        final int retryCount;

        NetworkRequest(Builder b) {
            url = b.url;
            post = b.post;
            postContent = b.postContent;
            headers = b.headers;
            connectionTimeout = b.connectionTimeout;
            readTimeout = b.readTimeout;
            retryCount = b.retryCount;
        }

        public static final class Builder {
            private String url;
            private boolean post;
            private String postContent;
            private final Map<String, String> headers = new LinkedHashMap<>();
            private int connectionTimeout;
            private int readTimeout;
            private int retryCount;

            public Builder setConnectionTimeout(int timeout) {
                connectionTimeout = timeout;
                return this;
            }

            public Builder setReadTimeout(int timeout) {
                readTimeout = timeout;
                return this;
            }

            /** HttpURLConnection has no write timeout: the read timeout covers the exchange. */
            public Builder setWriteTimeout(int timeout) {
                return this;
            }

            public Builder addHeader(String name, String value) {
                headers.put(name, value);
                return this;
            }

            public Builder setIsPost() {
                post = true;
                return this;
            }

            public Builder setRetryCount(int count) {
                retryCount = count;
                return this;
            }

            public Builder setPostContent(String content) {
                postContent = content;
                return this;
            }

            /** Asynchronous requests always run on the client's own thread. */
            public Builder setThreadStrategy(int strategy) {
                return this;
            }

            public Builder setUrl(String url) {
                this.url = url;
                return this;
            }

            public NetworkRequest build() {
                return new NetworkRequest(this);
            }
        }
    }
}
