package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK (native), which no registry serves: only the members this app calls.
 * The Baidu route service cannot be reached from this build: each search answers on the main thread with a
 * result whose error is NETWORK_ERROR and status -1, and returns false.
 */
public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteResult result = fail(new BikingRouteResult());
        handler.post(() -> {
            if (listener != null) {
                listener.onGetBikingRouteResult(result);
            }
        });
        return false;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = fail(new DrivingRouteResult());
        handler.post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return false;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = fail(new WalkingRouteResult());
        handler.post(() -> {
            if (listener != null) {
                listener.onGetWalkingRouteResult(result);
            }
        });
        return false;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static <T extends SearchResult> T fail(T result) {
        result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        result.status = -1;
        return result;
    }
}
