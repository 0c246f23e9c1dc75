package com.baidu.platform.comapi.wnplatform.route;

/** Stand-in for the Baidu walk-navigation SDK (native, not served): told how route planning went. */
public interface RouteListener {
    void onRouteUpdated();

    void onRouteCompleted();

    void onRouteError(int errorCode);

    void onRouteRestart();

    void onRouteResumed();
}
