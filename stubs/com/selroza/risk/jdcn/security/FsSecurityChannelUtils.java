/**
 * Stand-in for the JDCN SDK's secure channel (a native cipher served by no registry): no channel keys here, so
 * nothing can be sealed for the server or opened from it (null).
 */
package com.selroza.risk.jdcn.security;

import android.content.Context;

public final class FsSecurityChannelUtils {
    private FsSecurityChannelUtils() {
    }

    public static byte[] encodeDataToServer(Context context, String data) {
        return null;
    }

    public static byte[] decodeDataFromServer(Context context, String data) {
        return null;
    }
}
