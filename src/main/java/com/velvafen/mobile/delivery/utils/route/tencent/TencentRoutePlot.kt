/*
 * Plans a single route between two points with the Tencent search SDK, for driving, biking or
 * walking, and reports the result asynchronously through a RouteSearcher callback. Each search
 * method builds the matching SDK parameter and passes a mode-specific listener that remembers the
 * requested endpoints. On success the listener converts the response into a RouteSummary and
 * stamps it with those endpoints. On failure it delivers an empty RouteSummary and logs the error
 * under the mode's label. The synchronous plan methods defer to the interface's default
 * implementations.
 */
package com.velvafen.mobile.delivery.utils.route.tencent

import app.order.timer.routeplan.RouteSearcher
import app.order.timer.routeplan.RoutePlotUtils
import app.route.convert.RouteSummary
import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.BicyclingParam
import com.tencent.lbssearch.`object`.param.DrivingParam
import com.tencent.lbssearch.`object`.param.RoutePlanningParam
import com.tencent.lbssearch.`object`.param.WalkingParam
import com.tencent.lbssearch.`object`.result.BicyclingResultObject
import com.tencent.lbssearch.`object`.result.DrivingResultObject
import com.tencent.lbssearch.`object`.result.WalkingResultObject
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

object TencentRoutePlot : RouteSearcher {

    /**
     * Built lazily from the application context on the first search and reused afterwards; it is a
     * separate instance from the one in TencentMatrixDistance.
     */
    private val tencentSearchLazy = lazy { TencentSearch(AppContextHolder.getContext()) }

    private class WalkingRouteListener(
        private val fromLat: Double,
        private val fromLng: Double,
        private val toLat: Double,
        private val toLng: Double,
        private val callback: RouteSearcher.ResultCallback?
    ) : HttpResponseListener<WalkingResultObject> {

        override fun onSuccess(statusCode: Int, response: WalkingResultObject?) {
            // A null response is logged here and then still passed to the converter below, so the
            // callback is reached in both cases.
            if (response == null) {
                reportWalking("数据返回为空,statusCode:$statusCode")
            }
            val routeSummary = RouteSummary.fromTencentWalking(response)
            // The endpoints come from the request arguments rather than the response, so they
            // match exactly what the caller asked for.
            routeSummary.startPos = DadaLatLng(fromLat, fromLng)
            routeSummary.targetPos = DadaLatLng(toLat, toLng)
            callback?.onResult(routeSummary)
        }

        override fun onFailure(statusCode: Int, responseString: String?, throwable: Throwable?) {
            // Failure still invokes the callback, with a freshly constructed RouteSummary whose
            // endpoints are not assigned here, before the error is logged.
            callback?.onResult(RouteSummary())
            reportWalking("statusCode:$statusCode,responseString:$responseString,throwable:" + (throwable?.message ?: ""))
        }

        private fun reportWalking(errorMsg: String) {
            // Every walking error goes through this one call and differs only in the message text.
            RoutePlotUtils.logRouteError("腾讯", "WALK", -1, errorMsg)
        }
    }

    /**
     * Follows the same flow as the walking listener, but converts via fromTencentBicycling and
     * logs under "RIDE".
     */
    private class BicyclingRouteListener(
        private val fromLat: Double,
        private val fromLng: Double,
        private val toLat: Double,
        private val toLng: Double,
        private val callback: RouteSearcher.ResultCallback?
    ) : HttpResponseListener<BicyclingResultObject> {

        override fun onSuccess(statusCode: Int, response: BicyclingResultObject?) {
            if (response == null) {
                reportBicycling("数据返回为空,statusCode:$statusCode")
            }
            val routeSummary = RouteSummary.fromTencentBicycling(response)
            routeSummary.startPos = DadaLatLng(fromLat, fromLng)
            routeSummary.targetPos = DadaLatLng(toLat, toLng)
            callback?.onResult(routeSummary)
        }

        override fun onFailure(statusCode: Int, responseString: String?, throwable: Throwable?) {
            callback?.onResult(RouteSummary())
            reportBicycling("statusCode:$statusCode,responseString:$responseString,throwable:" + (throwable?.message ?: ""))
        }

        private fun reportBicycling(errorMsg: String) {
            RoutePlotUtils.logRouteError("腾讯", "RIDE", -1, errorMsg)
        }
    }

