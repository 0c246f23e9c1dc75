package com.tencent.gaya.foundation.api.comps.service.protocol.resolver;

import com.google.gson.Gson;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;

import java.nio.charset.StandardCharsets;

/** Stand-in for the Tencent Gaya framework's JSON resolver (not served): reads a response body as a model (Gson). */
public final class JsonResolver {
    private JsonResolver() {
    }

    /** A response whose body is JSON of the model type. */
    public static class JsonNetResponse<T> {
        private final NetResponse raw;
        private final String json;
        private final T model;

        public JsonNetResponse(NetResponse raw, Class<T> type) {
            this.raw = raw;
            byte[] data = raw != null && raw.body != null ? raw.body.data() : null;
            this.json = data != null ? new String(data, StandardCharsets.UTF_8) : null;
            T m = null;
            try {
                m = json != null ? new Gson().fromJson(json, type) : null;
            } catch (RuntimeException ignored) {
            }
            this.model = m;
        }

        public boolean available() {
            return raw != null && raw.statusCode >= 200 && raw.statusCode < 300 && json != null;
        }

        public int getStatusCode() {
            return raw != null ? raw.statusCode : 0;
        }

        public String getJson() {
            return json;
        }

        public NetResponse.RawDataBody getDataBody() {
            return raw != null ? raw.body : null;
        }

        public T getModel() {
            return model;
        }
    }
}
