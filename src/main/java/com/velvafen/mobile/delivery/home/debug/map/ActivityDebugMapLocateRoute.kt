/*
 * Debug screen that reads a map SDK type, a route type and start and end coordinates from input
 * fields, then shows the computed route distance when the button is tapped. The click handler
 * parses the fields and calls calculateRoute, which picks a route searcher and sends the request
 * down one of two paths. Baidu and Tencent searchers answer through RouteResultListener. Other
 * searchers run RouteQueryOnSubscribe on the computation scheduler and deliver to
 * RouteResultConsumer on the main thread. Both handlers set isForced, then call onSuccess for a
 * valid summary or onFail otherwise, and on failure the screen shows a straight-line distance
 * instead.
 */
package com.velvafen.mobile.delivery.home.debug.map

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.utils.route.tencent.TencentRoutePlot
import com.pelbeza.commons.tools.DevUtil

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import app.common.permission.DistanceCalculator
import app.order.timer.routeplan.RoutePlotFactories
import app.order.timer.routeplan.RoutePlotUtils
import app.order.timer.routeplan.RouteSearcher
import app.route.planner.baidu.BaiduRouteSearcher
import app.route.convert.RouteSummary
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import k.y.a.f.capture.subscribeThrottledClick

import kotlinx.android.synthetic.main.activity_debug_map_locate_route.*

class ActivityDebugMapLocateRoute : ImdadaActivity() {

    // Resolves a searcher for mapType and reports at most one route result to routeListener;
    // onlyDistance is copied into the result's isForced flag.
    @SuppressLint("AutoDispose")
    private fun calculateRoute(
        context: Context,
        mapType: Int?,
        routeType: Int?,
        onlyDistance: Boolean,
        startLat: Double,
        startLng: Double,
        endLat: Double,
        endLng: Double,
        routeListener: RoutePlotUtils.RouteCallback
    ) {
        // A mapType the factory returns null for (for example 99) falls back to the remote
        // "distType" value, which defaults to 1; a null mapType uses that config value directly.
        val dstModel = if (mapType != null) {
            RoutePlotFactories.create(mapType)
                ?: RoutePlotFactories.create(RemoteConfig.ConfigReader.getInt("distType", 1))
        } else {
            RoutePlotFactories.create(RemoteConfig.ConfigReader.getInt("distType", 1))
        }

        // Baidu and Tencent planners answer through a callback; the others are queried off the main thread
        if (dstModel is BaiduRouteSearcher || dstModel is TencentRoutePlot) {
            val dsListener = RouteResultListener(onlyDistance, routeListener)
            // On this path 0 means walking and 1 means biking; any other routeType starts no
            // search, so the listener is never called.
            when (routeType) {
                0 -> {
                    dstModel!!.searchWalking(startLat, startLng, endLat, endLng, dsListener)
                }
                1 -> {
                    dstModel!!.searchBiking(startLat, startLng, endLat, endLng, dsListener)
                }
                else -> {
                }
            }
        } else {
            // planBiking and planDriving return their result directly, so the query runs on the
            // computation scheduler and the consumer is called on the main thread.
            Observable.create(
                RouteQueryOnSubscribe(
                    routeType,
                    dstModel,
                    startLat,
                    startLng,
                    endLat,
                    endLng
                )
            )
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RouteResultConsumer(onlyDistance, routeListener))
        }
    }

    private class RouteQueryOnSubscribe(
        val routeType: Int?,
        val dstModel: RouteSearcher?,
        val startLat: Double,
        val startLng: Double,
        val endLat: Double,
        val endLng: Double
    ) : ObservableOnSubscribe<RouteSummary> {
        override fun subscribe(emitter: ObservableEmitter<RouteSummary>) {
            // Here 0 selects biking and 1 selects driving, unlike the callback path; other values
            // emit nothing.
            when (routeType) {
                0 -> {
                    val bikeDistance = dstModel!!.planBiking(startLat, startLng, endLat, endLng)
                    // A null plan emits nothing and the stream never completes, so the callback
                    // gets neither onSuccess nor onFail.
                    if (bikeDistance != null) {
                        emitter.onNext(bikeDistance)
                    }
                }

                1 -> {
                    val driveDistance = dstModel!!.planDriving(startLat, startLng, endLat, endLng)
                    if (driveDistance != null) {
                        emitter.onNext(driveDistance)
                    }
                }

                else -> {
                }
            }
        }
    }

    private class RouteResultConsumer(
        val onlyDistance: Boolean,
        val routeListener: RoutePlotUtils.RouteCallback
    ) : Consumer<RouteSummary> {

        override fun accept(latLngMap: RouteSummary) {
            DevUtil.d("AddressUtil11", "subscribe latLngMap distance=${latLngMap.distance},sLatLng=${latLngMap.startPos?.lat},${latLngMap.startPos?.lng} eLatLng=${latLngMap.anchorPos?.lat},${latLngMap.anchorPos?.lng}")
            // isForced is set before isValid is read; only valid summaries reach onSuccess.
            latLngMap.isForced = onlyDistance
            if (latLngMap.isValid) {
                routeListener.onSuccess(latLngMap)
            } else {
                routeListener.onFail()
            }
        }
    }

    private class RouteResultListener(
        val onlyDistance: Boolean,
        val routeListener: RoutePlotUtils.RouteCallback
    ) : RouteSearcher.ResultCallback {

        /**
         * Same handling as RouteResultConsumer, but called by the Baidu or Tencent searcher rather
         * than through an Rx stream.
         */
        override fun onResult(latLngMap: RouteSummary) {
            DevUtil.d("AddressUtil11", "BaiDuRoutePlot latLngMap  distance=${latLngMap.distance},sLatLng=${latLngMap.startPos?.lat},${latLngMap.startPos?.lng} eLatLng=${latLngMap.anchorPos?.lat},${latLngMap.anchorPos?.lng}")
            latLngMap.isForced = onlyDistance
            if (latLngMap.isValid) {
                routeListener.onSuccess(latLngMap)
            } else {
                routeListener.onFail()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_debug_map_locate_route

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initData()
    }

    private fun initData() {
        // Shows the stored is_ride_model flag, false when unset; it is read once when the screen
        // is created.
        tvDebugTestMapRouteType.text = "是否骑行：${
            SharedPrefs.AppConfigInstance.getInstance().getBoolean("is_ride_model", false)
        }"

        btnDebugTestMapRouteDistance.subscribeThrottledClick {
            val mapType = edtDebugTestMapSdkType.text.toString().toInt()
            val routeType = edtDebugTestMapRouteType.text.toString().toInt()

            val startLat = edtDebugTestMapRouteStartLat.text.toString().toDouble()
            val startLng = edtDebugTestMapRouteStartLng.text.toString().toDouble()
            val endLat = edtDebugTestMapRouteEndLat.text.toString().toDouble()
            val endLng = edtDebugTestMapRouteEndLng.text.toString().toDouble()

            // onlyDistance is always true from this screen.
            calculateRoute(this, mapType, routeType, true, startLat, startLng, endLat, endLng, object : RoutePlotUtils.RouteCallback {
                override fun onSuccess(distance: RouteSummary) {
                    tvDebugTestMapRouteDistance.text = "计算结果：${distance.distance}"
                }

                override fun onFail() {
                    // On failure the text shows the straight-line distance between the two points,
                    // labelled as a degraded result.
                    val distance = DistanceCalculator.getLocationDistance(startLat, startLng, endLat, endLng)
                    tvDebugTestMapRouteDistance.text = "计算结果(降级直线)：$distance"
                }
            })
        }
    }
}
