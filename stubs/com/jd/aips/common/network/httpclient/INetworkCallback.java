package com.jd.aips.common.network.httpclient;

/** Stand-in for the AIPS SDK's network callback (not served): a request's body or its error. */
public interface INetworkCallback {
    void networkError(int requestCode, int errorCode, String errorMsg);

    void networkResponse(int requestCode, Object rspObj);
}
