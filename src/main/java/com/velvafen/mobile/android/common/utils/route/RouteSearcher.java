package com.velvafen.mobile.android.common.utils.route;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.velvafen.mobile.android.common.utils.route.model.RouteResult;
import com.velvafen.mobile.library.utils.AddressUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the walking route between two points through the map SDK's route search and hands back
 * the shortest path found.
 */
public class RouteSearcher {

    public interface Callback {
        void onRouteFound(RouteResult route);

        void onFailed();
    }

    public static void search(Context context, double startLat, double startLng, double endLat,
                              double endLng, final Callback callback) {
        AddressUtil.asyncWalkDistanceSearch(startLat, startLng, endLat, endLng,
                new AddressUtil.OnWalkRouteSearchListener() {
                    @Override
                    public void onRouteSearchSuccess(WalkRouteResult result, int rCode) {
                        if (rCode != 0 || result == null || result.getPaths() == null
                                || result.getPaths().isEmpty()) {
                            callback.onFailed();
                            return;
                        }
                        WalkPath shortest = result.getPaths().get(0);
                        for (WalkPath path : result.getPaths()) {
                            if (path.getDistance() < shortest.getDistance()) {
                                shortest = path;
                            }
                        }
                        callback.onRouteFound(toRoute(shortest));
                    }

                    @Override
                    public void onRouteSearchFailed(int rCode) {
                        callback.onFailed();
                    }
                });
    }

    private static RouteResult toRoute(WalkPath path) {
        List<LatLng> points = new ArrayList<>();
        List<LatLng> nodes = new ArrayList<>();
        if (path.getSteps() != null) {
            for (WalkStep step : path.getSteps()) {
                List<LatLonPoint> line = step.getPolyline();
                if (line == null || line.isEmpty()) {
                    continue;
                }
                nodes.add(toLatLng(line.get(0)));
                for (LatLonPoint point : line) {
                    points.add(toLatLng(point));
                }
            }
        }
        return new RouteResult(points, nodes, path.getDistance());
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
