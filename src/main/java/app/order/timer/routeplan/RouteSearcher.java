/*
 * Declares route search in three travel modes, walking, biking and driving. Each mode has two
 * forms: a search form that reports a RouteSummary through a ResultCallback, and a plan form that
 * returns a summary directly or null and may throw AMapException. DefaultImpls holds static bodies
 * that take the searcher as their first argument, so an implementation can forward a mode it does
 * not support to them, as BaiduRouteSearcher does for every plan method.
 */
package app.order.timer.routeplan;

import com.amap.api.services.core.AMapException;

import app.route.convert.RouteSummary;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RouteSearcher {
    /**
     * The callback may be null; an implementation then has nowhere to send the summary.
     */
    void searchWalking(double startLat, double startLng, double endLat, double endLng, @Nullable RouteSearcher.ResultCallback callback);
    @Nullable
    RouteSummary planWalking(double startLat, double startLng, double endLat, double endLng) throws AMapException;
    void searchBiking(double startLat, double startLng, double endLat, double endLng, @Nullable RouteSearcher.ResultCallback callback);
    @Nullable
    RouteSummary planBiking(double startLat, double startLng, double endLat, double endLng) throws AMapException;
    void searchDriving(double startLat, double startLng, double endLat, double endLng, @Nullable RouteSearcher.ResultCallback callback);
    @Nullable
    RouteSummary planDriving(double startLat, double startLng, double endLat, double endLng) throws AMapException;

    /**
     * The summary passed here is never null; the Baidu implementation also calls it with an empty
     * summary when a search throws.
     */
    interface ResultCallback {
        void onResult(@NotNull RouteSummary summary);
    }

    /** Default bodies: plan methods return null, search methods do nothing. */
    final class DefaultImpls {
        @Nullable
        public static RouteSummary planWalking(RouteSearcher searcher, double startLat, double startLng, double endLat, double endLng) {
            return null;
        }

        /**
         * The searcher and coordinate arguments are ignored by these bodies.
         */
        public static void searchWalking(RouteSearcher searcher, double startLat, double startLng, double endLat, double endLng, @Nullable ResultCallback callback) {}

        @Nullable
        public static RouteSummary planDriving(RouteSearcher searcher, double startLat, double startLng, double endLat, double endLng) {
            return null;
        }

        public static void searchDriving(RouteSearcher searcher, double startLat, double startLng, double endLat, double endLng, @Nullable ResultCallback callback) {}

        @Nullable
        public static RouteSummary planBiking(RouteSearcher searcher, double startLat, double startLng, double endLat, double endLng) {
            return null;
        }

        public static void searchBiking(RouteSearcher searcher, double startLat, double startLng, double endLat, double endLng, @Nullable ResultCallback callback) {}
    }
}
