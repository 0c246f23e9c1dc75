package com.jd.android.sdk.oaid.chain;

import com.jd.android.sdk.oaid.OaidInfo;

/** Stand-in for the OAID SDK's chain responder (not served): told the result of a vendor query. */
public abstract class OaidChainResponder {
    public abstract void handleResponse(boolean isOaidSupport, OaidInfo info);
}
