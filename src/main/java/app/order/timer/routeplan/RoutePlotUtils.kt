/*
 * Plans walking, biking or driving routes between two coordinates through a RouteSearcher and
 * keeps a small shared cache of valid results, keyed by destination and route type. The callback
 * entry points (plotRoute, replotRoute) and the Rx entry points (observeRoute) first check the
 * cache. An entry is reused only when the new start lies close enough to the cached start, within
 * a remotely configured distance. Otherwise RoutePlotFactories picks a searcher:
 * BaiduRouteSearcher and TencentRoutePlot answer through asynchronous callbacks, while any other
 * searcher is called synchronously on the computation scheduler. Results go through
 * dispatchResult, which notifies and caches only valid summaries, so recentKeys and cacheMap are
 * companion-level state shared by every call path.
 */
package app.order.timer.routeplan

import android.annotation.SuppressLint
import app.common.permission.DistanceCalculator
import app.route.convert.RouteSummary
import app.route.planner.baidu.BaiduRouteSearcher
import app.util3.EventParams
import app.util3.RemoteConfig
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.velvafen.mobile.delivery.utils.route.tencent.TencentRoutePlot
import com.pelbeza.commons.tools.DevUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 路径规划工具类
 */
class RoutePlotUtils {

    companion object {
        /**
         * Cached keys in order of their last store, oldest first; cacheResult keeps this list and
         * cacheMap at no more than 50 entries together.
         */
        private val recentKeys = ArrayList<String>(50)
        /**
         * Summaries by cache key; the value type allows null, but dispatchResult only stores
         * summaries whose isValid is true.
         */
        private val cacheMap = HashMap<String, RouteSummary?>(50)

        /**
         * Passes null for distType, so the provider always comes from the remote "distType"
         * setting.
         */
        @JvmStatic
        fun plotRoute(
            routeType: Int,
            startLat: Double,
            startLng: Double,
            endLat: Double,
            endLng: Double,
            isForce: Boolean,
            callback: RouteCallback
        ) {
            plotRouteInternal(
                routeType, null,
                isForce,
                startLat, startLng,
                endLat, endLng, callback
            )
        }

        /**
         * Reports through the callback. A cache hit calls onSuccess synchronously on the caller's
         * thread before returning. A fresh search reports later, from the searcher's callback or
         * on the main thread.
         */
        @SuppressLint("CheckResult")
        @JvmStatic
        fun plotRouteInternal(
            routeType: Int,
            distType: Int?,
            isForce: Boolean,
            startLat: Double,
            startLng: Double,
            endLat: Double,
            endLng: Double,
            callback: RouteCallback
        ) {
            // Only the destination and routeType form the key, each coordinate rounded to six
            // decimals; for example, end 39.9042, 116.4074 with type 1 gives
            // "39.904200_116.407400_1". The start point is checked separately below.
            val cacheKey: String = getKey(endLat, endLng, routeType)
            val cacheResult: RouteSummary? = cacheMap[cacheKey]
            DevUtil.d(
                "RoutePlotUtils",
                "cacheResult:key:" + cacheKey + ",value:" + if (cacheResult == null) "" else cacheResult.toString()
            )
            // A cached route is reused only if its stored start is less than the threshold
            // (default 100, in the units calculateSphereDistance returns) from the new start. A
            // cached summary with a null startPos always falls through to a new search.
            if (cacheResult != null) {
                val latLng: DadaLatLng? = cacheResult.startPos
                if (latLng != null && DistanceCalculator.calculateSphereDistance(
                        startLat,
                        startLng,
                        latLng.lat,
                        latLng.lng
                    ) < getMaxCacheDistanceThreshold() // 如果距离小于阈值就使用已缓存的路径规划结果
                ) {
                    DevUtil.d(
                        "RoutePlotUtils",
                        ("routePlotCacheMap latLngMap cacheKey=" + cacheKey
                                + ",distance=" + cacheResult.distance
                                + ",sLatLng=" + startLat + "," + startLng + " eLatLng=" + latLng.lat + "," + latLng.lng
                                + ",routeType=" + routeType)
                    )
                    callback.onSuccess(cacheResult)
                    return
                }
            }
           
            // An explicit distType is tried first; if the factory yields nothing for it, the
            // remotely configured provider (default 1) is used instead.
            val routeSearcher: RouteSearcher = if (distType != null) {
                (RoutePlotFactories.create(distType)
                    ?: RoutePlotFactories.create(getDistType()))
            } else {
                RoutePlotFactories.create(getDistType())
            }

            // These two searcher types deliver results through RouteSearcher.ResultCallback rather
            // than returning them, so RoutePlanCallback carries the cache key and callback.
            // splatType is only a label for the logs.
            if (routeSearcher is BaiduRouteSearcher || routeSearcher is TencentRoutePlot) {
                val splatType = if (routeSearcher is BaiduRouteSearcher) "百度" else "腾讯"
                // 0 is walking, 1 is biking and 2 is driving. Any other value starts no search,
                // and the callback is never invoked.
                when (routeType) {
                    0 -> {
                        DevUtil.d("RoutePlotUtils", splatType + " 步行")
                        routeSearcher.searchWalking(
                            startLat,
                            startLng,
                            endLat,
                            endLng,
                            RoutePlanCallback(
                                splatType,
                                cacheKey,
                                isForce,
                                callback
                            )
                        )
                    }
                    1 -> {
                        DevUtil.d("RoutePlotUtils", "$splatType 骑行")
                        routeSearcher.searchBiking(
                            startLat,
                            startLng,
                            endLat,
                            endLng,
                            RoutePlanCallback(
                                splatType,
                                cacheKey,
                                isForce,
                                callback
                            )
                        )
                    }
                    2 -> {
                        DevUtil.d("RoutePlotUtils", "$splatType 驾车")
                        routeSearcher.searchDriving(
                            startLat,
                            startLng,
                            endLat,
                            endLng,
                            RoutePlanCallback(
                                splatType,
                                cacheKey,
                                isForce,
                                callback
                            )
                        )
                    }
                }
                return
            } else {
                // Other searchers plan synchronously, so the call runs on the computation
                // scheduler. The result is handed to CacheSaveConsumer on the main thread, where
                // the cache is updated. If planning returns null, nothing is emitted and the
                // callback never hears back.
                Observable.create(
                    AmapRouteSubscriber(
                        routeType,
                        routeSearcher,
                        startLat,
                        startLng,
                        endLat,
                        endLng

                    )
                )
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CacheSaveConsumer(cacheKey, isForce, callback))
            }
        }

