package com.tencent.gaya.foundation.api.comps.service.net;

/** Stand-in for the Tencent Gaya framework's network response (not served): status code and body or failure. */
public class NetResponse {
    public int statusCode;
    public RawDataBody body;

    public NetResponse(int statusCode, RawDataBody body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    /** A response body: its bytes, or the exception that stopped the request. */
    public static class RawDataBody {
        private final byte[] data;
        private final Exception exception;

        public RawDataBody(byte[] data, Exception exception) {
            this.data = data;
            this.exception = exception;
        }

        public byte[] data() {
            return data;
        }

        public Exception exception() {
            return exception;
        }
    }
}
