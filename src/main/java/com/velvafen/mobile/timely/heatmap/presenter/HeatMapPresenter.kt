/*
 * Drives a map screen that shows heat areas and nearby orders around the visible map center.
 * loadVisibility must succeed first, since requestHeatMap drops every call while mapVisible is
 * false. Each accepted call is stored in scaleLatLng, throttled to one burst per second, and then
 * fires three independent requests whose parsed lists go to HeatMapView. Non-empty order lists are
 * also sent as real-time logs. A one-minute timer started in attachView replays the stored
 * arguments until onDestroy clears it, and nearby-task loading picks its endpoint from a grayscale
 * flag read once when the presenter is built.
 */
package com.velvafen.mobile.timely.heatmap.presenter

import android.annotation.SuppressLint
import app.base.mvp.BasePresenter
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.RequestBuilder
import app.timely.map.heat.HeatMapView
import app.util3.CollectionUtils
import app.util3.EventParams
import app.util3.JsonUtil2
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.v2.AvailableNearList
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.timely.pojo.HeatMapArea
import com.velvafen.mobile.timely.pojo.OrderMoreInfo
import com.pelbeza.commons.pojo.PhoneInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class HeatMapPresenter : BasePresenter<HeatMapView>() {

    /** 是否开启OrderDetailListV2灰度 */
    private val useV2Api = GrayscaleUtil.isOrderDetailListV2Gray(true)
    /**
     * Only changed and read through the setter and getter below; no request in this class checks
     * it.
     */
    private var heatMapEnabled = true
    private val disposables = CompositeDisposable()
    /**
     * Re-reads view on every access, so each callback uses the view attached at the moment it
     * runs, not one captured when the request started.
     */
    private val v: HeatMapView get() = view
    /**
     * Holds the last scaleId, latitude and longitude that passed the visibility check. It is null
     * until then, so the timer and the deferred refresh do nothing before the first accepted call.
     */
    private var scaleLatLng: Triple<Int, Double, Double>? = null

    override fun attachView(iView: HeatMapView?) {
        super.attachView(iView)

        // The first tick comes one minute after attach, not immediately. observeOn puts
        // requestHeatMap on the main thread, the same thread the deferred coroutine uses, so the
        // throttle fields are only touched from one thread.
        val disposable = Observable.interval(1, TimeUnit.MINUTES)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A timer tick goes through the same visibility check and one-second throttle as a
                // user-driven call.
                scaleLatLng?.let { requestHeatMap(it.first, it.second, it.third) }
            }
        // Collected so that onDestroy can dispose the timer.
        disposables.add(disposable)
    }

    /**
     * Used by the deferred coroutine so that it replays whatever arguments are newest when the
     * delay ends.
     */
    private fun refreshHeatMap() {
        scaleLatLng?.let { requestHeatMap(it.first, it.second, it.third) }
    }

    /**
     * Wall-clock time of the last burst that was actually sent; 0 lets the first call through.
     */
    private var lastRequestTime = 0L
    /**
     * True while a deferred refresh is scheduled, so rapid calls schedule at most one.
     */
    private var requestPending = false

    @SuppressLint("CheckResult")
    fun requestHeatMap(scaleId: Int, lat: Double, lng: Double) {
        // A call made before the map is known to be visible is not stored, so it is not replayed
        // later.
        if (!mapVisible) return
        // Stored before the throttle check so a deferred refresh sends the latest center. Example:
        // a burst at t=0 sends; a call at t=300 schedules a refresh after 700 ms; a call at t=600
        // only overwrites the arguments; at t≈1000 the refresh sends the t=600 center.
        scaleLatLng = Triple(scaleId, lat, lng)

        val currentTime = System.currentTimeMillis()
        if (currentTime - lastRequestTime < 1000) {
            // 如果距离上次请求小于1000毫秒，延迟请求
            if (!requestPending) {
                requestPending = true
                GlobalScope.launch(Dispatchers.Main) {
                    // Waits only for the rest of the one-second window, measured from the last
                    // burst that was sent.
                    delay(1000 - (currentTime - lastRequestTime))
                    requestPending = false
                    refreshHeatMap() // 重新调用请求方法
                }
            }
            return
        }
        // Updated only when requests really go out, so throttled calls never extend the window.
        lastRequestTime = currentTime
        // The three requests run independently, and their results can reach the view in any order.
        loadHeatMapData(scaleId, lat, lng)
        loadFeatureOrders(scaleId, lat, lng)
        loadOrderComingSoon(scaleId, lat, lng)
    }


    /** 根据缩放大小决定热力范围 */
    fun getScaleRadius(scaleId: Int): Int = when (scaleId) {
        13, 14 -> 35
        15 -> 25
        else -> 30
    }

    /**
     * On success the heatMapData array is parsed into HeatMapArea items. Failure and error both
     * call clearHeatMap, so areas from an earlier center are not left on screen.
     */
    private fun loadHeatMapData(scaleId: Int, lat: Double, lng: Double) {
        val params = EventParams.factory
            .empty()
            .put("scaleId", scaleId)
            .put("screenCenterLat", lat)
            .put("screenCenterLng", lng)
            .params
        ApiContainer.getInstance()
            .restClientDelivery
            .getHeatmapTransporterWatch(params)
            .subscribe(v, object : DadaApiSubscriber<JSONObject?>() {
                override fun onDadaSuccess(data: JSONObject?) {
                    val demoHeatData =
                        JsonUtil2.parseArray<HeatMapArea>(data?.getJSONArray("heatMapData")?.toJSONString(), HeatMapArea::class.java)
                    // A missing array or a null parse result is shown as an empty list.
                    v.showHeatMap(demoHeatData ?: emptyList())
                }

                override fun onDadaFailure(response: ApiResponse<out Any?>?) {
                    v.clearHeatMap()
                }

                override fun onDadaError(e: Throwable?) {
                    v.clearHeatMap()
                }
            })
    }

    /**
     * Success always calls showOrdersOnMap, with an empty list when the orderComingSoon array is
     * missing. Failure and error leave the view untouched.
     */
    private fun loadOrderComingSoon(scaleId: Int, lat: Double, lng: Double) {
        val params = EventParams.factory
            .empty()
            .put("scaleId", scaleId)
            .put("screenCenterLat", lat)
            .put("screenCenterLng", lng)
            .params
        ApiContainer.getInstance()
            .restClientDelivery
            .getHeatmapOrderComingSoon(params)
            .subscribe(v, object : DadaApiSubscriber<JSONObject>() {
                override fun onDadaSuccess(data: JSONObject?) {
                    val orderComingSoonList =
                        JsonUtil2.parseArray<OrderMoreInfo>(
                            data?.getJSONArray("orderComingSoon")?.toJSONString(),
                            OrderMoreInfo::class.java
                        )

                    v.showOrdersOnMap(orderComingSoonList ?: emptyList())

                    // Logged only when there is at least one order. The log holds the device
                    // position, the requested center and each order's position and label.
                    if (CollectionUtils.isNotEmpty(orderComingSoonList)) {
                        // The isNotEmpty check just above rules out null here.
                        val comingSoonOrders = orderComingSoonList!!.map {
                            EventParams.factory
                                .of("lat", it.lat)
                                .put("lng", it.lng)
                                .put("labelName", it.labelName)
                                .params
                        }
                        val centerCoor = EventParams.factory
                            .of("lat", lat)
                            .put("lng", lng)
                            .params

                        val params = EventParams.factory
                            .empty()
                            .put("lat", PhoneInfo.lat)
                            .put("lng", PhoneInfo.lng)
                            .put("centerCoor", centerCoor)
                            .put("orderComingSoon", comingSoonOrders)
                            .params

                        AppLogSender.setRealTimeLog("1006383", params)
                    }
                }

                override fun onDadaError(e: Throwable?) {
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                }
            })
    }

    /**
     * Follows the same steps as the coming-soon request, but sends its results to
     * showNearbyOrders. Its log, event 1006386, carries orderMoreTip and grabableNum for each
     * order.
     */
    private fun loadFeatureOrders(scaleId: Int, lat: Double, lng: Double) {
        val params = EventParams.factory
            .empty()
            .put("scaleId", scaleId)
            .put("screenCenterLat", lat)
            .put("screenCenterLng", lng)
            .params
        ApiContainer.getInstance()
            .restClientDelivery
            .getHeatmapInstTaskInfo(params)
            .subscribe(v, object : DadaApiSubscriber<JSONObject>() {
                override fun onDadaSuccess(data: JSONObject?) {
                    val orderList =
                        JsonUtil2.parseArray<OrderMoreInfo>(
                            data?.getJSONArray("featureOrderMoreInfos")?.toJSONString(),
                            OrderMoreInfo::class.java
                        )
                    v.showNearbyOrders(orderList ?: emptyList())

                    if (CollectionUtils.isNotEmpty(orderList)) {
                        val featureOrderMoreInfos = orderList!!.map {
                            EventParams.factory
                                .of("lat", it.lat)
                                .put("lng", it.lng)
                                .put("orderMoreTip", it.orderMoreTip)
                                .put("grabableNum", it.grabableNum)
                                .params
                        }
                        val centerCoor = EventParams.factory
                            .of("lat", lat)
                            .put("lng", lng)
                            .params

                        val params = EventParams.factory
                            .empty()
                            .put("lat", PhoneInfo.lat)
                            .put("lng", PhoneInfo.lng)
                            .put("centerCoor", centerCoor)
                            .put("featureOrderMoreInfos", featureOrderMoreInfos)
                            .params

                        AppLogSender.setRealTimeLog("1006386", params)
                    }
                }

                override fun onDadaError(e: Throwable?) {
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                }
            })
    }

    fun loadNearbyTasks(lat: Double, lng: Double, geohash: String) {
        // Read on every call, unlike useV2Api, which is fixed when the presenter is built.
        var listV2Gray = GrayscaleUtil.isOrderListDetailGray(true)
        val params = EventParams.factory
            .empty()
            .put("lat", lat.toString())
            .put("lng", lng.toString())
            .put("geohash", geohash)
            .put("listV2Gray", listV2Gray)
            .params

        // The progress subscriber is bound to the view, and the overrides below call super first
        // so the base failure handling still runs.
        requestAvailableNear(
            apiContainer = ApiContainer.getInstance(),
            params = params
        )
            .subscribeWithProgress(v, object : DadaProgressSubscriber<AvailableNearList>(v) {
                override fun onDadaSuccess(data: AvailableNearList?) {
                    // Each returned task is wrapped with sourceFrom 9. A null body or null order
                    // list gives null, and that null is passed straight to showTaskMarkers.
                    val taskInfo = data?.order?.map {
                        OrderTaskInfo().apply {
                            this.task = it
                            this.sourceFrom = 9
                        }
                    }
                    v.showTaskMarkers(taskInfo)

                    val params = EventParams.factory.empty()
                    // The log type is 1 when tasks came back (with their order ids), 2 when none
                    // or null came back, and 3 on error or failure.
                    if (CollectionUtils.isNullOrEmpty(taskInfo)) {
                        params.put("type", 2)
                    } else {
                        // Flattens the orders of every task into one id list.
                        val orderIds = taskInfo?.flatMap { it.orderList }?.map { it.id } ?: emptyList()
                        params.put("type", 1)
                            .put("orderIds", orderIds)
                    }
                    AppLogSender.setRealTimeLog("1006377", params.params)
                }

                override fun onDadaError(e: Throwable?) {
                    super.onDadaError(e)


                    AppLogSender.setRealTimeLog("1006377", EventParams.factory.of("type", 3).params)
                    // On a transport error the recommend filter is set to true. An API failure
                    // sets it to false.
                    v.setRecommendFilter(true)
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)


                    AppLogSender.setRealTimeLog("1006377", EventParams.factory.of("type", 3).params)
                    v.setRecommendFilter(false)
                }
            }
            )
    }

    /**
     * Both clients return the same RequestBuilder type, so callers do not depend on which endpoint
     * is used.
     */
    fun requestAvailableNear(apiContainer: ApiContainer, params: Map<String, Any>): RequestBuilder<AvailableNearList> {
        return if (useV2Api) {
            apiContainer.restClientDeliveryV2.getRandomAvailableNearList(params)  //请求接口灰度处理
        } else {
            apiContainer.restClientDelivery.getRandomAvailableNearList(params)
        }
    }

    /**
     * Requests the resident area with an empty parameter map.
     */
    fun loadCenterAndRadius() {
        ApiContainer.getInstance()
            .restClientDelivery
            .getTransporterResidentArea(HashMap())
            .subscribe(v, object : DadaApiSubscriber<JSONObject?>() {
                override fun onDadaSuccess(data: JSONObject?) {
                    // A null body or a missing field becomes 0.0, and the camera is still moved
                    // using those values.
                    val lat: Double = data?.getDouble("lat") ?: 0.0
                    val lng: Double = data?.getDouble("lng") ?: 0.0
                    val radius: Double = data?.getDouble("radius") ?: 0.0
                    v.moveMapCamera(lat, lng, radius)
                }

                override fun onDadaError(e: Throwable?) {
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                }
            })
    }

    /**
     * Stays false until loadVisibility reports the map as visible.
     */
    private var mapVisible: Boolean = false    //接口返回是否可见，可见时才请求热力数据
    fun isMapVisible(): Boolean {
        return mapVisible
    }

    fun loadVisibility() {
        ApiContainer.getInstance()
            .restClientDelivery
            .heatmapVisible
            .subscribe(v, object : DadaApiSubscriber<JSONObject?>() {
                override fun onDadaSuccess(data: JSONObject?) {
                    // Only an explicit false hides the map. A null body or a missing "visible" key
                    // yields null, which is not equal to false, so the map is treated as visible.
                    if (data?.getBoolean("visible") == false) {
                        setMapVisible(false)

                        // updateMapCenter is called on every outcome, so the view goes on with its
                        // setup even when the map is hidden or the request fails.
                        v.updateMapCenter()
                    } else {
                        setMapVisible(true)
                        v.updateMapCenter()
                    }
                }

                // Failure and error leave mapVisible unchanged, so it stays false if visibility
                // was never loaded.
                override fun onDadaFailure(response: ApiResponse<*>?) {
                    v.updateMapCenter()
                }

                override fun onDadaError(e: Throwable?) {
                    v.updateMapCenter()
                }
            })
    }


    fun setHeatMapEnabled(isEnabled: Boolean) {
        heatMapEnabled = isEnabled
    }

    fun isHeatMapEnabled(): Boolean {
        return heatMapEnabled
    }

    fun setMapVisible(mapVisible: Boolean) {
        this.mapVisible = mapVisible
    }

    /**
     * Reports the grayscale value captured at construction, which is the same value
     * requestAvailableNear uses.
     */
    fun isUseV2Api(): Boolean {
        return useV2Api
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the interval timer added in attachView.
        disposables.clear()
    }

    companion object
}
