package com.selroza.risk.jdcn.common.network.httpclient;

/** Stand-in for the JDCN risk SDK's HTTP response (not served): the status code and the body read as text. */
public class JDCNHttpResponse {
    private final int code;
    private final String body;

    public JDCNHttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public String body() {
        return body;
    }
}
