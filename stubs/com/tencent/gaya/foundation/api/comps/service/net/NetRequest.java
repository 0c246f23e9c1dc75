package com.tencent.gaya.foundation.api.comps.service.net;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Tencent Gaya framework's network request (not served): address, method, headers, body, timeout. */
public class NetRequest {
    public String url;
    public NetMethod method = NetMethod.GET;
    public final Map<String, String> headers = new HashMap<>();
    public byte[] postData;
    public int timeOut;

    /** The request methods. */
    public enum NetMethod {
        GET,
        POST
    }

    /** Builds a request. */
    public static class Builder {
        private final NetRequest request = new NetRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder postData(byte[] data) {
            request.postData = data;
            return this;
        }

        public Builder header(String name, String value) {
            request.headers.put(name, value);
            return this;
        }

        public Builder timeOut(int millis) {
            request.timeOut = millis;
            return this;
        }

        public Builder netMethod(NetMethod method) {
            request.method = method;
            return this;
        }

        public NetRequest build() {
            return request;
        }
    }
}