        /**
         * Returns a cold Observable, so no search starts until it is subscribed. The cache lookup,
         * however, happens at call time inside observeRouteInternal.
         */
        @JvmStatic
        fun observeRoute(
            routeType: Int,
            distType: Int?,
            startLat: Double,
            startLng: Double,
            endLat: Double,
            endLng: Double,
            isForce: Boolean
        ): Observable<RouteSummary> {
            return observeRouteInternal(
                routeType, distType,
                isForce,
                startLat, startLng,
                endLat, endLng
            )
        }

        /**
         * Same as plotRoute, except that the caller may choose the provider through distType; a
         * null distType falls back to the configured one.
         */
        @JvmStatic
        fun replotRoute(
            routeType: Int,
            distType: Int?,
            startLat: Double,
            startLng: Double,
            endLat: Double,
            endLng: Double,
            isForce: Boolean,
            callback: RouteCallback
        ) {
            plotRouteInternal(
                routeType, distType,
                isForce,
                startLat,
                startLng,
                endLat,
                endLng,
                callback
            )
        }

        /**
         * Mirrors plotRouteInternal but returns an Observable. None of the subscribers used here
         * calls onComplete or onError, so the stream emits at most its result and never
         * terminates.
         */
        @JvmStatic
        fun observeRouteInternal(
            routeType: Int,
            distType: Int?,
            isForce: Boolean,
            startLat: Double,
            startLng: Double,
            endLat: Double,
            endLng: Double
        ): Observable<RouteSummary> {
            val cacheKey: String = getKey(endLat, endLng, routeType)
            val cacheResult: RouteSummary? = cacheMap[cacheKey]
            // Same reuse rule as the callback path: same destination key, and a start within
            // getMaxCacheDistanceThreshold of the cached start.
            if (cacheResult != null) {
                val latLng: DadaLatLng? = cacheResult.startPos
                if (latLng != null && DistanceCalculator.calculateSphereDistance(
                        startLat,
                        startLng,
                        latLng.lat,
                        latLng.lng
                    ) < getMaxCacheDistanceThreshold() // 如果距离小于阈值就使用已缓存的路径规划结果
                ) {
                    DevUtil.d(
                        "RoutePlotUtils",
                        ("routePlotCacheMap latLngMap cacheKey=" + cacheKey
                                + ",distance=" + cacheResult.distance
                                + ",sLatLng=" + startLat + "," + startLng + " eLatLng=" + latLng.lat + "," + latLng.lng
                                + ",routeType=" + routeType)
                    )
                    // The cached summary is captured now and re-emitted to every subscriber, even
                    // if the cache later changes.
                    return Observable.create(
                        CachedResultSubscriber(
                            startLat, startLng, cacheKey, cacheResult, routeType
                        )
                    )
                        .subscribeOn(AndroidSchedulers.mainThread())
                }
            }


            val routeSearcher: RouteSearcher = if (distType != null) {
                (RoutePlotFactories.create(distType)
                    ?: RoutePlotFactories.create(getDistType()))
            } else {
                RoutePlotFactories.create(getDistType())
            }

            // Subscription happens on the main thread. Results go through dispatchResult with no
            // callback, so valid ones are cached, and each result is also emitted.
            if (routeSearcher is BaiduRouteSearcher || routeSearcher is TencentRoutePlot) {
                val splatType = if (routeSearcher is BaiduRouteSearcher) "百度" else "腾讯"
                return Observable.create(
                    RoutePlanSubscriber(
                        splatType,
                        cacheKey,
                        isForce,
                        routeType,
                        routeSearcher,
                        startLat,
                        startLng,
                        endLat,
                        endLng

                    )
                )
                    .subscribeOn(AndroidSchedulers.mainThread())
            }

            // Unlike the callback path, this result bypasses dispatchResult. It is not cached,
            // isForced is not set, and an invalid summary is emitted as-is.
            return Observable.create(AmapRouteDirectSubscriber(
                routeType,
                routeSearcher,
                startLat,
                startLng,
                endLat,
                endLng
            )).subscribeOn(Schedulers.computation())
           
        }

