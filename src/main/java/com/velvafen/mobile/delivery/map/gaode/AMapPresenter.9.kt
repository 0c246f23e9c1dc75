package com.velvafen.mobile.delivery.map.gaode

import android.hardware.SensorEventListener
import app.common.permission.DistanceCalculator
import app.common.permission.WorkModeUtils
import app.main.mobile.delivery.common.config.ConfigUtil
import app.order.timer.routeplan.RoutePlotUtils
import app.route.convert.RouteSummary
import route.draw.RouteOverlay
import app.main.mobile.delivery.common.route.plan.RoutePlanTypeUtils
import app.delivery.map.presenter.AoiMapView
import app.delivery.map.presenter.BaseMapPresenter
import app.main.mobile.delivery.map.util.ErrorQuestionLogUtil
import app.main.mobile.delivery.map.util.MarkerViewUtils
import lanvero.tracking.RouteConfig
import app.plugin2.PluginStatus
import app.util3.CollectionUtils
import app.shared.common.util.Container
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.FileUtil
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo
import com.velvafen.mobile.delivery.pojo.v2.RoadArea
import java.io.File
import kotlin.jvm.JvmStatic
import java.math.BigDecimal

class AMapPresenter : BaseMapPresenter<AMapPresenter>(), AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, SensorEventListener {

    private val defaultZoom: Float
    private var currentLatLng: LatLng? = null
    private var currentLatLng2: LatLng? = null
    private var cameraTarget: LatLng? = null

    private var iconIndexes: List<Int>? = null
    private var startPoints: ArrayList<LatLng>? = null
    private var aoiType: Int = -1
    private var aoiIds: List<Int>? = null
    private var courierLocation: LatLng? = null
    private var aoiNaviData: RouteSummary? = null
    private var aoiNaviInfo: AoiNaviMidPointAndRouteInfo? = null

    private var carMarker: Marker? = null
    private var lineRoute: RouteOverlay? = null
    private var activeRenderer: RouteOverlay? = null
    private var routeResult: RouteSummary? = null
    private var routeBounds: LatLngBounds? = null
    private var aMap: AMap? = null
    private var routePoints: List<LatLng>? = null

    private var receiverPoints: List<LatLng>? = null

    override fun onDestroy() {
        // Subscriptions are cancelled before the base class tears down, so no callback runs
        // against a destroyed presenter.
        cancelSubscribe()
        super.onDestroy()
    }

