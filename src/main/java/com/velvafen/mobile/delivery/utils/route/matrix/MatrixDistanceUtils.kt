/*
 * Answers distance queries from a start point to destinations for a route type. It prefers cached
 * matrix results, then requests, then straight-line distance. Results live in an LRU cache keyed
 * only by destination and route type, and an entry is used when the caller's start lies within
 * getDiffThreshold of the start stored in it. Every request goes through requestMatrix, which
 * wraps the callback in CachingMatrixCallback, so successes refill the cache read by
 * getMatrixDistance and getCachedDistance. Remote config supplies the cache size, enable flag,
 * threshold and list interval.
 */
package com.velvafen.mobile.delivery.utils.route.matrix

import app.common.permission.DistanceCalculator
import app.route.convert.MatrixDistanceResult
import app.route.track.matrix.MatrixDistanceCache
import app.route.track.matrix.MatrixDistanceHolder
import app.util3.EventParams
import app.util3.RemoteConfig
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.pelbeza.commons.tools.DevUtil
import androidx.collection.LruCache

/**
 * 距离矩阵的对外接口，并且提供部分缓存数据的能力
 */
object MatrixDistanceUtils {
    /**
     * 落单坐标与目的地的缓存管理类
     * 容量可远程配置，默认为256个
     */
    private val matrixCache: LruCache<String, MatrixDistanceResult> = LruCache(RemoteConfig.instance.getInt("a_matrix_distance_cache_count", 256))

    /**
     * Implemented by CachingMatrixCallback, which forwards to another instance of this interface.
     */
    interface MatrixCallback {
        /**
         * 请求成功时回调
         */
        fun onSuccess(list: List<MatrixDistanceResult>)

        /**
         * 请求失败时回调
         */
        fun onFailure(e: Throwable)
    }

    interface DistanceCallback {
        fun onDistance(distance: Float)
    }


    /**
     * 优先从本地缓存获取距离，未命中时发起请求，请求成功的结果会写入缓存
     */
    @JvmStatic
    fun getMatrixDistance(
        routeType: Int,
        startLat: Double,
        startLng: Double,
        endLat: Double,
        endLng: Double,
        callback: DistanceCallback
    ) {
        // If any coordinate is at or below zero, the call ends after a log line and the callback
        // is never invoked.
        if (startLat <= 0 || startLng <= 0 || endLat <= 0 || endLng <= 0) {
            DevUtil.d("MatrixDistanceUtils", "getMatrixDistance argument is invalid")
            return
        }
        //从缓存中获取距离矩阵数据
        val cacheKey = buildCacheKey(endLat, endLng, routeType)
        val matrixDistanceResult = matrixCache.get(cacheKey)
        if (matrixDistanceResult != null) {
            // With the default threshold of 100, an offset of 60 from the cached start returns the
            // cached distance, while 150 falls through to a new request.
            val offset = DistanceCalculator.getLocationDistance(
                startLat,
                startLng,
                matrixDistanceResult.startLatLng.lat,
                matrixDistanceResult.startLatLng.lng
            )
            if (offset < getDiffThreshold()) {
                DevUtil.d("MatrixDistanceUtils", "cache hit 2")//2代表本地方法返回
                callback.onDistance(matrixDistanceResult.distance.toFloat())
                return
            }
        }

        val startLatLng = DadaLatLng(startLat, startLng)
        val endLatLng = DadaLatLng(endLat, endLng)
        //请求距离预估
        DevUtil.d("MatrixDistanceUtils", "getMatrixDistance request start:$startLatLng,cacheKey:$cacheKey")
        // Unlike refreshCache, this request is not gated by isMatrixDistanceEnabled. Only the
        // first result is used. An unsuccessful first entry or any failure, including the
        // empty-list failure from CachingMatrixCallback, degrades to computeDistance.
        requestMatrix(startLatLng, listOf(endLatLng), routeType, object : MatrixCallback {
            override fun onSuccess(list: List<MatrixDistanceResult>) {
                val result = list.firstOrNull()?.takeIf { it.isSuccess }
                if (result != null) {
                    DevUtil.d("MatrixDistanceUtils", "request 1 success:${result.distance}")
                    callback.onDistance(result.distance.toFloat())
                } else {
                    DevUtil.d("MatrixDistanceUtils", "request 1 downgrade")
                    callback.onDistance(computeDistance(startLat, startLng, endLat, endLng))
                }
            }

            override fun onFailure(e: Throwable) {
                callback.onDistance(computeDistance(startLat, startLng, endLat, endLng))
            }
        })
    }

    /**
     * 是否开启了矩阵预估
     */
    fun isMatrixDistanceEnabled(): Boolean {
        return RemoteConfig.instance.getInt("a_matrix_distance", 0) == 1
    }

    /**
     * 本地直接返回缓存中的数据
     */
    @JvmStatic
    fun getCachedDistance(
        routeType: Int,
        lat1: Double,
        lng1: Double,
        lat2: Double,
        lng2: Double,
    ): Float? {
        // Same lookup as getMatrixDistance but with no request. Null means invalid coordinates, no
        // entry, or a cached start too far from lat1/lng1.
        if (lat1 <= 0 || lng1 <= 0 || lat2 <= 0 || lng2 <= 0) {
            return null
        }
        val cacheKey = buildCacheKey(lat2, lng2, routeType)
        val matrixDistanceResult = matrixCache.get(cacheKey)
        if (matrixDistanceResult != null) {
            val offset = DistanceCalculator.getLocationDistance(
                lat1,
                lng1,
                matrixDistanceResult.startLatLng.lat,
                matrixDistanceResult.startLatLng.lng
            )
            if (offset < getDiffThreshold()) {
                DevUtil.d("MatrixDistanceUtils", "cache hit 1")//1代表直接返回
                return matrixDistanceResult.distance.toFloat()
            }
        }
        return null
    }

