package com.zx.sdk.api;

import android.content.Context;

/** Stand-in for the zx device-id SDK, which no registry serves: only the members this app calls. */
public class ZXManager {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }
}
