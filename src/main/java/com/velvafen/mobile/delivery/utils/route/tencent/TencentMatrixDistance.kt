/*
 * Requests a distance matrix from one origin to many destinations through the Tencent search SDK,
 * for walking, bicycling or driving. requestMatrix builds the SDK parameter and may wrap the
 * caller's callback in a TimeoutMatrixCallback. It then hands a MatrixResponseListener to the
 * shared, lazily created TencentSearch. The listener turns the first response row into
 * MatrixDistanceResult entries in destination order. It logs destinations whose element failed,
 * then reports either the list or a MatrixDistanceException.
 */
package com.velvafen.mobile.delivery.utils.route.tencent

import app.route.convert.MatrixDistanceResult
import app.route.track.matrix.MatrixService
import app.route.track.matrix.TimeoutMatrixCallback
import app.route.tencent.BicyclingMatrixParam
import app.route.tencent.DrivingMatrixParam
import app.route.tencent.WalkingMatrixParam
import app.util3.AppContextHolder
import app.util3.RemoteConfig
import com.velvafen.mobile.delivery.utils.route.matrix.MatrixDistanceException
import com.velvafen.mobile.delivery.utils.route.matrix.MatrixDistanceUtils
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.getDistanceMatrix
import com.tencent.lbssearch.`object`.param.MatrixParam
import com.tencent.lbssearch.`object`.result.DistanceMatrixResultObject
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.pelbeza.commons.tools.DevUtil

object TencentMatrixDistance : MatrixService {

    /**
     * Created from the application context on first use, then shared by every request this object
     * makes.
     */
    private val tencentSearchLazy = lazy { TencentSearch(AppContextHolder.getContext()) }

    private class MatrixResponseListener(
        private val callback: MatrixDistanceUtils.MatrixCallback,
        private val origin: DadaLatLng,
        private val destinations: List<DadaLatLng>,
        private val routeType: Int
    ) : HttpResponseListener<DistanceMatrixResultObject> {
        override fun onSuccess(statusCode: Int, response: DistanceMatrixResultObject?) {
            DevUtil.d("MatrixDistanceUtils", "arrangeMatrixOfRouteType search onSuccess")
            val rows = response?.result?.rows
            // A null response, a missing result and zero rows all become a failure that carries
            // the HTTP status code.
            if (rows.isNullOrEmpty()) {
                callback.onFailure(MatrixDistanceException(statusCode, "rows数据返回为空,statusCode:$statusCode"))
                return
            }
            // Only the first row is read, because requestMatrix adds a single from-point.
            val elements = rows.first().elements
            if (elements.isNullOrEmpty()) {
                callback.onFailure(MatrixDistanceException(statusCode, "elements数据返回为空,statusCode:$statusCode"))
                return
            }
            val matrixDistanceResults = arrayListOf<MatrixDistanceResult>()
            val destinations2StraightLine = arrayListOf<DadaLatLng>()
            // Each element is paired with the destination at the same index, and status 0 marks it
            // successful. For example, statuses [0, 3] yield flags [true, false] and put only the
            // second destination on the log list.
            elements.forEachIndexed { index, element ->
                matrixDistanceResults.add(MatrixDistanceResult(origin, destinations[index], element.distance, element.status == 0))
                if (element.status != 0) {
                    destinations2StraightLine.add(destinations[index])
                }
            }
            // Logged once per response, and only when at least one element failed; the full result
            // list is delivered either way.
            if (destinations2StraightLine.isNotEmpty()) {
                MatrixDistanceUtils.sendMapMatrixStraightLineLog("腾讯", MatrixDistanceUtils.getRouteTypeName(routeType), origin, destinations2StraightLine)
            }
            callback.onSuccess(matrixDistanceResults)
        }

        override fun onFailure(statusCode: Int, responseString: String?, throwable: Throwable?) {
            DevUtil.d("MatrixDistanceUtils", "arrangeMatrixOfRouteType onFailure start:$origin,end:$destinations")
            callback.onFailure(MatrixDistanceException(statusCode, "statusCode:$statusCode,responseString:$responseString,throwable:" + (throwable?.message ?: "")))
        }
    }

    override fun requestMatrix(routeType: Int, origin: DadaLatLng, destinations: List<DadaLatLng>, callback: MatrixDistanceUtils.MatrixCallback) {
        val matrixParam: MatrixParam
        // 0 walking, 1 bicycling, 2 driving; any other type falls back to bicycling
        when (routeType) {
            0 -> matrixParam = WalkingMatrixParam()
            1 -> matrixParam = BicyclingMatrixParam()
            2 -> matrixParam = DrivingMatrixParam()
            else -> matrixParam = BicyclingMatrixParam()
        }

        // The origin goes in as a heading point, with its coordinates copied as they are and no
        // validity check.
        val from = MatrixParam.HeadingLatLng(LatLng(origin.lat, origin.lng))
        matrixParam.addFromPoint(from)

        val toList = destinations.map {
            LatLng(it.lat, it.lng)
        }
        matrixParam.addToPoints(toList.iterator())

        // A positive remote timeout (default 1000) wraps the callback in TimeoutMatrixCallback. A
        // value of 0 or below passes the original callback through unchanged.
        var realCallback = callback
        val timeoutDuration = RemoteConfig.getLong("a_matrix_call_timeout", 1000)
        if (timeoutDuration > 0) {
            realCallback = TimeoutMatrixCallback(timeoutDuration, callback)
        }
        getTencentSearch().getDistanceMatrix(matrixParam, MatrixResponseListener(realCallback, origin, destinations, routeType))
    }

    fun getTencentSearch(): TencentSearch {
        return tencentSearchLazy.value
    }
}