        /**
         * Emits the summary found at lookup time on each subscription; no search is made.
         */
        private class CachedResultSubscriber(
            private val startLat: Double,
            private val startLng: Double,
            private val cacheKey: String,
            private val cacheResult: RouteSummary,
            private val routeType: Int
        ) :
            ObservableOnSubscribe<RouteSummary> {
            override fun subscribe(e: ObservableEmitter<RouteSummary>) {
                e.onNext(cacheResult)
            }
        }

        /**
         * Each subscription builds its own callback and starts a new provider search with the
         * captured coordinates.
         */
        private class RoutePlanSubscriber(
            private val splatType: String?,
            private val cacheKey: String,
            private val isForce: Boolean,
            private val routeType: Int,
            private val routeSearcher: RouteSearcher,
            private val startLat: Double,
            private val startLng: Double,
            private val endLat: Double,
            private val endLng: Double
        ) :
            ObservableOnSubscribe<RouteSummary> {
            override fun subscribe(e: ObservableEmitter<RouteSummary>) {
               
                val resultCallback: RouteSearcher.ResultCallback = object : RouteSearcher.ResultCallback {
                    override fun onResult(summary: RouteSummary) {
                        DevUtil.d(
                            "RoutePlotUtils",
                            (splatType + " RoutePlot latLngMap cacheKey=" + cacheKey + ",distance=" + summary.distance +
                                    ",sLatLng=" + summary.startPos?.lat + "," + summary.startPos?.lng + " eLatLng=" + summary.targetPos?.lat + "," + summary.targetPos?.lng)
                        )
                        // The flag is set before dispatch, so both the cached entry and the
                        // emitted item carry it.
                        summary.isForced = isForce
                        // Caches only when the summary is valid. The onNext below emits it either
                        // way, so subscribers must check isValid themselves.
                        dispatchResult(summary, cacheKey, null)
                        e.onNext(summary)
                    }
                }
                // A routeType outside 0 to 2 starts no search, and the Observable stays silent.
                when (routeType) {
                    0 -> {
        
                        DevUtil.d("RoutePlotUtils", "" + splatType + " 步行")
                        routeSearcher.searchWalking(startLat, startLng, endLat, endLng, resultCallback)
                    }
                    1 -> {
        
                        DevUtil.d("RoutePlotUtils", "" + splatType + " 骑行")
                        routeSearcher.searchBiking(startLat, startLng, endLat, endLng, resultCallback)
                    }
                    2 -> {
                       
                        DevUtil.d("RoutePlotUtils", "" + splatType + " 驾车")
                        routeSearcher.searchDriving(startLat, startLng, endLat, endLng, resultCallback)
                    }
                }
            }
        }

