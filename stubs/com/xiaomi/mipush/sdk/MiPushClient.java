package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Stand-in for MiPush's client (not served): registering reaches no push service, so no reg id arrives. */
public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
