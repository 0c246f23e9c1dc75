/*
 * Puts an AMap texture map inside this frame and draws a delivery route on it through
 * RouteMapView. Each drawRoute builds a fresh presenter from the given points, and updateCamera
 * frames that presenter's bounds. The map-loaded callback frames them again. The host must forward
 * lifecycle calls so the map view and the presenter's sensor start and stop together.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.cardmap

import android.content.Context
import android.widget.FrameLayout
import app.util3.DisplayUtils
import app.taskcard.map.RouteMapView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.velvafen.mobile.delivery.map.gaode.AMapPresenter
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng

class AmapCardView(
        context: Context
) : FrameLayout(context), RouteMapView, AMap.OnMapLoadedListener
{
    private val mapView = TextureMapView(context)
    private var aMap: AMap? = mapView.map
    private var presenter: AMapPresenter? = null

    init
    {
        addView(mapView)
        aMap?.uiSettings?.setLogoBottomMargin(-100)
        aMap?.setOnMapLoadedListener(this)
    }

    override fun getMapType(): Int
    {
        return 0
    }

    override fun setCenter(lat: Double, lng: Double)
    {
        presenter?.refreshLocation(LatLng(lat, lng))
    }


    override fun drawRoute(
            supplier: DadaLatLng?,
            receiver: DadaLatLng?,
            orderLabelIds: List<Int>?,
            pickUpRunning: List<DadaLatLng>?,
            receivingUpRunning: List<DadaLatLng>?,
            isOnlyPreLoad: Boolean
    )
    {
        // The old presenter's sensor is stopped before it is replaced, so only the newest one
        // stays registered.
        presenter?.unregisterSensor()
        // Only the preload flag varies the mode passed to the builder; style is fixed.
        val builder = AMapPresenter.MapBuilder()
                .setMapView(mapView)
                .setMode(if (isOnlyPreLoad) {
                    3
                } else {
                    1
                })
                .setStyle(1)
        supplier?.let { builder.setSupplier(LatLng(it.lat, it.lng)) }
        receiver?.let { builder.setReceiver(LatLng(it.lat, it.lng)) }
        // Null or empty lists are skipped, so their builder setters are never called.
        pickUpRunning?.takeIf { it.isNotEmpty() }?.let { builder.setPickUpRunning(it.map { LatLng(it.lat, it.lng) }) }
        receivingUpRunning?.takeIf { it.isNotEmpty() }?.let { builder.setReceivingUpRunning(it.map { LatLng(it.lat, it.lng) }) }
        orderLabelIds?.takeIf { it.isNotEmpty() }?.let { builder.setOrderLabelIds(it) }
        presenter = builder.build()
        presenter?.registerSensor()
        updateCamera()
    }

    private fun updateCamera()
    {
        // 40 dp as pixels on every side, e.g. 80 px at density 2.
        val padding = DisplayUtils.dp2px(context, 40f).toInt()
        // Returns without moving the camera when no route has been drawn yet or the presenter
        // yields no bounds.
        val bounds = presenter?.buildMapBounds()?.build() ?: return
        aMap?.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
                bounds, padding, padding, padding, padding), 100, null)
    }

    override fun onCreate()
    {
        mapView.onCreate(null)
    }

    override fun onResume()
    {
        // The map resumes before the presenter restores its camera; onPause undoes these steps in
        // reverse.
        mapView.onResume()
        presenter?.registerSensor()
        presenter?.restoreCameraPosition()
    }

    override fun onPause()
    {
        presenter?.unregisterSensor()
        presenter?.saveCameraPosition()
        mapView.onPause()
    }

    override fun onDestroy()
    {
        presenter?.unregisterSensor()
        mapView.onDestroy()
    }

    // Frames the route again once the map reports it has loaded, covering a drawRoute that ran
    // earlier.
    override fun onMapLoaded()
    {
        updateCamera()
    }
}
