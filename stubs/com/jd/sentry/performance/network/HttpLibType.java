package com.jd.sentry.performance.network;

/** Stand-in for the Sentry SDK's kinds of instrumented HTTP clients (not served). */
public enum HttpLibType {
    URLConnection, OkHttp, Webview, X5Webview
}
