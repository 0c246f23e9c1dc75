/*
 * Wraps a Tencent texture map as a RouteMapView that draws a route between sender and receiver,
 * plus running-order start and finish points, through a TencentMapPresenter. Each drawRoute stops
 * the old presenter and builds a new one, and the new one starts map updates only if the view is
 * resumed. The owner must forward lifecycle calls: onResume and onPause switch isResumed and the
 * presenter's sensor and updates. The camera fits the presenter's bounds after each drawRoute and
 * when the map finishes loading.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.cardmap

import android.content.Context
import android.widget.FrameLayout
import app.taskcard.map.RouteMapView
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.map.tencent.TencentMapPresenter
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.TextureMapView
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.pelbeza.commons.pojo.PhoneInfo

class TencentCardView(context: Context) : FrameLayout(context), RouteMapView {
    private val mapView: TextureMapView = TextureMapView(context)
    private var presenter: TencentMapPresenter? = null
    private var map: TencentMap? = null
    /**
     * True between onResume and onPause; drawRoute reads it to decide whether the new presenter
     * starts updates.
     */
    private var isResumed = false

    init {
        map = mapView.map
        // If the map loads after drawRoute, this callback fits the camera to the route; before any
        // drawRoute there is no presenter and it does nothing.
        map?.addOnMapLoadedCallback { fitCameraToBounds() }
        addView(mapView)
        map?.uiSettings?.setLogoScale(0.7f)
        // Until a route is drawn, the camera sits on the phone's position at zoom 14.
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(PhoneInfo.lat, PhoneInfo.lng), 14f))
    }

    override fun drawRoute(
        supplier: DadaLatLng?,
        receiver: DadaLatLng?,
        orderLabelIds: List<Int>?,
        pickUpRunning: List<DadaLatLng>?,
        receivingUpRunning: List<DadaLatLng>?,
        isOnlyPreLoad: Boolean
    ) {
        // The old presenter's sensor and updates are stopped before it is replaced, so it no
        // longer runs once dropped.
        presenter?.unregisterSensor()
        presenter?.stopMapUpdates()
        val builder = TencentMapPresenter.PresenterBuilder()
            .setTextureMapView(mapView)
            .setPadding(if (isOnlyPreLoad) 3 else 1)
            .setIndex(1)

        // A null sender or receiver is left unset on the builder.
        supplier?.let { builder.setSenderLatLng(LatLng(it.lat, it.lng)) }
        receiver?.let { builder.setReceiverLatLng(LatLng(it.lat, it.lng)) }

        // Empty point lists are treated like null and not set.
        pickUpRunning?.takeIf { it.isNotEmpty() }?.let {
            val points = it.map { dada -> LatLng(dada.lat, dada.lng) }
            builder.setStartPoints(points)
        }
        receivingUpRunning?.takeIf { it.isNotEmpty() }?.let {
            val points = it.map { dada -> LatLng(dada.lat, dada.lng) }
            builder.setFinishPoints(points)
        }

        orderLabelIds?.takeIf { it.isNotEmpty() }?.let {
            builder.setColors(it)
        }

        // build() may return null; the presenter is then null, so setCenter does nothing and
        // fitCameraToBounds leaves the camera.
        presenter = builder.build().also {
            it?.registerSensor()
            if (isResumed) it?.startMapUpdates()
        }
        fitCameraToBounds()
    }

    /**
     * Has no effect until drawRoute has built a presenter.
     */
    override fun setCenter(lat: Double, lng: Double) {
        presenter?.moveCenter(LatLng(lat, lng))
    }

    override fun getMapType(): Int = 1

    /**
     * Starts the map view; the presenter is started only in onResume or by a drawRoute while
     * resumed.
     */
    override fun onCreate() {
        mapView.onStart()
    }

    override fun onResume() {
        mapView.onResume()
        isResumed = true
        presenter?.registerSensor()
        presenter?.startMapUpdates()
    }

    override fun onPause() {
        isResumed = false
        presenter?.unregisterSensor()
        presenter?.stopMapUpdates()
        mapView.onPause()
    }

    /**
     * Unregisters the presenter's sensor before the map view is destroyed.
     */
    override fun onDestroy() {
        presenter?.unregisterSensor()
        mapView.onDestroy()
    }

    private fun fitCameraToBounds() {
        val m = map ?: return
        val padding = DisplayUtils.dp2px(context, 40f).toInt()
        // With no presenter, there are no bounds and the camera is left as it is. The
        // animation lasts 100 ms, with 40 dp padding on every side.
        val boundsBuilder = presenter?.buildBoundsDefault()?.build() ?: return
        m.animateCamera(
            CameraUpdateFactory.newLatLngBoundsRect(
                boundsBuilder,
                padding,
                padding,
                padding,
                padding
            ),
            100,
            null
        )
    }
}
