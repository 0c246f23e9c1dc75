package com.baidu.platform.comapi.wnplatform.route;

/** Stand-in for the Baidu walk-navigation SDK (native, not served): told whether the position is on the route. */
public interface ProgressListener {
    void onReached();

    void onProgressFailed(int errorCode);
}
