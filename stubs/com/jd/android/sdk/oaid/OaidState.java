package com.jd.android.sdk.oaid;

/** Stand-in for the OAID SDK's request state (not served): whether OAID is supported and the last result. */
public final class OaidState {
    public volatile boolean supported;
    public volatile OaidInfo info;

    public static final class InstanceHolder {
        public static final OaidState instance = new OaidState();
    }
}
