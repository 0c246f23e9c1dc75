package com.jd.aips.verify.api;

/** Stand-in for the verify SDK's request envelope (not served): the app name in clear, the request encrypted in data. */
public class VerifyRequestWrapper {
    public String appName;
    public String data;

    public VerifyRequestWrapper(VerifyRequest request) {
        appName = request.appName;
    }
}
