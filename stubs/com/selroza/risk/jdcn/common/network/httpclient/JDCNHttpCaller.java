package com.selroza.risk.jdcn.common.network.httpclient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the JDCN risk SDK's HTTP caller (not served): only the request and its builder that
 * `com/fenrelin/risk/cpp/CppUtils` uses; `JDCNHttpClient` sends it.
 */
public class JDCNHttpCaller {

    public static final class NetworkRequest {
        final String url;
        final boolean post;
        final String postContent;
        final Map<String, String> headers;
        final int connectionTimeout;
        final int readTimeout;
        final int writeTimeout;

        NetworkRequest(Builder builder) {
            url = builder.url;
            post = builder.post;
            postContent = builder.postContent;
            headers = builder.headers;
            connectionTimeout = builder.connectionTimeout;
            readTimeout = builder.readTimeout;
            writeTimeout = builder.writeTimeout;
        }

        public static final class Builder {
            private String url;
            private boolean post;
            private String postContent;
            private final Map<String, String> headers = new LinkedHashMap<>();
            private int connectionTimeout;
            private int readTimeout;
            private int writeTimeout;

            public Builder setConnectionTimeout(int timeout) {
                connectionTimeout = timeout;
                return this;
            }

            public Builder setReadTimeout(int timeout) {
                readTimeout = timeout;
                return this;
            }

            public Builder setWriteTimeout(int timeout) {
                writeTimeout = timeout;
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

            public Builder setPostContent(String content) {
                postContent = content;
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
