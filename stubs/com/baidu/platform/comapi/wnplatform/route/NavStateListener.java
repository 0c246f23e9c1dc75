package com.baidu.platform.comapi.wnplatform.route;

/** Stand-in for the Baidu walk-navigation SDK (native, not served): told when guidance starts or stops. */
public interface NavStateListener {
    void onNavStarted();

    void onNavStopped(int errorCode);
}
