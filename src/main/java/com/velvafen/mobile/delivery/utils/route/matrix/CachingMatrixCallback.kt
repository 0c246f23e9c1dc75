/*
 * Decorates a caller's MatrixCallback. Non-empty successes are cached in MatrixDistanceUtils under
 * the route type before being forwarded, and failures are reported through sendErrorLog before
 * being forwarded.
 */
package com.velvafen.mobile.delivery.utils.route.matrix

import app.route.convert.MatrixDistanceResult

/**
 * 距离矩阵回调工具类，在回调成功时缓存数据
 */
class CachingMatrixCallback(
    private val routeType: Int,
    private val callback: MatrixDistanceUtils.MatrixCallback
) : MatrixDistanceUtils.MatrixCallback {

    override fun onSuccess(list: List<MatrixDistanceResult>) {
        if (list.isNotEmpty()) {
            // 在回调成功时更新缓存数据
            MatrixDistanceUtils.cacheMatrixResults(routeType, list)
            callback.onSuccess(list)
        } else {
            // An empty list goes straight to the wrapped onFailure with code -1, bypassing this
            // class's onFailure, so no error log is sent.
            callback.onFailure(MatrixDistanceException(-1, "onMatrixSuccess list is null"))
        }

    }

    override fun onFailure(e: Throwable) {
        if (e is MatrixDistanceException) {
            MatrixDistanceUtils.sendErrorLog(
                "腾讯",
                MatrixDistanceUtils.getRouteTypeName(routeType),
                e.errorCode,
                e.errorMessage
            )
        } else {
            // Other throwables log a null code, which sendErrorLog records as -1.
            MatrixDistanceUtils.sendErrorLog(
                "腾讯",
                MatrixDistanceUtils.getRouteTypeName(routeType),
                null,
                e.message
            )
        }
        callback.onFailure(e)
    }

}