    /**
     * 获取列表批量请求的时间间隔
     */
    fun getListRequestInterval(): Int {
        return RemoteConfig.instance.getInt("a_matrix_distance_list_request_interval", 3)
    }


    /**
     * 腾讯地图返回异常打埋点
     */
    @JvmStatic
    fun sendErrorLog(mapName: String, errorMode: String, errorCode: Int?, errorMessage: String?) {
        // A null errorCode is recorded as -1, which CachingMatrixCallback relies on for non-matrix
        // throwables.
        AppLogSender.sendLogNew(
            1106286,
            EventParams.factory
                .of("mapType", mapName)
                .put("routeType", errorMode)
                .put("errorCode", errorCode ?: -1)
                .put("errorMessage", errorMessage)
                .params
        )
    }

    /**
     * 落单计算直线距离时打埋点
     */
    @JvmStatic
    fun sendMapMatrixStraightLineLog(
        mapType: String,
        routeType: String,
        startLatLng: DadaLatLng,
        endLatLngList: List<DadaLatLng>,
        errorCode: Int? = -1,
    ) {
        // Destinations are joined as lat,lng pairs separated by semicolons: two points give
        // 30.1,120.2;30.3,120.4. A null errorCode is passed on unchanged.
        AppLogSender.sendLogNew(
            1106289,
            EventParams.factory
                .of("mapType", mapType)
                .put("routeType", routeType)
                .put("errorCode", errorCode)
                .put("startLatLng", "${startLatLng.lat},${startLatLng.lng}")
                .put(
                    "endLatLngList",
                    endLatLngList.joinToString(";") { "${it.lat},${it.lng}" })
                .params
        )
    }

    /**
     * 组装缓存管理类的Key
     */
    fun buildCacheKey(lat: Double, lng: Double, distanceMode: Int): String {
        // Uses six decimals, so (31.23, 121.47, 1) gives 31.230000_121.470000_1. Destinations that
        // agree to six decimals share a key, and the start point is not part of it.
        return String.format("%.6f_%.6f_%d", lat, lng, distanceMode)
    }

    /**
     * 计算两个点间的直线距离
     */
    fun computeDistance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Float {
        return DistanceCalculator.getLocationDistance(lat1, lng1, lat2, lng2)
    }

    /**
     * 获取使用缓存的阈值
     */
    fun getDiffThreshold(): Int {
        return RemoteConfig.instance.getInt("a_matrix_distance_diff", 100)
    }

    /**
     * 缓存距离预估的结果数据
     */
    fun cacheMatrixResults(routeType: Int, list: List<MatrixDistanceResult>) {
        // Only successful entries are stored. A later result for the same destination and route
        // type replaces the earlier one, start point included.
        for (result in list) {
            if (result.isSuccess) {
                val cacheKey = buildCacheKey(result.endLatLng.lat, result.endLatLng.lng, routeType)
                matrixCache.put(cacheKey, result)
            }
        }
    }

    /**
     * 刷新缓存
     */
    fun refreshCache(
        startLatLng: DadaLatLng,
        endLatLngList: List<DadaLatLng>,
        distanceMode: Int,
        callback: MatrixCallback
    ) {
        // These checks run in order, and each fails with code -1 directly on the caller's
        // callback, so these rejections are not error-logged. A list of exactly 200 is still
        // accepted.
        if (!isMatrixDistanceEnabled()) {
            callback.onFailure(MatrixDistanceException(-1, "matrixDistanceEnable is disable"))
            return
        }
        if (!startLatLng.isAValidCoordinate()) {
            callback.onFailure(MatrixDistanceException(-1, "startLatLng  is Invalid"))
            return
        }
        if (endLatLngList.size > 200) {
            callback.onFailure(MatrixDistanceException(-1, "endLatLngList size is too large"))
            return
        }
        DevUtil.d("MatrixDistanceUtils", "refreshNewCache size:${endLatLngList.size}")
        requestMatrix(startLatLng, endLatLngList, distanceMode, callback)
    }

    /**
     * 请求距离预估
     */
    fun requestMatrix(
        startLatLng: DadaLatLng,
        endLatLngList: List<DadaLatLng>,
        routeType: Int,
        callback: MatrixCallback
    ) {
        //请求距离预估
        val service = MatrixDistanceHolder.forType(1)
        // The service always comes from forType(1) whatever routeType is. routeType reaches only
        // the request and, through CachingMatrixCallback, the cache key.
        MatrixDistanceCache.requestDistance(
            routeType,
            startLatLng,
            endLatLngList,
            service,
            CachingMatrixCallback(routeType, callback)
        )
    }

    /**
     * 获取路线类型名称(埋点用)
     */
    @JvmStatic
    fun getRouteTypeName(routeType: Int): String {
        // Unknown codes fall back to RIDE, so 5 gives RIDE and the logged name cannot tell 1 from
        // an unknown type.
        return when (routeType) {
            0 -> "WALK"
            2 -> "DRIVE"
            1 -> "RIDE"
            else -> "RIDE"
        }
    }

}
