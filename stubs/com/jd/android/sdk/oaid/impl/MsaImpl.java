package com.jd.android.sdk.oaid.impl;

import com.jd.android.sdk.oaid.chain.OaidChainHandler;

/** Stand-in for the OAID SDK's Msa link (not served): no such id service here, so it passes the request on. */
public final class MsaImpl extends OaidChainHandler {
}
