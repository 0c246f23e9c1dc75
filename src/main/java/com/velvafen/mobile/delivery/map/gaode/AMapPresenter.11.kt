package com.velvafen.mobile.delivery.map.gaode

import android.hardware.Sensor
import android.hardware.SensorEventListener
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.FileUtil
import app.config.ConfigKeys
import app.route.convert.RouteSummary
import route.draw.RouteOverlay
import app.delivery.map.presenter.AoiMapView
import app.delivery.map.presenter.BaseMapPresenter
import app.map.geo.AMapLatLngConverter
import app.map.geo.MapLoadLogUtil
import app.plugin2.PluginStatus
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.RoadArea
import com.velvafen.mobile.delivery.view.RoutePlotNaviTipView
import java.io.File
import kotlin.math.min

class AMapPresenter : BaseMapPresenter<AMapPresenter>(), AMap.OnMapLoadedListener,
    AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, SensorEventListener {

    var markerList: ArrayList<Marker>? = null
    var senderMarkers2: ArrayList<Marker>? = null
    var dottedLine: Polyline? = null
    var areaPolygon: Polygon? = null
    var aMap: AMap? = null
    var routeResult: RouteSummary? = null
    var gateMarkers: MutableList<Marker>? = null
    var viewWidth = 0
    var viewHeight = 0
    var totalDistance = 0f
    var boundsPaddingY = 0f
    var boundaryPoints: MutableList<LatLng>? = null
    var boundsBuilder: LatLngBounds.Builder? = null
    var routeBounds: LatLngBounds? = null
    var courierMarker: Marker? = null
    var selectedMarker: Marker? = null
    val minZoom: Float
    val fallbackZoom: Float
    var startLatLng: LatLng? = null
    var endLatLng: LatLng? = null
    var receiveAddressAoi: ReceiveAddressAoiInfo? = null
    var midLatLng: LatLng? = null
    var aoiNaviInfo: AoiNaviMidPointAndRouteInfo? = null
    var routeIndexes: List<Int>? = null

    override fun getOrder(): BaseOrder? {
        val aoiView = view as AoiMapView<AMapPresenter>?
        return aoiView?.order
    }

    /**
     * Does nothing when the map is not yet stable. Once stable, the route is hidden before any AOI
     * check, so it stays hidden even when no bubble is shown.
     */
    fun setMapStable(stable: Boolean) {
        if (!stable) {
            return
        }

        setRouteVisible(false)
        val displayInfo = receiveAddressAoi?.aoiDisplayInfo ?: return
        val boundaryList = displayInfo.boundaryList
        if (boundaryList == null || boundaryList.isEmpty()) {
            return
        }

        // A missing map or camera reads as zoom 0, so the bubble is shown only above fallbackZoom
        // and only when the map really reports a zoom.
        val zoom = aMap?.cameraPosition?.zoom ?: 0f
        if (zoom <= fallbackZoom) {
            return
        }

        // Null when there is no end point or no projection; showBubble is still called with the
        // null point.
        val point = endLatLng?.let { end -> aMap?.projection?.toScreenLocation(end) }
        (view as AoiMapView<AMapPresenter>?)?.showBubble(zoom, "高德", point)
    }

    fun updateRoute(start: LatLng, end: LatLng, distance: Float) {
        startLatLng = start
        endLatLng = end
        // Clearing first wipes every overlay, so refreshMarkers draws on an empty map. Refreshing
        // the markers before this call would lose them.
        aMap?.clear()
        setDistance(distance)
        refreshMarkers()
    }

    /**
     * Removes the overlays from the map before dropping the references, then resets the distance
     * and padding to 0 for the next route.
     */
    fun clearRoute() {
        dottedLine?.remove()
        dottedLine = null

        areaPolygon?.remove()
        areaPolygon = null

        boundaryPoints?.clear()
        boundaryPoints = null
        boundsBuilder = null
        routeBounds = null
        totalDistance = 0f
        boundsPaddingY = 0f
    }

    fun refreshParkRoute() {
        // Any failure here, including a failed !! below, is caught and logged with the AOI id
        // instead of being thrown to the caller.
        runCatching {
            val parkDoorPath = getNaviInfo()?.parkDoorInfo?.parkToDoorPath
            // With no server park-to-door path, a cached routeResult is redrawn (logged as type
            // 4). Only when nothing is cached is a route planned from the recommended parking
            // point to the door.
            if (parkDoorPath.isNullOrEmpty()) {
                // 有现成封装好的路线
                if (routeResult != null) {
                    drawRoute(routeResult!!)
                    MapLoadLogUtil.logOrderTypeChange((view as AoiMapView<AMapPresenter>?)?.aoiId2, 4)
                } else {
                    planParkingToDoorRoute(
                        AMapLatLngConverter.toAMapLatLng(getRecommendParkingLatLng()),
                        AMapLatLngConverter.toAMapLatLng(getRecommendDoorLatLng())
                    )
                }
            } else {
                // A server path replaces any cached routeResult. If it builds to null, the !!
                // throws and the catch below logs it.
                routeResult = buildParkToDoorPath(getNaviInfo()?.parkDoorInfo, false)
                drawRoute(routeResult!!)
                MapLoadLogUtil.logOrderTypeChange((view as AoiMapView<AMapPresenter>?)?.aoiId2, 3)
            }
        }.exceptionOrNull()?.let {
            MapLoadLogUtil.logError((view as AoiMapView<AMapPresenter>?)?.aoiId2, it.message)
        }
    }

    /**
     * Removes each gate marker from the map, then empties the list but keeps it so it can be
     * refilled.
     */
    fun clearMarkers2() {
        gateMarkers?.forEach {
            it.remove()
        }
        gateMarkers?.clear()
    }

    /**
     * Expanded view refreshes park and door markers at the current zoom and logs gate info. The
     * collapsed view drops receiver and sender markers and shows gate markers only. A missing
     * camera reads as zoom 0.
     */
    fun setNaviInfo(info: AoiNaviMidPointAndRouteInfo?) {
        aoiNaviInfo = info
        if (isExpanded) {
            val zoom = aMap?.cameraPosition?.zoom ?: 0f
            refreshParkPointMarkers(zoom)
            refreshDoorMarkers(aMap?.cameraPosition?.zoom ?: 0f)
            MapLoadLogUtil.logGateInfo((view as AoiMapView<AMapPresenter>?)?.aoiId2, getNaviInfo())
        } else {
            clearReceiverMarkers()
            clearSenderMarkers()
            drawGateMarkers(aMap?.cameraPosition?.zoom ?: 0f)
        }
    }

    /**
     * Always null for every marker.
     */
    override fun getInfoContents(marker: Marker?): Nothing? {
        return null
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onInfoWindowClick(marker: Marker?) {}

    /**
     * Texture depends on isLanveRoUp only. SenderRouteLayer and GuideRouteLine also require
     * isExpanded.
     */
    inner class ReceiverRouteRenderer(map: AMap?) : RouteOverlay(map) {
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(
                if (isLanveRoUp(this@AMapPresenter)) {
                    R.drawable.ic_king_route_line_up_702a04
                } else {
                    R.drawable.icon_receiver_king_route
                }
            )
        }

        override fun getWidth(): Float {
            // Width is 16dp capped at 36px. At density 2 this gives 32px; at density 3, 48px is
            // capped to 36px.
            return min(36f, DisplayUtils.dp2px(AppContextHolder.getContext(), 16f))
        }

        override fun isUseTexture(): Boolean = true
        /**
         * All route layers share z-index 3, so their relative stacking is not fixed by this value.
         */
        override fun getZIndex(): Float = 3f
    }

    inner class SenderRouteRenderer(map: AMap?) : RouteOverlay(map) {
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(
                if (isLanveRoUp(this@AMapPresenter)) {
                    R.drawable.ic_king_route_line_up_702a04
                } else {
                    R.drawable.icon_sender_king_route
                }
            )
        }

        override fun getWidth(): Float {
            return min(36f, DisplayUtils.dp2px(AppContextHolder.getContext(), 16f))
        }

        override fun isUseTexture(): Boolean = true
        override fun getZIndex(): Float = 3f
    }

    inner class LanveRoPointLayer(map: AMap?) : RouteOverlay(map) {
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_king_route_point)
        }

        /**
         * Round joins keep the point texture from showing sharp corners at bends.
         */
        override fun getLineJoinType(): PolylineOptions.LineJoinType {
            return PolylineOptions.LineJoinType.LineJoinRound
        }

        override fun getWidth(): Float {
            return min(36f, DisplayUtils.dp2px(AppContextHolder.getContext(), 16f))
        }

        override fun isUseTexture(): Boolean = true
        override fun getZIndex(): Float = 3f
    }

    inner class SenderRouteLayer(map: AMap?) : RouteOverlay(map) {
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(
                if (isLanveRoUp(this@AMapPresenter) && isExpanded) {
                    R.drawable.ic_king_route_line_up_702a04
                } else {
                    R.drawable.icon_sender_route
                }
            )
        }

        override fun getWidth(): Float {
            return min(36f, DisplayUtils.dp2px(AppContextHolder.getContext(), 16f))
        }

        override fun isUseTexture(): Boolean = true
        override fun getZIndex(): Float = 3f
    }

    inner class GuideRouteLine(map: AMap?) : RouteOverlay(map) {
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(
                if (isLanveRoUp(this@AMapPresenter) && isExpanded) {
                    R.drawable.ic_king_route_line_up_702a04
                } else {
                    R.drawable.icon_receiver_route
                }
            )
        }

        override fun getWidth(): Float {
            return min(36f, DisplayUtils.dp2px(AppContextHolder.getContext(), 16f))
        }

        override fun isUseTexture(): Boolean = true
        override fun getZIndex(): Float = 3f
    }

    enum class ReceiverIconKind {
        AI_GUIDE,
        AOI_GUIDE,
        RECOMMEND,
        PLAIN,
    }

    companion object {
        // Applies the shared style when enabled; otherwise copies the bundled style file once and uses it.
        @JvmStatic
        fun setCustomMapStyle(aMap: AMap?) {
            // The shared style is used only when style optimization is on and the plugin is not
            // enabled.
            if (ConfigKeys.isMapStyleOptimizeEnabled() && !PluginStatus.isEnabled()) {
                BaseMapPresenter.applyCustomMapStyle(aMap)
                return
            }
            val stylePath = FileUtil.getAppDir(AppContextHolder.getContext()) + "custom_dada_amap.json"
            var isStyleViable = true

            // The bundled style is copied only when the file is missing, so an existing file is
            // never overwritten.
            if (!File(stylePath).exists()) {
                val styleJson = FileUtil.getAssetFile("custom_dada_amap.json")
                isStyleViable = FileUtil.writeTextByPath(stylePath, styleJson, true)
            }

            // If the copy failed, the custom style is left off rather than pointing the map at a
            // missing file.
            if (isStyleViable) {
                aMap?.setCustomMapStylePath(stylePath)
                aMap?.setMapCustomEnable(true)
            }
        }
    }

    /**
     * Collects constructor arguments; unset fields keep these defaults: selectedIndex and
     * markerIndex -1, showMarkers and animate true, widths, color and padding 0.
     */
    class MapBuilder {
        private var mapView: MapView? = null
        private var textureMapView: TextureMapView? = null
        private var startPoint: LatLng? = null
        private var endPoint: LatLng? = null
        private var pathPoints: ArrayList<LatLng>? = null
        private var extraPoints: ArrayList<LatLng>? = null
        private var passPoints: List<LatLng>? = null
        private var parkPoints: List<LatLng>? = null
        private var routeWidth = 0
        private var lineColor = 0
        private var lineWidth = 0f
        private var mapPadding = 0
        private var receiverPoint: LatLng? = null
        private var receiverIconIndex = 0
        private var midPoint: LatLng? = null
        private var roadAreas: ArrayList<RoadArea>? = null
        private var showMarkers = true
        private var hasLanveRo = false
        private var roadIds: List<Int>? = null
        private var routePlotNaviTipView: RoutePlotNaviTipView? = null
        private var selectedIndex = -1
        private var receiveAddressAoiInfo: ReceiveAddressAoiInfo? = null
        private var senderPoint: LatLng? = null
        private var animate = true
        private var courierPoint: LatLng? = null
        private var parkDoorPlan: RouteSummary? = null
        private var isCourierMode = false
        private var markerIndex = -1
        private var showTraffic = false
        private var naviInfo: AoiNaviMidPointAndRouteInfo? = null
        private var naviIndexes: List<Int>? = null

        fun setSenderPoint(senderPoint: LatLng?): MapBuilder {
            this.senderPoint = senderPoint
            return this
        }

        fun setCourierPoint(courierPoint: LatLng?): MapBuilder {
            this.courierPoint = courierPoint
            return this
        }

        fun setParkDoorPlan(parkDoorPlan: RouteSummary?): MapBuilder {
            this.parkDoorPlan = parkDoorPlan
            return this
        }

        fun setReceiveAddressAoi(receiveAddressAoiInfo: ReceiveAddressAoiInfo?): MapBuilder {
            this.receiveAddressAoiInfo = receiveAddressAoiInfo
            return this
        }

        fun setSelectedIndex(selectedIndex: Int): MapBuilder {
            this.selectedIndex = selectedIndex
            return this
        }

        fun setTextureMapView(textureMapView: TextureMapView?): MapBuilder {
            this.textureMapView = textureMapView
            return this
        }

        fun setReceiverPoint(receiverPoint: LatLng?): MapBuilder {
            this.receiverPoint = receiverPoint
            return this
        }

        fun setIconIndex(receiverIconIndex: Int): MapBuilder {
            this.receiverIconIndex = receiverIconIndex
            return this
        }

        fun build(): AMapPresenter {
            // Arguments are positional, so this order must match the constructor's parameter order
            // exactly.
            return AMapPresenter(hasLanveRo, mapView, textureMapView, startPoint, endPoint, pathPoints, extraPoints, passPoints, parkPoints, routeWidth, lineColor, lineWidth, mapPadding, receiverPoint, receiverIconIndex, midPoint, roadAreas, showMarkers, roadIds, routePlotNaviTipView, selectedIndex, receiveAddressAoiInfo, senderPoint, animate, courierPoint, parkDoorPlan, isCourierMode, markerIndex, showTraffic, naviInfo, naviIndexes)
        }

        fun setMidPoint(midPoint: LatLng?): MapBuilder {
            this.midPoint = midPoint
            return this
        }

        fun setMapPadding(mapPadding: Int): MapBuilder {
            this.mapPadding = mapPadding
            return this
        }

        fun setLineWidth(lineWidth: Float): MapBuilder {
            this.lineWidth = lineWidth
            return this
        }

        fun setHasLanveRo(hasLanveRo: Boolean): MapBuilder {
            this.hasLanveRo = hasLanveRo
            return this
        }

        fun setShowMarkers(showMarkers: Boolean): MapBuilder {
            this.showMarkers = showMarkers
            return this
        }

        fun setLineColor(lineColor: Int): MapBuilder {
            this.lineColor = lineColor
            return this
        }

        fun setMapView(mapView: MapView?): MapBuilder {
            this.mapView = mapView
            return this
        }

        fun setRoadIds(roadIds: List<Int>?): MapBuilder {
            this.roadIds = roadIds
            return this
        }

        fun setEndPoint(endPoint: LatLng?): MapBuilder {
            this.endPoint = endPoint
            return this
        }

        /**
         * Copies into a new list, so later changes to the caller's list do not reach the builder.
         * A null input becomes an empty list, not null.
         */
        fun setExtraPoints(extraPoints: List<LatLng>?): MapBuilder {
            this.extraPoints = ArrayList()
            this.extraPoints!!.addAll(extraPoints ?: ArrayList())
            return this
        }

        /**
         * Copies like setExtraPoints. A null input becomes an empty list.
         */
        fun setRoadAreas(roadAreas: List<RoadArea>?): MapBuilder {
            this.roadAreas = ArrayList()
            this.roadAreas!!.addAll(roadAreas ?: ArrayList())
            return this
        }

        /**
         * Keeps the caller's list itself, unlike the copying setters.
         */
        fun setNaviIndexes(naviIndexes: List<Int>?): MapBuilder {
            this.naviIndexes = naviIndexes
            return this
        }

        fun setTipView(routePlotNaviTipView: RoutePlotNaviTipView?): MapBuilder {
            this.routePlotNaviTipView = routePlotNaviTipView
            return this
        }

        fun setRouteWidth(routeWidth: Int): MapBuilder {
            this.routeWidth = routeWidth
            return this
        }

        /**
         * Keeps the caller's list itself, not a copy.
         */
        fun setParkPoints(parkPoints: List<LatLng>?): MapBuilder {
            this.parkPoints = parkPoints
            return this
        }

        /**
         * Keeps the caller's list itself, not a copy.
         */
        fun setPassPoints(passPoints: List<LatLng>?): MapBuilder {
            this.passPoints = passPoints
            return this
        }

        fun setStartPoint(startPoint: LatLng?): MapBuilder {
            this.startPoint = startPoint
            return this
        }

        /**
         * Copies into a new list. A null input becomes an empty list, so pathPoints is never null
         * once set.
         */
        fun setPathPoints(pathPoints: List<LatLng>?): MapBuilder {
            this.pathPoints = ArrayList()
            this.pathPoints!!.addAll(pathPoints ?: ArrayList())
            return this
        }

        fun setNaviInfo(naviInfo: AoiNaviMidPointAndRouteInfo?): MapBuilder {
            this.naviInfo = naviInfo
            return this
        }

        fun setShowTraffic(showTraffic: Boolean): MapBuilder {
            this.showTraffic = showTraffic
            return this
        }

        fun setMarkerIndex(markerIndex: Int): MapBuilder {
            this.markerIndex = markerIndex
            return this
        }

        fun setAnimate(animate: Boolean): MapBuilder {
            this.animate = animate
            return this
        }

        fun setCourierMode2(courierMode: Boolean): MapBuilder {
            this.isCourierMode = courierMode
            return this
        }
    }
}