        /**
         * Calls the synchronous plan methods on the subscribing thread, which is the computation
         * scheduler when built by observeRouteInternal. A null summary means nothing is emitted.
         */
        private class AmapRouteDirectSubscriber(
            private val routeType: Int,
            private val routeSearcher: RouteSearcher,
            private val startLat: Double,
            private val startLng: Double,
            private val endLat: Double,
            private val endLng: Double
        ) :
            ObservableOnSubscribe<RouteSummary> {
            override fun subscribe(e: ObservableEmitter<RouteSummary>) {
                val routeSummary: RouteSummary?
              
                when (routeType) {
                    0 -> {
                        DevUtil.d("RoutePlotUtils", "高德 步行")
                        routeSummary = routeSearcher.planWalking(startLat, startLng, endLat, endLng)
                        if (routeSummary != null) {
                            e.onNext(routeSummary)
                        }
                    }
                    1 -> {
                        DevUtil.d("RoutePlotUtils", "高德 骑行")
                        routeSummary = routeSearcher.planBiking(startLat, startLng, endLat, endLng)
                        if (routeSummary != null) {
                            e.onNext(routeSummary)
                        }
                    }
                    2 -> {
                        DevUtil.d("RoutePlotUtils", "高德 驾车")
                        routeSummary = routeSearcher.planDriving(startLat, startLng, endLat, endLng)
                        if (routeSummary != null) {
                            e.onNext(routeSummary)
                        }
                    }
                }
            }
        }

        /**
         * Same planning logic as AmapRouteDirectSubscriber, used on the callback path. There,
         * CacheSaveConsumer receives the summary and applies the force flag, caching and callback.
         */
        private class AmapRouteSubscriber(
            private val routeType: Int,
            private val routeSearcher: RouteSearcher,
            private val startLat: Double,
            private val startLng: Double,
            private val endLat: Double,
            private val endLng: Double
        ) :
            ObservableOnSubscribe<RouteSummary> {
            override fun subscribe(e: ObservableEmitter<RouteSummary>) {
                val result: RouteSummary?
                
                when (routeType) {
                    0 -> {
                        DevUtil.d("RoutePlotUtils", "高德 步行")
                        result = routeSearcher.planWalking(startLat, startLng, endLat, endLng)
                        if (result != null) {
                            e.onNext(result)
                        }
                    }
                    1 -> {
                        DevUtil.d("RoutePlotUtils", "高德 骑行")
                        result = routeSearcher.planBiking(startLat, startLng, endLat, endLng)
                        if (result != null) {
                            e.onNext(result)
                        }
                    }
                    2 -> {
                        DevUtil.d("RoutePlotUtils", "高德 驾车")
                        result = routeSearcher.planDriving(startLat, startLng, endLat, endLng)
                        if (result != null) {
                            e.onNext(result)
                        }
                    }
                }
            }
        }

