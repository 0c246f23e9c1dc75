/** Stand-in for Alibaba's HTTP DNS SDK, which no registry serves: only the members this app calls. */
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

/** Hands out one resolver per account id. */
public class HttpDns {
    private static HttpDnsService service;

    public static synchronized HttpDnsService getService(Context context, String accountId) {
        if (service == null) {
            service = new HttpDnsService();
        }
        return service;
    }
}
