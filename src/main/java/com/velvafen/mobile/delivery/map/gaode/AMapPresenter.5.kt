package com.velvafen.mobile.delivery.map.gaode

import android.content.Context
import android.graphics.Color
import android.hardware.SensorEventListener
import android.view.View
import app.delivery.map.presenter.BaseMapPresenter
import app.map.geo.MapNavigator
import app.common.permission.ColorParser
import route.draw.RouteOverlay
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.RefreshMapWhenOverLineOverEvent
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo
import com.velvafen.mobile.delivery.pojo.aoi.CabinetInfo
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo
import event.bus.core.EventHub

class AMapPresenter(val context: Context, val mapView: View?) : BaseMapPresenter<AMapPresenter>(),
    AMap.OnMapLoadedListener, AMap.InfoWindowAdapter,
    AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, SensorEventListener {

    var senderMarkers2: ArrayList<Marker>? = null
    var courierIcon: BitmapDescriptor? = null
    var boundsPaddingY = 0f
    var totalDistance = 0f
    var dottedLine: Polyline? = null
    var areaPolygon: Polygon? = null
    var routeBounds: LatLngBounds? = null
    var aMap: AMap? = null

    var buildingMarker: Marker? = null
    var anchorMarker: Marker? = null
    var gateMarkers: MutableList<Marker>? = null
    var gatesChecked = false

    var aoiGuideIcon: BitmapDescriptor? = null
    var cabinetIconDescriptor: BitmapDescriptor? = null
    var infoWindowWidth = 0
    var infoWindowHeight = 0
    var boundaryPoints: MutableList<LatLng>? = null
    var cabinetMarkers: MutableList<Marker>? = null
    var cabinetInfo: CabinetInfo? = null
    var photoRecommendIcon: BitmapDescriptor? = null
    val routePoints2: MutableList<LatLng> = ArrayList()
    val fallbackZoom: Float
    val markerOffset: Int
    val highlightReceiver: Boolean
    var currentLatLng: LatLng? = null
    var receiveAddressAoi: ReceiveAddressAoiInfo? = null
    var aoiNaviInfo: AoiNaviMidPointAndRouteInfo? = null
    var indexList: List<Int>? = null

    // The info window is drawn above the anchor marker's screen point
    fun isPointInInfoWindow(x: Float, y: Float): Boolean {
        // Both sizes stay 0 until attachMarkerView has measured a view, so hit-testing reports no
        // hit before then.
        if (infoWindowWidth <= 0 || infoWindowHeight <= 0) return false
        val position = anchorMarker?.position ?: return false
        val map = aMap ?: return false
        val proj = map.projection ?: return false
        val info = proj.toScreenLocation(position) ?: return false
        // The window spans rightwards from the marker's x and upwards from its y. For example, a
        // marker at (100, 500) with a 200x80 window accepts x 100..300 and y 420..500.
        return x >= info.x && x <= info.x + infoWindowWidth && y >= info.y - infoWindowHeight && y <= info.y
    }

    override fun getInfoWindow(marker: Marker?): View? {
        return getDistanceView()
    }

    fun addBuildingMarker() {
        // The old building marker is removed before the early returns, so missing AOI or building
        // data leaves no building marker.
        buildingMarker?.let { it.remove() }
        val aoi = receiveAddressAoi ?: return
        val building = aoi.aoiMatchedBuilding ?: return
        buildingMarker = aMap?.addMarker(
            MarkerOptions().position(
                LatLng(
                    building.location?.lat ?: 0.0,
                    building.location?.lng ?: 0.0
                )
            ).draggable(false).icon(
                BitmapDescriptorFactory.fromView(
                    MapNavigator.createAoiGateView(
                        building.shortName,
                        building.stairTypeDesc,
                        0,
                        R.color.red_ff1100,
                        6f,
                        "#ffffff",
                        "",
                        false
                    )
                )
            ).zIndex(7f)
        )?.apply {
            setClickable(false)
        }
    }

    fun attachMarkerView(view: View) {
        // Measuring with UNSPECIFIED gives the view's natural size, which isPointInInfoWindow
        // later uses as the info window's size.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            ), View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
        )
        infoWindowWidth = view.measuredWidth
        infoWindowHeight = view.measuredHeight
    }

    fun addBoundaryPolygon(
        width: String?,
        strokeColor: String,
        fillColor: String,
        pointList: List<LatLng>
    ) {
        val options = PolygonOptions().addAll(pointList)
            .strokeColor(ColorParser.parseColor(strokeColor, "#FF7D00"))
            .fillColor(ColorParser.parseColor(fillColor, "#66F6E9DA"))
            .zIndex(1f)
            .apply {
                width?.let {
                    // A null width keeps the default stroke width. A non-numeric string throws
                    // NumberFormatException.
                    strokeWidth(width.toFloat())
                }
            }
        aMap?.addPolygon(options)
    }

    fun setRouteLayer(proute: RouteOverlay?, isRefreshMapViewpager: Boolean) {
        // Points are appended to routePoints2 and never cleared here, so the extremes below only
        // widen across calls.
        proute?.polylines?.forEach { it ->
            it?.points?.forEach {
                routePoints2.add(LatLng(it.latitude, it.longitude))
            }
        }
        if (routePoints2.isNotEmpty()) {
            for (mLat in routePoints2) {
                // Longitude extremes are kept through the *Lat accessors, and latitude extremes
                // through the *Lng accessors.
                if (mLat.longitude < getMinLat()) {
                    setMinLat(mLat.longitude)
                }
                if (mLat.longitude > getMaxLat()) {
                    setMaxLat(mLat.longitude)
                }
                if (mLat.latitude < getMinLng()) {
                    setMinLng(mLat.latitude)
                }
                if (mLat.latitude > getMaxLng()) {
                    setMaxLng(mLat.latitude)
                }
            }
        }
        // The event is posted even when the route added no points.
        if (isRefreshMapViewpager) {
            EventHub.getDefault().post(RefreshMapWhenOverLineOverEvent())
        }
    }

    fun drawAoiBoundary2() {
        var boundries = aoiNaviInfo?.jdlAoiBoundry
        if (boundries?.isNotEmpty() == true) {
            if (boundaryPoints == null) {
                boundaryPoints = mutableListOf()
            }
            // New points are appended to any already held in boundaryPoints.
            boundries.forEach {
                boundaryPoints?.add(LatLng(it.lat, it.lng))
            }

            areaPolygon =
                aMap?.addPolygon(PolygonOptions().addAll(boundaryPoints).fillColor(Color.parseColor("#1FFC2926")).strokeColor(Color.parseColor("#00000000")).zIndex(2f))
            dottedLine = aMap?.addPolyline(
                PolylineOptions().addAll(boundaryPoints).color(Color.parseColor("#FC2926"))
                    .width(DisplayUtils.Companion.dip2px(AppContextHolder.Companion.getContext(), 2f)).setDottedLine(true)
                    .zIndex(2f)
            )
            routeBounds = getAllPointsBounds()?.build()
            // The list holds at least one point here because of the isNotEmpty check, so first()
            // and last() cannot throw.
            val sortedPoints = boundaryPoints?.sortedWith(LongitudeComparatorAlt())
            // This is the straight-line distance in metres between the two ends of the sorted
            // list. It is stored as both totalDistance and boundsPaddingY.
            val max: Float = AMapUtils.calculateLineDistance(sortedPoints?.first(), sortedPoints?.last())
            totalDistance = max
            boundsPaddingY = max
            refreshMarkerState()
        }

    }

    fun addGateMarkers(zoom: Float) {
        if (aoiNaviInfo?.jdlGateList.isNullOrEmpty()) {
            clearMarkers2()
            return
        }
        // This is set only when gate data exists, even if the zoom then hides the gates.
        gatesChecked = true
        // Gates are shown only above fallbackZoom. At or below it, any shown gates are cleared.
        if (zoom <= fallbackZoom) {
            clearMarkers2()
            return
        }
        // Existing gate markers are kept as they are, so later changes to jdlGateList are not
        // drawn until the markers are cleared.
        if (gateMarkers.isNullOrEmpty().not()) return
        aoiNaviInfo?.jdlGateList?.forEach {
            aMap?.addMarker(
                MarkerOptions().position(
                    LatLng(
                        it.lat?:0.0,
                        it.lng?:0.0
                    )
                ).draggable(false).icon(
                    BitmapDescriptorFactory.fromView(
                        MapNavigator.createAoiGateView(
                            it.dataName,
                            "",
                            R.drawable.ic_aoi_gate,
                            R.color.blue_008cff,
                            6f,
                            "#ffffff",
                            "",
                            false
                        )
                    )
                ).zIndex(6f)
            )?.run {
                setClickable(false)
                if (gateMarkers == null) {
                    gateMarkers = mutableListOf()
                }
                gateMarkers?.add(this)
            }
        }
    }

    fun initReceiverIcons() {
        // Highlighted icons are used only when highlightReceiver is set and the view is expanded.
        // isStyleEnabled picks the "_new" variants.
        val highlightSelected = highlightReceiver && isExpanded()
        courierIcon = BitmapDescriptorFactory.fromView(
            MapNavigator.createMarkerView(
                if (highlightSelected) {
                    if (isStyleEnabled()) R.drawable.ic_receiver_702a04_new else R.drawable.ic_receiver_702a04
                } else {
                    if (isStyleEnabled()) R.drawable.icon_receiver_new else R.drawable.icon_receiver
                },
                isStyleEnabled()
            )
        )
        aoiGuideIcon = BitmapDescriptorFactory.fromResource(
            if (highlightSelected) {
                if (isStyleEnabled()) R.drawable.icon_receiver_guide_702a04_new else R.drawable.icon_receiver_guide_702a04
            } else {
                if (isStyleEnabled()) R.drawable.icon_receiver_guide_new else R.drawable.icon_receiver_guide
            }
        )
        cabinetIconDescriptor = getRecommendIcon()
    }

    fun addCabinetMarkers() {
        if (aoiNaviInfo?.jdlCabinetList.isNullOrEmpty()) {
            clearMarkers()
            return
        }
        // After the loop this holds the last first-recommended cabinet that has photos, or null if
        // there is none.
        cabinetInfo = null
        aoiNaviInfo?.jdlCabinetList?.forEach {
            removeMarkerAt(it.lat?:0.0, it.lng?:0.0)
            aMap?.addMarker(
                MarkerOptions()
                    .position(
                        LatLng(
                            it.lat?:0.0,
                            it.lng?:0.0
                        )
                    )
                    .draggable(false)
                    .icon(
                        when {
                            // A first-recommended cabinet without photos gets the plain recommend
                            // icon and stays non-clickable.
                            it.firstRecommend == true -> {
                                if (it.dataPics.isNullOrEmpty()) {
                                    BitmapDescriptorFactory.fromResource(R.drawable.icon_map_cabinet_recommend)
                                } else {
                                    cabinetInfo = it
                                    photoRecommendIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_cabinet_photo_recommend)
                                    photoRecommendIcon
                                }

                            }
                            else -> {
                                BitmapDescriptorFactory.fromResource(R.drawable.icon_map_cabinet)
                            }
                        }
                    ).zIndex(7f)
            )?.apply {
                // Only the cabinet given the photo-recommend icon responds to taps.
                setClickable(it.firstRecommend == true && !it.dataPics.isNullOrEmpty())
                if (cabinetMarkers == null) {
                    cabinetMarkers = mutableListOf()
                }
                cabinetMarkers?.add(this)
            }
        }
    }

    /**
     * 高亮显示选中的收件人信息
     */
    override fun highlightReceiverMarker(position: Int) {
        // If position matches no index, every marker gets the not-selected icon.
        senderMarkers2?.forEachIndexed { index, marker ->
            if (index == position) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(
                    if (highlightReceiver && isExpanded()) {
                        if (isStyleEnabled()) R.drawable.ic_receiver_702a04_new
                        else R.drawable.ic_receiver_702a04
                    } else {
                        if (isStyleEnabled()) R.drawable.icon_receiver_new
                        else R.drawable.icon_receiver
                    }
                ))
                // This raises the selected marker above overlapping receiver markers.
                marker.setToTop()
            } else {
                marker.setIcon(BitmapDescriptorFactory.fromResource(if (isStyleEnabled()) R.drawable.icon_receiver_not_selected_new else R.drawable.icon_receiver_not_selected))
            }
        }
    }
}
