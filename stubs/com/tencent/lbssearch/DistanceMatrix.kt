/**
 * Stand-in for the Tencent search SDK's distance-matrix call, TencentSearch.getDistanceMatrix, which
 * the served SDK (tencent-map-vector-sdk 4.3.9.9) lacks. It asks the SDK's route planning, which the
 * served SDK has, for one route per from/to pair in the parameter's mode, and answers once with
 * every element: status 0 and the first route's distance for a pair with a route, status 1 for a
 * pair without. When no pair has a route, the listener gets the last failure instead.
 */
package com.tencent.lbssearch

import com.tencent.lbssearch.`object`.param.BicyclingParam
import com.tencent.lbssearch.`object`.param.DrivingParam
import com.tencent.lbssearch.`object`.param.MatrixParam
import com.tencent.lbssearch.`object`.param.RoutePlanningParam
import com.tencent.lbssearch.`object`.param.WalkingParam
import com.tencent.lbssearch.`object`.result.BicyclingResultObject
import com.tencent.lbssearch.`object`.result.DistanceMatrixResultObject
import com.tencent.lbssearch.`object`.result.DrivingResultObject
import com.tencent.lbssearch.`object`.result.RoutePlanningObject
import com.tencent.lbssearch.`object`.result.WalkingResultObject
import com.tencent.lbssearch.httpresponse.HttpResponseListener

fun TencentSearch.getDistanceMatrix(param: MatrixParam, listener: HttpResponseListener<DistanceMatrixResultObject>) {
    if (!param.checkParams()) {
        listener.onFailure(-1, "invalid matrix parameters", null)
        return
    }
    val pairs = param.fromPoints.flatMap { from -> param.toPoints.map { to -> from.latLng to to } }
    val distances = arrayOfNulls<Float>(pairs.size)
    var answered = 0
    var lastFailure: Triple<Int, String?, Throwable?>? = null
    val finish = {
        if (distances.all { it == null }) {
            val (code, text, error) = lastFailure ?: Triple(-1, "no route", null)
            listener.onFailure(code, text, error)
        } else {
            val result = DistanceMatrixResultObject()
            param.fromPoints.forEachIndexed { row, _ ->
                val matrixRow = DistanceMatrixResultObject.Row()
                param.toPoints.forEachIndexed { column, _ ->
                    val distance = distances[row * param.toPoints.size + column]
                    matrixRow.elements.add(DistanceMatrixResultObject.Element().apply {
                        status = if (distance == null) 1 else 0
                        this.distance = distance?.toInt() ?: 0
                    })
                }
                result.result.rows.add(matrixRow)
            }
            listener.onSuccess(0, result)
        }
    }
    pairs.forEachIndexed { index, (from, to) ->
        val routeParam: RoutePlanningParam = when (param.mode) {
            MatrixParam.ModeType.WALKING -> WalkingParam()
            MatrixParam.ModeType.BICYCLING -> BicyclingParam()
            else -> DrivingParam()
        }
        routeParam.from(from).to(to)
        getRoutePlan(routeParam, object : HttpResponseListener<RoutePlanningObject> {
            override fun onSuccess(statusCode: Int, response: RoutePlanningObject?) {
                synchronized(distances) {
                    distances[index] = when (response) {
                        is WalkingResultObject -> response.result?.routes?.firstOrNull()?.distance
                        is BicyclingResultObject -> response.result?.routes?.firstOrNull()?.distance
                        is DrivingResultObject -> response.result?.routes?.firstOrNull()?.distance
                        else -> null
                    }
                    if (++answered == pairs.size) finish()
                }
            }

            override fun onFailure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                synchronized(distances) {
                    lastFailure = Triple(statusCode, responseString, throwable)
                    if (++answered == pairs.size) finish()
                }
            }
        })
    }
}
