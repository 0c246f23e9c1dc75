/*
 * Performs walking, biking and driving route searches through a single RoutePlanSearch. Each
 * search method stores the callback and both endpoints on the instance and then starts the search.
 * The listener registered in the constructor turns each result into a RouteSummary, stamps the
 * stored endpoints on it and hands it to the stored callback. Because those fields are shared,
 * starting a new search before an earlier one answers makes the earlier result go to the newer
 * callback with the newer endpoints. The callback receives a summary on success and on failure
 * alike, and every failure is also logged.
 */
package app.route.planner.baidu;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IntegralRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;

import app.order.timer.routeplan.RouteSearcher;
import app.order.timer.routeplan.RoutePlotUtils;
import app.route.convert.RouteSummary;

import org.jetbrains.annotations.Nullable;

public final class BaiduRouteSearcher implements RouteSearcher {
    /**
     * Created once per searcher; the listener is attached to it in the constructor.
     */
    public final RoutePlanSearch search;
    /**
     * Overwritten by every search call and read when the result arrives, not when the search
     * started.
     */
    public RouteSearcher.ResultCallback callback;
    @Nullable
    public DadaLatLng origin;
    @Nullable
    public DadaLatLng destination;

    public BaiduRouteSearcher() {
        RoutePlanSearch search = RoutePlanSearch.newInstance();
        this.search = search;
        // Only biking, driving and walking results are delivered; the integral handler is empty.
        search.setOnGetRoutePlanResultListener(new RouteResultListenerAdapter() {
            @Override
            public void onGetIntegralRouteResult(@Nullable IntegralRouteResult integralRouteResult) {
            }

            @Override
            public void onGetBikingRouteResult(@Nullable BikingRouteResult bikingRouteResult) {
                // A result counts as good only when status is 0 and error is NO_ERROR. Anything
                // else is logged with its status, and a null result is logged with -1.
                if (bikingRouteResult != null) {
                    int status = bikingRouteResult.status;
                    if (!(status == 0 && bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR)) {
                        RoutePlotUtils.logRouteError("百度", "RIDE", status, "BikingRouteResult SearchResult.ERRORNO=" + bikingRouteResult.error);
                    }
                } else {
                    RoutePlotUtils.logRouteError("百度", "RIDE", -1, "BikingRouteResult is null");
                }
                // The result is converted and delivered even after a failure was logged, including
                // when it is null.
                RouteSummary summary = RouteSummary.fromBiking(bikingRouteResult);
                // Reads the endpoints stored by the most recent search call.
                summary.setStartPos(getOrigin());
                summary.setTargetPos(getDestination());
                // Copied to a local variable so the null check and the call use the same
                // reference.
                ResultCallback callback = BaiduRouteSearcher.this.callback;
                if (callback != null) {
                    callback.onResult(summary);
                }
            }

            @Override
            public void onGetDrivingRouteResult(@Nullable DrivingRouteResult drivingRouteResult) {
                if (drivingRouteResult != null) {
                    int status = drivingRouteResult.status;
                    if (!(status == 0 && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR)) {
                        RoutePlotUtils.logRouteError("百度", "DRIVE", status, "drivingRouteResult SearchResult.ERRORNO=" + drivingRouteResult.error);
                    }
                } else {
                    RoutePlotUtils.logRouteError("百度", "DRIVE", -1, "drivingRouteResult is null");
                }
                // Same flow as the biking handler, using the driving converter.
                RouteSummary summary = RouteSummary.fromBaiduDriving(drivingRouteResult);
                summary.setStartPos(getOrigin());
                summary.setTargetPos(getDestination());
                ResultCallback callback = BaiduRouteSearcher.this.callback;
                if (callback != null) {
                    callback.onResult(summary);
                }
            }

            @Override
            public void onGetWalkingRouteResult(@Nullable WalkingRouteResult walkingRouteResult) {
                if (walkingRouteResult != null) {
                    int status = walkingRouteResult.status;
                    if (!(status == 0 && walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR)) {
                        RoutePlotUtils.logRouteError("百度", "WALK", status, "WalkingRouteResult SearchResult.ERRORNO=" + walkingRouteResult.error);
                    }
                } else {
                    RoutePlotUtils.logRouteError("百度", "WALK", -1, "walkingRouteResult is null");
                }
                // Same flow as the biking handler, using the walking converter.
                RouteSummary summary = RouteSummary.fromBaiduWalking(walkingRouteResult);
                summary.setStartPos(getOrigin());
                summary.setTargetPos(getDestination());
                ResultCallback callback = BaiduRouteSearcher.this.callback;
                if (callback != null) {
                    callback.onResult(summary);
                }
            }
        });
    }