    /**
     * Follows the same flow again for driving, converting via fromTencentDriving and logging under
     * "DRIVE".
     */
    private class DrivingRouteListener(
        private val fromLat: Double,
        private val fromLng: Double,
        private val toLat: Double,
        private val toLng: Double,
        private val callback: RouteSearcher.ResultCallback?
    ) : HttpResponseListener<DrivingResultObject> {

        override fun onSuccess(statusCode: Int, response: DrivingResultObject?) {
            if (response == null) {
                reportDriving("数据返回为空,statusCode:$statusCode")
            }
            val routeSummary = RouteSummary.fromTencentDriving(response)
            routeSummary.startPos = DadaLatLng(fromLat, fromLng)
            routeSummary.targetPos = DadaLatLng(toLat, toLng)
            callback?.onResult(routeSummary)
        }

        override fun onFailure(statusCode: Int, responseString: String?, throwable: Throwable?) {
            callback?.onResult(RouteSummary())
            reportDriving("statusCode:$statusCode,responseString:$responseString,throwable:" + (throwable?.message ?: ""))
        }

        private fun reportDriving(errorMsg: String) {
            RoutePlotUtils.logRouteError("腾讯", "DRIVE", -1, errorMsg)
        }
    }

    /**
     * Every search goes through this getter, so the SDK client is created on the first call to any
     * of the three search methods.
     */
    val tencentSearch: TencentSearch
        get() = tencentSearchLazy.value

    override fun searchDriving(fromLat: Double, fromLng: Double, toLat: Double, toLng: Double, callback: RouteSearcher.ResultCallback?) {
        // The parameter is typed as RoutePlanningParam so that from and to are set through the
        // common base type; the concrete instance decides the travel mode.
        val drivingParam: RoutePlanningParam = DrivingParam()
        drivingParam.from(LatLng(fromLat, fromLng))
        drivingParam.to(LatLng(toLat, toLng))
        // The callback may be null, and the listeners call it with ?., so the request still runs
        // and errors are still logged.
        tencentSearch.getRoutePlan(drivingParam, DrivingRouteListener(fromLat, fromLng, toLat, toLng, callback))
    }

    override fun searchBiking(fromLat: Double, fromLng: Double, toLat: Double, toLng: Double, callback: RouteSearcher.ResultCallback?) {
        val bicyclingParam: RoutePlanningParam = BicyclingParam()
        bicyclingParam.from(LatLng(fromLat, fromLng))
        bicyclingParam.to(LatLng(toLat, toLng))
        tencentSearch.getRoutePlan(bicyclingParam, BicyclingRouteListener(fromLat, fromLng, toLat, toLng, callback))
    }

    override fun searchWalking(fromLat: Double, fromLng: Double, toLat: Double, toLng: Double, callback: RouteSearcher.ResultCallback?) {
        val walkingParam: RoutePlanningParam = WalkingParam()
        walkingParam.from(LatLng(fromLat, fromLng))
        walkingParam.to(LatLng(toLat, toLng))
        tencentSearch.getRoutePlan(walkingParam, WalkingRouteListener(fromLat, fromLng, toLat, toLng, callback))
    }

    /** Synchronous planning is not offered here and returns null; use the search methods. */
    override fun planWalking(startLat: Double, startLng: Double, endLat: Double, endLng: Double): RouteSummary? =
        RouteSearcher.DefaultImpls.planWalking(this, startLat, startLng, endLat, endLng)

    /**
     * Like planWalking, this falls back to the interface's default implementation.
     */
    override fun planBiking(startLat: Double, startLng: Double, endLat: Double, endLng: Double): RouteSummary? =
        RouteSearcher.DefaultImpls.planBiking(this, startLat, startLng, endLat, endLng)

    override fun planDriving(startLat: Double, startLng: Double, endLat: Double, endLng: Double): RouteSummary? =
        RouteSearcher.DefaultImpls.planDriving(this, startLat, startLng, endLat, endLng)
}
