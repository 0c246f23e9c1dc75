/*
 * Shows a Tencent map with a route from the phone's position to a destination, and tells a
 * MapStateListener whether the phone is within a radius of that destination. newInstance packs the
 * settings into the arguments Bundle. onViewCreated reads them back, sets up the map, builds a
 * TencentMapPresenter and starts polling PhoneInfo every 3 seconds. Each position passes through
 * onLocationChanged, which moves the marker, redraws the route, fits the camera and then runs the
 * circle check. onLocationChanged2 swaps in a new destination and radius by rebuilding the
 * presenter, and sensor registration follows onResume and onPause.
 */
package com.velvafen.mobile.delivery.map.tencent

import android.os.Bundle
import android.view.View

import app.delivery.map.presenter.BaseMapPresenter
import app.delivery.map.presenter.CoordinateConverterBase
import app.delivery.map.presenter.LocationListener2
import app.delivery.map.presenter.MapStateListener
import app.map.tencent.TencentMapBaseFragment
import app.common.permission.DistanceCalculator
import app.config.ConfigKeys
import app.route.tencent.RoutePainter
import app.plugin2.PluginStatus

import com.velvafen.mobile.delivery.R
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TextureMapView
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

class TencentMapWithCircleFragment : TencentMapBaseFragment, CoordinateConverterBase,
    LocationListener2 {

    companion object {
        fun newInstance(
            destType: Int, radius: Float,
            destLat: Double, destLng: Double,
            circleInsideChangeCallBack: MapStateListener?
        ): TencentMapWithCircleFragment {

            val args = Bundle()
            args.putInt("DEST_TYPE", destType)
            args.putFloat("DIST", radius)
            args.putDouble("DEST_CORD_LAT", destLat)
            args.putDouble("DEST_CORD_LNG", destLng)

            // The listener is passed through the constructor, not the Bundle. A fragment made with
            // the no-arg constructor has a null listener, so the onStateChanged calls are skipped.
            val fragment = TencentMapWithCircleFragment(circleInsideChangeCallBack)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * These defaults match the fallbacks read in onViewCreated. A destType of 7 treats the
     * destination as the receiver, and any other value treats it as the sender.
     */
    private var destType: Int = 7
    private var radius: Float = 300f
    private var destination: LatLng? = null
    private var presenter: TencentMapPresenter? = null
    private var locationDisposable: Disposable? = null
    private var mapCallback: RoutePainter? = null
    private var insideChangeCallBack: MapStateListener? = null

    constructor() : super() {}

    constructor(circleInsideChangeCallBack: MapStateListener?) : super() {
        insideChangeCallBack = circleInsideChangeCallBack
    }

    // Reports whether the current position lies inside the circle around the destination.
    override fun isMapReady(): Boolean {

        DevUtil.d("TencentMap", "CircleFragment refreshCircleState destinationLatLng=$destination")
        // A null destination returns false without calling the listener. Otherwise the listener
        // hears the result on every call, not only when it changes. The test is strict: with
        // radius 300 and a distance of exactly 300 metres, the result is false.
        if (destination != null) {
            val meter = DistanceCalculator.getLocationDistance(
                PhoneInfo.lat,
                PhoneInfo.lng, destination!!.latitude, destination!!.longitude
            )
            insideChangeCallBack?.onStateChanged(meter < radius)

            return meter < radius

        }

        return false
    }

    // Polls the current position every 3 seconds.
    fun initLocationService() {
        // interval first fires only after 3 seconds, so the current position is pushed once right
        // away.
        onLocationChanged(LatLng(PhoneInfo.lat, PhoneInfo.lng))
        // The subscription is kept so onDestroyView can dispose it. Without that, polling would
        // keep calling onLocationChanged after the view is gone.
        locationDisposable = Observable
            .interval(3, TimeUnit.SECONDS)
            .map { LatLng(PhoneInfo.lat, PhoneInfo.lng) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onLocationChanged)
    }

    fun onLocationChanged(myPosition: LatLng) {

        // The route element is 0 for destType 7 and 1 for anything else.
        val element = if (destType == 7)
            0 else
            1

        presenter?.updateMyLocation(myPosition)

        destination?.let {

            presenter?.drawRoute(
                myPosition,
                it,
                element,
                object : BaseMapPresenter.MapCallback<RoutePainter> {

                    // onShow and onHide both clear the painter from the previous result. onResult
                    // stores the new painter so the next redraw or onLocationChanged2 can clear
                    // it.
                    override fun onShow() {
                        mapCallback?.clear()
                    }

                    override fun onHide() {
                        mapCallback?.clear()
                    }

                    override fun onResult(result: RoutePainter) {
                        mapCallback = result
                    }
                }
            )


        }

        // The bounds builder from the presenter is seeded with the current position. The camera
        // then fits those bounds with 120 pixels of padding.
        val builder = presenter?.getBoundsBuilder(
            myPosition.latitude,
            myPosition.longitude
        )

        builder?.run {
            val bounds = build()
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                bounds,
                120
            )
            getMapView()?.map?.moveCamera(cameraUpdate)
        }

        // The return value is ignored. The call is made for its listener callback.
        isMapReady()
    }

    private fun buildPresenter() {

        presenter = TencentMapPresenter.Builder()
            .setTextureMapView(view?.findViewById<TextureMapView>(R.id.mapView))
            .setPadding(8)
            .setDestType(destType)
            .setCircleRadius(radius)
            .apply {
                if (destType == 7) {
                    setReceiverLatLng(destination)
                } else {
                    setSenderLatLng(destination)
                }
            }.build()
    }

    override fun createLayoutId(): Int {
        return R.layout.fragment_tencent_map_with_circle
    }

    override fun onLocationChanged2(circleRadius: Float, destLat: Double, destLng: Double) {

        // The old sensor is unregistered before the presenter is replaced, so the old presenter is
        // not left registered. The new one is registered only when resumed, which matches onResume
        // and onPause. The route is then redrawn at once.
        getMapView()?.map?.clearAllOverlays()

        this.radius = circleRadius
        this.destination = LatLng(
            destLat,
            destLng
        )
        mapCallback?.clear()
        presenter?.unregisterSensor()
        buildPresenter()
        if (isResumed) {
            presenter?.registerSensor()
        }
        onLocationChanged(LatLng(PhoneInfo.lat, PhoneInfo.lng))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the fragment held in fragmentContainer, using a state-loss-tolerant commit.
        fragmentManager?.findFragmentById(R.id.fragmentContainer)?.run {
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }

        locationDisposable?.dispose()
    }

    override fun onPause() {
        super.onPause()
        presenter?.unregisterSensor()
    }

    override fun onResume() {
        super.onResume()
        presenter?.registerSensor()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Map setup, the presenter and polling all start only when arguments are present.
        if (arguments != null) {
            arguments?.run {

                destType = getInt("DEST_TYPE", 7)
                // Missing coordinates come back as 0.0 from getDouble.
                destination = LatLng(
                    getDouble("DEST_CORD_LAT"), getDouble("DEST_CORD_LNG")
                )
                radius = getFloat("DIST", 300f)
            }

            getMapView()?.map?.animateCamera(
                CameraUpdateFactory.newLatLng(
                    LatLng(
                        PhoneInfo.lat,
                        PhoneInfo.lng
                    )
                ), 100L,
                null
            )

            getMapView()?.map?.setBuilding3dEffectEnable(false)

            getMapView()?.map?.uiSettings?.setScaleViewEnabled(false)

            getMapView()?.map?.uiSettings?.setLogoPosition(0)
            if (ConfigKeys.isMapStyleOptimizeEnabled() && !PluginStatus.isEnabled()) {
                getMapView()?.map?.setMapStyle(1)
            }

            buildPresenter()
            initLocationService()
        }
    }

    override fun getMapView(): TextureMapView? {
        // The map view is looked up from the current view on each call, so it is null once the
        // view is destroyed.
        return view?.findViewById(R.id.mapView)
    }

}
