/*
 * Gives empty bodies to the indoor, mass transit and transit handlers of
 * OnGetRoutePlanResultListener. Subclasses then only supply the remaining handlers, which
 * BaiduRouteSearcher's anonymous listener does for walking, biking, driving and integral results.
 */
package app.route.planner.baidu;

import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;

import org.jetbrains.annotations.Nullable;

/** Empty handlers for the route result types that are not used. */
public abstract class RouteResultListenerAdapter implements OnGetRoutePlanResultListener {
    @Override
    public void onGetIndoorRouteResult(@Nullable IndoorRouteResult indoorRouteResult) {
    }

    @Override
    public void onGetMassTransitRouteResult(@Nullable MassTransitRouteResult massTransitRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(@Nullable TransitRouteResult transitRouteResult) {
    }
}