    fun addPointMarkers() {
        // Send and receive points get separate icons; zIndex 7 keeps them above route lines and
        // road-area labels.
        if (!routePoints.isNullOrEmpty()) {
            val curIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_running_send)
            val markerOptions = ArrayList<MarkerOptions>()
            routePoints?.let { points ->
                points.forEach { markerOptions.add(MarkerOptions().position(it).icon(curIcon).infoWindowEnable(false).zIndex(7.0f)) }
                // A copy of the list is passed, and false keeps the camera where it is.
                aMap?.addMarkers(ArrayList(markerOptions), false)
            }
        }
        if (!receiverPoints.isNullOrEmpty()) {
            val curIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_running_receive)
            val markerOptions = ArrayList<MarkerOptions>()
            receiverPoints?.let { points ->
                points.forEach { markerOptions.add(MarkerOptions().position(it).icon(curIcon).infoWindowEnable(false).zIndex(7.0f)) }
                aMap?.addMarkers(ArrayList(markerOptions), false)
            }
        }
    }

    /** 画路区多边形，并在中心点标出路区名称 */
    fun drawRoadArea(area: RoadArea) {
        val coordinateList = area.coordinateList
        if (!CollectionUtils.isEmpty(coordinateList)) {
            // A polygon needs at least three coordinates; entries with a missing lat or lng are
            // skipped, so fewer points than coordinates may be drawn.
            if (coordinateList?.size!! >= 3) {
                val points = ArrayList<LatLng>()
                for (coordinate in coordinateList!!) {
                    coordinate.lat?.toDouble()?.let { lat ->
                        coordinate.lng?.toDouble()?.let { lng ->
                            points.add(LatLng(lat, lng))
                        }
                    }
                }
                drawRoadAreaPolygon(area.roadAreaWireThickness, area.roadAreaWireColor, area.roadAreaFillColor, points)
                // The center is null when either center coordinate is missing.
                val center = area.roadAreaCenterLat?.toDouble()?.let { lat ->
                    area.roadAreaCenterLng?.toDouble()?.let { lng -> LatLng(lat, lng) }
                }
                val options = MarkerOptions().position(center)
                        .icon(BitmapDescriptorFactory.fromView(MarkerViewUtils.createRoadAreaNameView(area.name,
                                area.roadAreaNameAndAliasColor, area.roadAreaNameAndAliasWireThickness,
                                area.roadAreaNameAndAliasWireColor))).zIndex(1f)
                aMap?.addMarker(options)
            }
        }
    }

    fun refreshRoute() {
        val isSend = hasFindStore()
        // Nothing is redrawn unless there is AOI navigation data or a store has been found; aMap
        // must already be set, or the !! below throws.
        if (aoiNaviData != null || isSend) {
            // The old line is cleared first because lineRoute is about to be replaced and would
            // otherwise stay drawn.
            lineRoute?.clear()
            // The rider route is removed only when the parking-and-gate logic applies.
            if (aoiNaviInfo?.runParkingAndGateLogic() == true) {
                activeRenderer?.clear()
                activeRenderer = null
            }
            val renderer = if (isSend) {
                SenderRouteRenderer(aMap!!)
            } else {
                ReceiverRouteRenderer(aMap!!)
            }
            lineRoute = renderer
            renderer.drawRoute(aoiNaviData)
            renderer.visible = false
            if (isSend) {
                if (aoiNaviData != null) {
                    AppLogSender.setRealTimeLog("bKingGuideRoute",
                            EventParams.factory.of("deliveryId", (this.getView() as AoiMapView<*>?)?.getAoiId()).put("workMode", WorkModeUtils.getCurrentWorkMode())
                                    .put("type", "b").getParams())
                }
            } else {
                AppLogSender.setRealTimeLog("bKingGuideRoute",
                        EventParams.factory.of("deliveryId", (this.getView() as AoiMapView<*>?)?.getAoiId()).put("workMode", WorkModeUtils.getCurrentWorkMode())
                                .put("type", "c").getParams())
                AppLogSender.setRealTimeLog("1006591",
                        EventParams.factory.of("orderId", (this.getView() as AoiMapView<*>?)?.getAoiId()).getParams())
            }
            if (RouteConfig.isNewRouteEnabled()) {
                this.setRouteLayer(lineRoute, false)
            } else {
                this.setRouteLayer(lineRoute)
            }
            if (isSend) {
                // A missing routeBounds counts as "not inside", so the layer is shown as outside
                // the route area.
                val contains = routeBounds != null && routeBounds!!.contains(currentLatLng)
                (this.getView() as AoiMapView<*>?)?.setLayerVisibility(contains, true, true)
            }
        }
    }

    fun planRoute(endLatLng: LatLng?, startLatLng: LatLng?, listener: RouteSummary?, requestTime: Long) {
        if (endLatLng != null && startLatLng != null) {
            // Profile 0 is forced when isRoutePlanMatch is set; otherwise getDistType() decides.
            val profile = if (isRoutePlanMatch) 0 else getDistType()
            val planType = RoutePlanTypeUtils.resolveDetailPlanType(aoiType, aoiIds)

            RoutePlotUtils.plotRouteWithType(planType, profile, endLatLng.latitude, endLatLng.longitude, startLatLng.latitude, startLatLng.longitude, false, object : RoutePlotUtils.RouteCallback {
                // Results are dropped unless they belong to the most recent request (requestTime
                // equals lastUpdateTime) and the panel is still expanded, so a late callback never
                // overwrites newer state or draws on a collapsed map.
                override fun onSuccess(summary: RouteSummary) {
                    // 只处理最近一次请求的结果
                    if (requestTime != lastUpdateTime || !this@AMapPresenter.isExpanded()) {
                        return
                    }
                    if (summary.isValid) {
                        this@AMapPresenter.getInfoView()?.let {
                            val distance = listener?.distance ?: (this@AMapPresenter.getRoutePlan()?.distance ?: 0f)
                            // Shown distance is this leg plus the extra leg from listener, else
                            // the current route plan, else 0; e.g. 1200.5 m planned plus 300 m
                            // extra gives 1500.5 m.
                            val distanceFloat = BigDecimal(summary.distance.toDouble()).add(BigDecimal(distance.toDouble())).toFloat()
                            val string = if (this@AMapPresenter.isGrayscaleNavi()) {
                                Container.context.getString(R.string.supplier_destination)
                            } else {
                                Container.context.getString(R.string.receiver_destination)
                            }
                            this@AMapPresenter.showTip(string, distanceFloat)
                            this@AMapPresenter.bindView(it)
                        }
                        // The previous rider route is cleared before a new renderer replaces it,
                        // otherwise both lines stay on the map.
                        activeRenderer?.clear()

                        val renderer = if (this@AMapPresenter.isGrayscaleNavi()) {
                            SenderRouteRenderer(getAMap()!!)
                        } else {
                            GuideRouteLine(getAMap()!!)
                        }
                        activeRenderer = renderer
                        val route = activeRenderer!!
                        route.clear()
                        route.drawRoute(summary)
                        route.visible = false
                        this@AMapPresenter.setRouteLayer(route)

                        if (listener != null) {
                            this@AMapPresenter.drawNaviRoute(listener)
                            ErrorQuestionLogUtil.logOrderTypeChange((this@AMapPresenter.getView() as AoiMapView<*>?)?.getAoiId(), 1)
                        } else {
                            this@AMapPresenter.refreshRoute()
                        }
                    } else {
                        // An invalid plan shows no tip, but the stale overlays are still removed
                        // and the fallback route is still drawn.
                        clearRouteOverlays()
                        if (listener != null) {
                            this@AMapPresenter.drawNaviRoute(listener)
                        } else {
                            this@AMapPresenter.refreshRoute()
                        }
                    }
                }

                // Same staleness guard as onSuccess; failures of superseded requests are ignored
                // entirely.
                override fun onFail() {
                    if (requestTime != lastUpdateTime || !this@AMapPresenter.isExpanded()) {
                        return
                    }
                    val naviRoute = this@AMapPresenter.getNaviRoute()
                    // A failure with an existing navi route means the leg to the parking point
                    // failed; without one only the generic failure event is sent.
                    if (naviRoute != null) {
                        ErrorQuestionLogUtil.logRouteEvent((this@AMapPresenter.getView() as AoiMapView<*>?)?.getAoiId(),
                                "有停车点到门的线路，骑士到停车点路径规划失败", planType, profile, endLatLng.latitude, endLatLng.longitude, startLatLng.latitude, startLatLng.longitude, "")
                    } else {
                        AppLogSender.setRealTimeLog("1006600",
                                EventParams.factory.of("orderId", (this@AMapPresenter.getView() as AoiMapView<*>?)?.getAoiId()).getParams())
                    }
                    val info = this@AMapPresenter.getInfoView()
                    if (info != null) {
                        // 规划失败时用直线距离代替
                        val lineDistance = DistanceCalculator.calculateDistance(endLatLng.latitude, endLatLng.longitude, startLatLng.latitude, startLatLng.longitude)
                        val extraDistance = listener?.distance ?: (this@AMapPresenter.getRoutePlan()?.distance ?: 0f)
                        // Straight-line distance plus the same extra leg used on success, e.g. 800
                        // m straight plus 300 m gives 1100 m.
                        val distance = BigDecimal(lineDistance.toDouble()).add(BigDecimal(extraDistance.toDouble())).toFloat()
                        val string = if (this@AMapPresenter.isGrayscaleNavi()) {
                            Container.context.getString(R.string.supplier_destination)
                        } else {
                            Container.context.getString(R.string.receiver_destination)
                        }
                        this@AMapPresenter.showTip(string, distance)
                        this@AMapPresenter.bindView(info)
                    }
                    // Overlays are cleared even on failure, then the fallback route is drawn
                    // exactly as in the success path.
                    clearRouteOverlays()
                    if (listener != null) {
                        this@AMapPresenter.drawNaviRoute(listener)
                    } else {
                        this@AMapPresenter.refreshRoute()
                    }
                }
            })
        }
    }

    inner class SenderRouteRenderer(aMap: AMap) : RouteOverlay(aMap) {
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(if (isLanveRoUp()) R.drawable.ic_king_route_line_up_702a04 else R.drawable.icon_sender_king_route)
        }

        override fun getWidth(): Float {
            // Line width is 16dp capped at 36px; e.g. 16dp is 48px at density 3, giving 36, and
            // 32px at density 2, giving 32.
            return 36f.coerceAtMost(DisplayUtils.dpToPx(Container.context, 16f))
        }

        override fun isUseTexture(): Boolean {
            return true
        }

        override fun getZIndex(): Float {
            // Route lines sit at z 3: above road-area labels (1) and below point markers (7).
            return 3f
        }
    }

    inner class ReceiverRouteRenderer(aMap: AMap) : RouteOverlay(aMap) {
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(if (isLanveRoUp()) R.drawable.ic_king_route_line_up_702a04 else R.drawable.icon_receiver_king_route)
        }

        override fun getWidth(): Float {
            return 36f.coerceAtMost(DisplayUtils.dpToPx(Container.context, 16f))
        }

        override fun isUseTexture(): Boolean {
            return true
        }

        override fun getZIndex(): Float {
            return 3f
        }
    }

    inner class LanveRoPointLayer(aMap: AMap) : RouteOverlay(aMap) {
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_king_route_point)
        }

        override fun getLineJoinType(): PolylineOptions.LineJoinType {
            return PolylineOptions.LineJoinType.LineJoinRound
        }

        override fun getWidth(): Float {
            return 36f.coerceAtMost(DisplayUtils.dpToPx(Container.context, 16f))
        }

        override fun isUseTexture(): Boolean {
            return true
        }

        override fun getZIndex(): Float {
            return 3f
        }
    }

    companion object {
        @JvmStatic
        fun applyCustomMapStyle(aMap: AMap?) {
            // With style optimization on and the plugin off, the base style is used instead of the
            // local file.
            if (ConfigUtil.isMapStyleOptimizeEnabled() && !PluginStatus.isEnabled()) {
                BaseMapPresenter.applyCustomMapStyle(aMap)
                return
            }
            val stylePath = FileUtil.getKnightDir(Container.context) + "custom_dada_amap.json"
            val file = File(stylePath)
            // 样式文件不存在时先从 assets 写出
            val result = if (!file.exists()) {
                val content = FileUtil.readAssetText("custom_dada_amap.json")
                FileUtil.writeTextByPath(stylePath, content, true)
            } else {
                true
            }
            // The style is applied only if the file already existed or was written successfully.
            if (result) {
                aMap?.setCustomMapStylePath(stylePath)
                aMap?.setMapCustomEnable(true)
            }
        }
    }
}
