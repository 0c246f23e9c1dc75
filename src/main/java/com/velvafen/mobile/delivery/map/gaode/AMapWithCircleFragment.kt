/*
 * Draws a route from the phone's stored position to a destination and reports whether the phone
 * lies within a radius of that destination. onViewCreated reads the arguments, builds the
 * presenter and starts a ticker. The ticker feeds PhoneInfo's position to onLocationChanged, which
 * redraws the route, moves the camera and runs the radius check. onLocationChanged2 swaps radius
 * and destination at runtime. onResume and onPause need the presenter already built.
 */
package com.velvafen.mobile.delivery.map.gaode

import android.os.Bundle
import android.view.View
import app.delivery.map.presenter.BaseMapPresenter
import app.delivery.map.presenter.CoordinateConverterBase
import app.delivery.map.presenter.LocationListener2
import app.delivery.map.presenter.MapStateListener
import aoi.feedback.map.AMapBaseFragment
import app.common.permission.DistanceCalculator
import route.draw.RouteOverlay
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.velvafen.mobile.delivery.R
import com.pelbeza.commons.pojo.PhoneInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 在地图上以目的地为圆心绘制范围圈，并回调当前位置是否在圈内
 */
class AMapWithCircleFragment : AMapBaseFragment, CoordinateConverterBase, LocationListener2 {

    /**
     * Replaced on every initPresenter call, and stays null when no arguments were given.
     */
    private var presenter: AMapPresenter? = null

    private var destination: LatLng? = null

    /**
     * Last overlay from drawOrderRoute, cleared on show, on hide and when the destination changes.
     */
    private var mapCallback: RouteOverlay? = null

    /**
     * 7 selects setDestination and route type 0; any other value selects setAlternateDestination
     * and route type 1.
     */
    private var destType = 7
    private var radius = 300f
    private var refreshInterval = 20L

    private var locationDisposable: Disposable? = null

    constructor(circleInsideChangeCallBack: MapStateListener?) : super() {
        insideChangeCallback = circleInsideChangeCallBack
    }

    constructor() : super()

    /**
     * Set only by the one-argument constructor and kept outside the arguments bundle, so an
     * empty-constructor instance notifies nobody.
     */
    private var insideChangeCallback: MapStateListener? = null

    override fun getMapView(): TextureMapView? {
        return view as? TextureMapView
    }

    /**
     * The check is strict, so a distance of 300 with radius 300 counts as outside. The listener
     * hears the result on every call, changed or not.
     */
    override fun isMapReady(): Boolean {
        return destination?.let { dest ->
            val distance = DistanceCalculator.calculateSphereDistance(PhoneInfo.lat, PhoneInfo.lng, dest.latitude, dest.longitude)
            insideChangeCallback?.onStateChanged(distance < radius)
            distance < radius
        } ?: false
    }

    /**
     * Emits once at once so the map fills without waiting, then every 3 seconds, switching to the
     * main thread before touching the map.
     */
    private fun initLocationService() {
        onLocationChanged(LatLng(PhoneInfo.lat, PhoneInfo.lng))

        locationDisposable = Observable.interval(3, TimeUnit.SECONDS)
            .map {
                LatLng(PhoneInfo.lat, PhoneInfo.lng)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onLocationChanged)
    }

    /**
     * destination must already be set, since it is unwrapped with !!.
     */
    private fun onLocationChanged(currentLatLng: LatLng) {
        val routeType = if (destType == 7) 0 else 1
        presenter?.refreshLocation(currentLatLng)

        presenter?.drawOrderRoute(currentLatLng, destination!!, routeType, object : BaseMapPresenter.MapCallback<RouteOverlay> {
            override fun onShow() {
                mapCallback?.clear()
            }

            override fun onHide() {
                mapCallback?.clear()
            }

            override fun onResult(overlay: RouteOverlay) {
                mapCallback = overlay
            }
        }, false)

        presenter?.buildBoundsAt(currentLatLng.latitude, currentLatLng.longitude)!!.build().also { bound ->
            getMapView()?.map?.animateCamera(CameraUpdateFactory.newLatLngBounds(bound, 120))
        }
        isMapReady()
    }

    /**
     * Copies the current destType, radius and destination into a new presenter, so set those
     * first. It also needs the view to exist.
     */
    fun initPresenter() {
        AMapPresenter.MapBuilder().setMapView(view?.findViewById<TextureMapView>(R.id.mapView))
            .setMapMode(8)
            .setDestType(destType)
            .setRadius(radius)
            .apply {
                if (destType == 7) {
                    setDestination(destination)
                } else {
                    setAlternateDestination(destination)
                }
            }
            .build().also { newPresenter ->
                presenter = newPresenter
            }
    }

    override fun createLayoutId(): Int {
        return R.layout.fragment_map_with_circle
    }

    /**
     * When resumed, sensors move from the old presenter to the new one, because onPause and
     * onResume only reach the current presenter.
     */
    override fun onLocationChanged2(radius: Float, destLat: Double, destLng: Double) {
        getMapView()?.map?.clear()
        this.radius = radius
        destination = LatLng(destLat, destLng)

        mapCallback?.clear()

        // 初始化地图并更新overlay
        if (isResumed) presenter?.unregisterSensor()
        initPresenter()
        if (isResumed) presenter?.registerSensor()
        onLocationChanged(LatLng(PhoneInfo.lat, PhoneInfo.lng))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentManager?.findFragmentById(R.id.fragmentContainer)?.also { fragment ->
            fragment.fragmentManager?.beginTransaction()?.remove(fragment)?.commit()
        }
        // Stops further onLocationChanged calls against the destroyed view.
        locationDisposable?.dispose()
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

        if (arguments != null) {
            destType = arguments!!.getInt("DEST_TYPE", 7)
            destination = LatLng(arguments!!.getDouble("DEST_CORD_LAT"), arguments!!.getDouble("DEST_CORD_LNG"))
            radius = arguments!!.getFloat("DIST", 300f)
            initPresenter()
            initLocationService()
        }
    }

    companion object {

        /**
         * Stores the values under the keys that onViewCreated reads back.
         */
        fun newInstance(destType: Int, radius: Float, destLat: Double, destLng: Double, circleInsideChangeCallBack: MapStateListener?): AMapWithCircleFragment {

            val fragment = AMapWithCircleFragment(circleInsideChangeCallBack)
            val bundle = Bundle()
            bundle.putInt("DEST_TYPE", destType)
            bundle.putFloat("DIST", radius)
            bundle.putDouble("DEST_CORD_LAT", destLat)
            bundle.putDouble("DEST_CORD_LNG", destLng)
            fragment.arguments = bundle
            return fragment

        }
    }
}