    /**
     * No synchronous planning; all three plan methods forward to the defaults and return null.
     */
    @Override
    @Nullable
    public RouteSummary planBiking(double startLat, double startLng, double endLat, double endLng) {
        return RouteSearcher.DefaultImpls.planBiking(this, startLat, startLng, endLat, endLng);
    }

    @Override
    public void searchWalking(double startLat, double startLng, double endLat, double endLng, @Nullable ResultCallback callback) {
        // Fields are set before the search starts so that the listener finds them when the result
        // arrives.
        this.callback = callback;
        this.origin = new DadaLatLng(startLat, startLng);
        this.destination = new DadaLatLng(endLat, endLng);
        PlanNode startNode = PlanNode.withLocation(new LatLng(startLat, startLng));
        PlanNode endNode = PlanNode.withLocation(new LatLng(endLat, endLng));
        try {
            this.search.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
        } catch (Exception e) {
            RouteSummary routeSummary = new RouteSummary();
            routeSummary.setStartPos(this.origin);
            routeSummary.setTargetPos(this.destination);
            RouteSearcher.ResultCallback callback2 = this.callback;
            if (callback2 != null) {
                callback2.onResult(routeSummary);
            }
            RoutePlotUtils.logRouteError("百度", "WALK", -1, e.getMessage());
        }
    }

    @Override
    @Nullable
    public RouteSummary planDriving(double startLat, double startLng, double endLat, double endLng) {
        return RouteSearcher.DefaultImpls.planDriving(this, startLat, startLng, endLat, endLng);
    }

    @Override
    public void searchDriving(double startLat, double startLng, double endLat, double endLng, @Nullable ResultCallback callback) {
        // Same steps as searchWalking, using a driving option.
        this.callback = callback;
        this.origin = new DadaLatLng(startLat, startLng);
        this.destination = new DadaLatLng(endLat, endLng);
        PlanNode startNode = PlanNode.withLocation(new LatLng(startLat, startLng));
        PlanNode endNode = PlanNode.withLocation(new LatLng(endLat, endLng));
        try {
            this.search.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
        } catch (Exception e) {
            RouteSummary routeSummary = new RouteSummary();
            routeSummary.setStartPos(this.origin);
            routeSummary.setTargetPos(this.destination);
            RouteSearcher.ResultCallback callback2 = this.callback;
            if (callback2 != null) {
                callback2.onResult(routeSummary);
            }
            RoutePlotUtils.logRouteError("百度", "DRIVE", -1, e.getMessage());
        }
    }

    @Override
    @Nullable
    public RouteSummary planWalking(double startLat, double startLng, double endLat, double endLng) {
        return RouteSearcher.DefaultImpls.planWalking(this, startLat, startLng, endLat, endLng);
    }

    @Override
    public void searchBiking(double startLat, double startLng, double endLat, double endLng, @Nullable ResultCallback callback) {
        // Same steps as searchWalking, using a biking option.
        this.callback = callback;
        this.origin = new DadaLatLng(startLat, startLng);
        this.destination = new DadaLatLng(endLat, endLng);
        PlanNode startNode = PlanNode.withLocation(new LatLng(startLat, startLng));
        PlanNode endNode = PlanNode.withLocation(new LatLng(endLat, endLng));
        try {
            this.search.bikingSearch(new BikingRoutePlanOption().from(startNode).to(endNode).ridingType(1));
        } catch (Exception e) {
            RouteSummary routeSummary = new RouteSummary();
            routeSummary.setStartPos(this.origin);
            routeSummary.setTargetPos(this.destination);
            RouteSearcher.ResultCallback callback2 = this.callback;
            if (callback2 != null) {
                callback2.onResult(routeSummary);
            }
            RoutePlotUtils.logRouteError("百度", "RIDE", -1, e.getMessage());
        }
    }

    /**
     * Read by the listener to stamp the result summaries.
     */
    @Nullable
    public final DadaLatLng getDestination() {
        return this.destination;
    }

    @Nullable
    public final DadaLatLng getOrigin() {
        return this.origin;
    }
}
