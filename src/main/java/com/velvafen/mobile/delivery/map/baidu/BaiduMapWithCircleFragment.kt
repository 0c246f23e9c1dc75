/*
 * Shows a Baidu map with a route from the phone's position to a destination and tracks whether the
 * phone is inside a circular fence around that destination. create stores the destination type,
 * radius and coordinates as arguments, and onViewCreated reads them back, builds a BdMapPresenter
 * and starts polling PhoneInfo every three seconds. Each position update draws the route,
 * recentres the map and re-checks the fence, reporting the result to the MapStateListener.
 * onLocationChanged2 swaps radius and destination at runtime, and sensor registration follows
 * onResume and onPause.
 */
package com.velvafen.mobile.delivery.map.baidu

import android.os.Bundle
import android.view.View
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.velvafen.mobile.delivery.R
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import app.delivery.map.presenter.BaseMapPresenter
import app.delivery.map.presenter.CoordinateConverterBase
import app.delivery.map.presenter.LocationListener2
import app.delivery.map.presenter.MapStateListener
import app.delivery.map.presenter.baidu.BaseFeedbackFragment
import app.delivery.map.presenter.baidu.BdMapPresenter
import app.common.permission.DistanceCalculator
import app.route.planner.baidu.RouteOverlay

class BaiduMapWithCircleFragment() : BaseFeedbackFragment(), CoordinateConverterBase, LocationListener2 {
    companion object Factory {
        /**
         * The listener is held only in an instance field, not in the Bundle, so an instance
         * rebuilt through the no-arg constructor has no callback.
         */
        fun create(type: Int, dist: Float, latitude: Double, longitude: Double, circleInsideChange : MapStateListener?) : BaiduMapWithCircleFragment {
            val fragment = BaiduMapWithCircleFragment(circleInsideChange)
            Bundle().apply {
                putInt("DEST_TYPE", type)
                putFloat("DIST", dist)
                putDouble("DEST_CORD_LAT", latitude)
                putDouble("DEST_CORD_LNG", longitude)
                fragment.arguments = this
            }
            return fragment
        }
    }

    /**
     * 7 selects route mode 0 and receiver placement; any other value selects mode 1 and sender
     * placement.
     */
    var destType = 7  // 最终目的地类型
    var radius = 300F    // 最终目的地的 半径
    var destinationLatLng : LatLng? = null     // 最终目的地坐标点
    var refreshInterval = 20L
    private var locationSubscription : Disposable? = null  // 定位订阅
    var presenter: BdMapPresenter? = null
    private var stateListener : RouteOverlay? = null
    var insideChangeCallback : MapStateListener? = null

    constructor(circleInsideChange : MapStateListener?) : this() {
        insideChangeCallback = circleInsideChange
    }

    private fun initLocationService() {
        /* 启动 定位回调 */
        onLocationChanged(LatLng(PhoneInfo.lat , PhoneInfo.lng))
        locationSubscription = Observable.interval(3, TimeUnit.SECONDS)
            .map { LatLng(PhoneInfo.lat, PhoneInfo.lng) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { latLng -> onLocationChanged(latLng)}
    }

    // return true 已在地图围栏内
    override fun isMapReady() : Boolean {
        /* 判断 当前位置是否在地图围栏内 */
        DevUtil.d("BaiduMap", "CircleFragment refreshCircleState destinationLatLng=$destinationLatLng")
        // With no destination the result is false and the listener is not called; otherwise it is
        // called on every check, even when the state has not changed.
        destinationLatLng?.also { destination ->
            val distance = DistanceCalculator.calculateSphereDistance(PhoneInfo.lat, PhoneInfo.lng, destination.latitude, destination.longitude)
            // The comparison is strict: with radius 300 F, a distance of 300 m counts as outside
            // and 299.9 m as inside.
            insideChangeCallback?.onStateChanged(distance < radius)
            return distance < radius
        }
        return false
    }

    /**
     * Called on the main thread, from the interval subscription or directly.
     */
    private fun onLocationChanged(currentLatLng: LatLng) {
        /* 更新定位 */
        val mode = if (destType == 7) 0 else 1
        presenter?.showLocationInfo(currentLatLng)
        presenter?.apply {
            // onShow and onHide clear the previously kept overlay, and onResult keeps the new one
            // so the next update or a destination change can remove it.
            drawRouteInternal(currentLatLng, destinationLatLng!!, mode, object: BaseMapPresenter.MapCallback<RouteOverlay>{
                override fun onShow() {
                    stateListener?.clear()
                }
                override fun onHide() {
                    stateListener?.clear()
                }
                override fun onResult(t: RouteOverlay) {
                    stateListener = t
                }
            })
        }
        // Recentring and the fence check run after the route request, on every update.
        updateMapStatus(currentLatLng.latitude, currentLatLng.longitude)
        isMapReady()
    }

    private fun rebuildPresenter() {
        // Moves sensor registration from the old presenter to the new one only while resumed;
        // otherwise onResume registers it later.
        if (isResumed) presenter?.unregisterSensor()
        presenter = BdMapPresenter.RouteMapBuilder()
            .mapView( view?.findViewById(R.id.mapView) )
            .planIndex(8)
            .infoIndex(destType)
            .lastDistance(radius)
            .apply {
                if (destType == 7) {
                    receiverPosition(destinationLatLng)
                } else {
                    senderPosition(destinationLatLng)
                }
            }.build()
        if (isResumed) presenter?.registerSensor()
    }

    private fun updateMapStatus(srcLat : Double, srcLng : Double) {
        DevUtil.d("BaiduMap", "CircleFragment updateMapStatus")
        // The bounds are built by the presenter around the current position.
        val boundsBuilder = presenter?.buildBoundsAt(srcLat, srcLng)!!
        val bound = boundsBuilder.build()
        // Fits the bounds into the view with 120 on each of the four sides.
        getMapView()?.map?.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(bound, 120, 120, 120, 120))
    }

    override fun createLayoutId(): Int = R.layout.fragment_baidu_map_with_circle
    override fun getMapView() : TextureMapView? {
        // Null unless the layout's root view is itself a TextureMapView.
        return view as? TextureMapView
    }
    override fun onLocationChanged2(radius: Float, destinationLat: Double, destinationLng: Double) {
        /* 更新围栏半径和目的地，并重新绘制 */
        getMapView()?.map?.clear()
        this.radius = radius ; destinationLatLng = LatLng(destinationLat, destinationLng)
        stateListener?.clear()
        rebuildPresenter()
        onLocationChanged(LatLng(PhoneInfo.lat, PhoneInfo.lng))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Also removes whatever fragment sits in fragmentContainer, so it does not outlive this
        // map view.
        fragmentManager?.findFragmentById(R.id.fragmentContainer)
            ?.also { fmt ->
                fmt.fragmentManager?.beginTransaction()
                    ?.remove(fmt)?.commit()
            }
        // Stops the three-second polling, so no update reaches a presenter whose view is gone.
        locationSubscription?.dispose()
    }

    override fun onPause() {
        super.onPause()
        presenter!!.unregisterSensor()
    }

    override fun onResume() {
        super.onResume()
        presenter!!.registerSensor()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments the presenter is never built and polling never starts.
        arguments?.also { bundle ->
            destType = bundle.getInt("DEST_TYPE", 7)
            val destLatitude = bundle.getDouble("DEST_CORD_LAT")
            val destLongitude = bundle.getDouble("DEST_CORD_LNG")
            destinationLatLng = LatLng(destLatitude, destLongitude)
            radius = bundle.getFloat("DIST", 300F)
            rebuildPresenter()
            /** 定位回调 */
            initLocationService()
        }
    }
}
