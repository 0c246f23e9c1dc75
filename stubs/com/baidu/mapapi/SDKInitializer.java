package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.common.BaiduMapSDKException;

/**
 * Stand-in for the Baidu map SDK's entry point (native SDK, not served): as in the SDK, initialize throws
 * until the privacy consent has been given.
 */
public class SDKInitializer {
    private static boolean agreePrivacy;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context context) {
        if (!agreePrivacy) {
            throw new BaiduMapSDKException("privacy consent not given");
        }
    }

    /** The coordinate system of the points the app hands the SDK: Baidu's own (BD09LL), the SDK's default. */
    public static CoordType getCoordType() {
        return CoordType.BD09LL;
    }
}
