/*
 * Shows the same route card as the AMap view, but on a Baidu texture map. drawRoute rebuilds a
 * BdMapPresenter from the points and frames its bounds, and the load callback frames them again.
 * The first framing that finds bounds also schedules one more framing 350 ms later. The host must
 * forward lifecycle calls.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.cardmap

import android.content.Context
import android.widget.FrameLayout
import app.util3.DisplayUtils
import app.delivery.map.presenter.baidu.BdMapPresenter
import app.taskcard.map.RouteMapView
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng

class BaiduCardView(
        context: Context
) : FrameLayout(context), RouteMapView, BaiduMap.OnMapLoadedCallback
{
    private var presenter: BdMapPresenter? = null
    private val mapView = TextureMapView(context)
    private var baiduMap: BaiduMap? = mapView.map
    // True until the first framing that finds bounds; that framing clears it and schedules the
    // only extra retry.
    private var firstLoad = true

    init
    {
        addView(mapView)
        baiduMap?.setOnMapLoadedCallback(this)
    }

    override fun getMapType(): Int
    {
        return 2
    }

    override fun setCenter(lat: Double, lng: Double)
    {
        presenter?.setCurrentLocation(LatLng(lat, lng))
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
        // Stops the old presenter's sensor before a new one replaces it.
        presenter?.unregisterSensor()
        // Only the preload flag varies the info index; style is fixed.
        val builder = BdMapPresenter.RouteMapBuilder()
                .mapView(mapView)
                .infoIndex(if (isOnlyPreLoad) {
                    3
                } else {
                    1
                })
                .setStyle(1)
        supplier?.let { builder.senderPosition(LatLng(it.lat, it.lng)) }
        receiver?.let { builder.receiverPosition(LatLng(it.lat, it.lng)) }
        // Null or empty lists are left out of the builder.
        pickUpRunning?.takeIf { it.isNotEmpty() }?.let { builder.runningSendPoints(it.map { LatLng(it.lat, it.lng) }) }
        receivingUpRunning?.takeIf { it.isNotEmpty() }?.let { builder.runningReceivePoints(it.map { LatLng(it.lat, it.lng) }) }
        orderLabelIds?.takeIf { it.isNotEmpty() }?.let { builder.hiddenIndexes(it) }
        presenter = builder.build()
        presenter?.registerSensor()
        updateCamera()
    }

    private fun updateCamera()
    {
        // The same 40 dp padding on each side, e.g. 120 px at density 3.
        val padding = DisplayUtils.dp2px(context, 40f).toInt()
        // When there is no presenter or no bounds, this returns early and firstLoad stays true.
        val bounds = presenter?.buildBounds()?.build() ?: return
        baiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(bounds,
                padding, padding, padding, padding), 100)
        // 首次调整视野后延迟再调整一次
        if (firstLoad)
        {
            // Cleared before posting, so the delayed call frames once more without posting again;
            // e.g. a load at 0 ms gives a second framing near 350 ms.
            firstLoad = false
            postDelayed({ updateCamera() }, 350)
        }
    }

    override fun onCreate()
    {
        // Unlike the AMap view, Baidu's onCreate takes the context; saved state is null.
        mapView.onCreate(context, null)
    }

    override fun onResume()
    {
        // The map resumes first, then the sensor and saved map status; onPause reverses this.
        mapView.onResume()
        presenter?.registerSensor()
        presenter?.restoreMapStatus()
    }

    override fun onPause()
    {
        presenter?.unregisterSensor()
        presenter?.saveMapStatus()
        mapView.onPause()
    }

    override fun onDestroy()
    {
        presenter?.unregisterSensor()
        mapView.onDestroy()
    }

    override fun onMapLoaded()
    {
        updateCamera()
    }
}
