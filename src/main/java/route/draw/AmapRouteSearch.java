/*
 * Implements RouteSearcher on AMap's RouteSearch service, with blocking driving, walking and
 * cycling planning between two coordinate pairs. Each plan method builds a fresh RouteSearch from
 * the application context and runs the matching calculate call. It logs any exception through
 * RoutePlotUtils with a mode tag, then converts the result, null on error, into a RouteSummary.
 * The search methods hand off to RouteSearcher.DefaultImpls with this instance.
 */
package route.draw;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import app.order.timer.routeplan.RoutePlotUtils;
import app.order.timer.routeplan.RouteSearcher;
import app.route.convert.RouteSummary;
import app.util3.AppContextHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AmapRouteSearch implements RouteSearcher {

    public static final AmapRouteSearch INSTANCE = new AmapRouteSearch();

    @Override
    public void searchDriving(double originLat, double originLng, double destLat, double destLng, @Nullable ResultCallback callback) {
        // Delegates to RouteSearcher.DefaultImpls, passing this instance; the walking and cycling
        // search methods do the same.
        RouteSearcher.DefaultImpls.searchDriving(this, originLat, originLng, destLat, destLng, callback);
    }

    @Override
    public void searchWalking(double originLat, double originLng, double destLat, double destLng, @Nullable ResultCallback callback) {
        RouteSearcher.DefaultImpls.searchWalking(this, originLat, originLng, destLat, destLng, callback);
    }

    @NotNull
    @Override
    public RouteSummary planDriving(double originLat, double originLng, double destLat, double destLng) throws AMapException {
        // A new RouteSearch is built on each call; calculateDriveRoute is AMap's synchronous call,
        // so this blocks the calling thread.
        RouteSearch routeSearch = new RouteSearch(AppContextHolder.companion.getContext());
        // Mode 10 is passed as is, with no via points, no avoid areas and an empty avoided-road
        // string.
        RouteSearch.DriveRouteQuery mQuery = new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(
                new LatLonPoint(originLat, originLng), new LatLonPoint(destLat, destLng)), 10, null, null, "");

        // Stays null when the search throws; errors are logged and not rethrown, so callers get
        // whatever RouteSummary.fromDriving builds from null.
        DriveRouteResult driveRouteResult = null;
        try {
            driveRouteResult = routeSearch.calculateDriveRoute(mQuery);
        } catch (AMapException e) {
            // AMap errors are logged with their own code and message; any other exception, caught
            // next, is logged with code -1.
            RoutePlotUtils.logRouteError("高德", "DRIVE", e.getErrorCode(), e.getErrorMessage());
        } catch (Exception e) {
            RoutePlotUtils.logRouteError("高德", "DRIVE", -1, e.getMessage());
        }

        return RouteSummary.fromDriving(driveRouteResult);
    }


    /**
     * 步行规划
     */
    @NotNull
    @Override
    public RouteSummary planWalking(double originLat, double originLng, double destLat, double destLng) throws AMapException {
        RouteSearch routeSearch = new RouteSearch(AppContextHolder.companion.getContext());
        // The walking query takes only start and end; failures are handled as for driving, with
        // the tag WALK.
        RouteSearch.WalkRouteQuery mQuery = new RouteSearch.WalkRouteQuery(new RouteSearch.FromAndTo(
                new LatLonPoint(originLat, originLng), new LatLonPoint(destLat, destLng)));

        WalkRouteResult walkRouteResult  = null;
        try {
            walkRouteResult = routeSearch.calculateWalkRoute(mQuery);
        } catch (AMapException e) {
            RoutePlotUtils.logRouteError("高德", "WALK", e.getErrorCode(), e.getErrorMessage());
        } catch (Exception e) {
            RoutePlotUtils.logRouteError("高德", "WALK", -1, e.getMessage());
        }

        return RouteSummary.fromWalking(walkRouteResult);
    }

    @Override
    public void searchBiking(double originLat, double originLng, double destLat, double destLng, @Nullable ResultCallback callback) {
        RouteSearcher.DefaultImpls.searchBiking(this, originLat, originLng, destLat, destLng, callback);
    }


    /**
     * 单车 规划
     */
    @NotNull
    @Override
    public RouteSummary planBiking(double originLat, double originLng, double destLat, double destLng) throws AMapException {
        RouteSearch routeSearch = new RouteSearch(AppContextHolder.companion.getContext());
        RouteSearch.RideRouteQuery mQuery = new RouteSearch.RideRouteQuery(new RouteSearch.FromAndTo(
                new LatLonPoint(originLat, originLng), new LatLonPoint(destLat, destLng)));

        RideRouteResult rideRouteResult = null;
        try {
            // Cycling follows the same pattern, with the tag RIDE and RouteSummary.fromRiding.
            rideRouteResult = routeSearch.calculateRideRoute(mQuery);
        } catch (AMapException e) {
            RoutePlotUtils.logRouteError("高德", "RIDE", e.getErrorCode(), e.getErrorMessage());
        } catch (Exception e) {
            RoutePlotUtils.logRouteError("高德", "RIDE", -1, e.getMessage());
        }

        return RouteSummary.fromRiding(rideRouteResult);
    }
}