        /**
         * Adapts a searcher's asynchronous result to a RouteCallback. It records the force flag,
         * then lets dispatchResult decide between onSuccess with caching and onFail.
         */
        private class RoutePlanCallback(
            private val splatType: String?,
            private val cacheKey: String,
            private val isForce: Boolean,
            private val callback: RouteCallback?
        ) :
            RouteSearcher.ResultCallback {

            override fun onResult(summary: RouteSummary) {
                DevUtil.d(
                    "RoutePlotUtils",
                    (splatType + ",RoutePlot latLngMap cacheKey=" + cacheKey + ",distance=" + summary.distance +
                            ",sLatLng=" + summary.startPos?.lat + "," + summary.startPos?.lng + " eLatLng=" + summary.targetPos?.lat + "," + summary.targetPos?.lng)
                )
                summary.isForced = isForce
                dispatchResult(summary, cacheKey, callback)
            }
        }

        /**
         * Runs on the main thread because of observeOn in plotRouteInternal. The !! holds because
         * AmapRouteSubscriber only emits non-null summaries.
         */
        private class CacheSaveConsumer(
            private val cacheKey: String,
            private val isForce: Boolean,
            private val callback: RouteCallback?
        ) :
            Consumer<RouteSummary?> {
            override fun accept(result: RouteSummary?) {
                DevUtil.d(
                    "RoutePlotUtils",
                    ("subscribe latLngMap cacheKey=" + cacheKey
                            + ",distance=" + result!!.distance
                            + ",sLatLng=" + result.startPos?.lat + "," + result.startPos?.lng + " eLatLng=" + result.targetPos?.lat + "," + result.targetPos?.lng)
                )
                result.isForced = isForce
                dispatchResult(result, cacheKey, callback)
            }
        }

        /**
         * Evicts by order of storing, not reading: cache hits never reorder recentKeys. If the key
         * already exists, it is moved to the end and its value replaced. If the key is new and 50
         * keys are held, recentKeys[0], the oldest, is dropped from both collections first, so the
         * size never exceeds 50.
         */
        private fun cacheResult(cacheKey: String, result: RouteSummary?) {
            var removeKey: String? = null
            if (recentKeys.contains(cacheKey)) {
                removeKey = cacheKey
            } else if (recentKeys.size >= 50) {
                removeKey = recentKeys[0]
            }
            if (removeKey != null) {
                recentKeys.remove(removeKey)
                cacheMap.remove(removeKey)
            }
            recentKeys.add(cacheKey)
            cacheMap[cacheKey] = result
        }

        /**
         * A valid summary is passed to the callback first and then cached. An invalid one only
         * triggers onFail, and the cache is left untouched, so an older valid entry for the same
         * key survives.
         */
        private fun dispatchResult(
            summary: RouteSummary,
            cacheKey: String,
            callback: RouteCallback?
        ) {
            if (summary.isValid) {
                callback?.onSuccess(summary)
                cacheResult(cacheKey, summary)
            } else {
                callback?.onFail()
            }

        }

        /**
         * Uses String.format with the default locale, so the decimal separator in the key follows
         * the device locale.
         */
        private fun getKey(lat: Double, lng: Double, routeType: Int): String {
            return String.format("%.6f_%.6f_%d", lat, lng, routeType)
        }

        /**
         * Read from remote config on every call; 1 is used when the key is absent.
         */
        fun getDistType(): Int {
            return RemoteConfig.readInt("distType", 1)
        }

        /**
         * Read on every cache check, so a config change applies to the next lookup.
         */
        private fun getMaxCacheDistanceThreshold(): Int {
            return RemoteConfig.readInt("maxCacheDistanceThreshold", 100)
        }

        /**
         * Sends a route-planning error event with a fixed scenes label under a fixed event id.
         * errorCode and errorMessage are put into the params as given, including null.
         */
        @JvmStatic
        fun logRouteError(
            mapType: String,
            routeType: String,
            errorCode: Int?,
            errorMessage: String?
        ) {
            val params = EventParams
                .of("mapType", mapType)
                .put("routeType", routeType)
                .put("scenes", "路径规划")
                .put("errorCode", errorCode)
                .put("errorMessage", errorMessage)
                .params
            AppLogSender.sendLogNew(
                1106142,
                params
            )
        }
    }

    /**
     * onSuccess fires for a cache hit or a valid new summary, and onFail only for an invalid one.
     * Neither fires when a synchronous planner returns null or routeType is not 0, 1 or 2.
     */
    interface RouteCallback {
        fun onSuccess(result: RouteSummary)
        fun onFail()
    }
}
