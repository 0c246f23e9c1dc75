package com.jd.aips.common.network.httpclient;

/** Stand-in for the AIPS SDK's HTTP response (not served): status (-1 when nothing was reached), message and body. */
public class JDCNHttpResponse {
    private final int code;
    private final String message;
    private final String body;

    public JDCNHttpResponse(int code, String message, String body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public String body() {
        return body;
    }

    public boolean success() {
        return code >= 200 && code < 300;
    }
}
