package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the MSA OAID SDK's entry (com.bun.miitmdid, served by no registry). The SDK reads the id from
 * the phone maker's service; there is none here, so it answers the SDK's "device not supported" code
 * (1008612) and calls no listener, as the real SDK does on such a device.
 */
public final class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
