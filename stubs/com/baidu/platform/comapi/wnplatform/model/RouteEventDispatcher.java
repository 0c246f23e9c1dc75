package com.baidu.platform.comapi.wnplatform.model;

import android.os.Bundle;

import com.baidu.platform.comapi.wnplatform.log.Logger2;

/** Stand-in for the Baidu walk-navigation SDK's route event bus (native, not served): no UI listens, so events are logged. */
public final class RouteEventDispatcher {
    private static final RouteEventDispatcher INSTANCE = new RouteEventDispatcher();

    public static RouteEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(int what, int arg1, int arg2, Bundle data) {
        Logger2.log("route event " + what + " " + arg1 + " " + arg2);
    }
}
