package com.jd.android.sdk.oaid.chain;

import android.content.Context;

/**
 * Stand-in for the OAID SDK's chain request (not served): the context to query with, and whether Honor's link is
 * tried before Huawei's.
 */
public class OaidChainRequest {
    public final Context context;
    public boolean honorFirst;

    public OaidChainRequest(Context context) {
        this.context = context;
    }
}
