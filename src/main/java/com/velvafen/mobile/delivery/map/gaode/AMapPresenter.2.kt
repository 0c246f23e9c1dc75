package com.velvafen.mobile.delivery.map.gaode

import android.hardware.SensorEventListener
import app.config.ConfigKeys
import app.order.timer.routeplan.RoutePlotUtils
import app.route.convert.RouteSummary
import route.draw.RouteOverlay
import app.order.timer.routeplan.RoutePlanHelper
import app.core.module.feature.network.api.client.ApiContainer
import app.delivery.map.presenter.BaseMapPresenter
import app.map.geo.MapLoadLogUtil
import app.map.geo.MapNavigator
import app.plugin2.PluginStatus
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.FileUtil
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.PolylineOptions
import com.velvafen.mobile.delivery.R
import java.io.File
import java.util.HashMap

// This file holds part of the AMapPresenter class: the route layers and renderers, the route
// planning and location update handling, and the marker and icon state. Members it uses that
// are declared in other parts of the class:
//   var aiGuideIcon: BitmapDescriptor?
//   var cabinetIconDescriptor: BitmapDescriptor?
//   var currentLatLng: LatLng?
//   var secondaryRenderer: RouteOverlay?
//   var pendingPlotFlags: Pair<Boolean, Boolean>?
//   var lineRoute: RouteOverlay?
//   var activeRenderer: RouteOverlay?
//   var aMap: AMap?
//   var locationSubscription: Disposable?
//   var aiGuide: Boolean
//   var iconMode: Int
//   var totalDistance: Float
//   var routeBounds: LatLngBounds?
//   var lastUpdateTime: Long
//   var cabinetInfo: CabinetInfo?
//   var carMarker: Marker?
//   val routePoints2: MutableList<LatLng>
//   var mapMode: Int
//   val highlightReceiver: Boolean
//   var receiveAddressAoi: ReceiveAddressAoiInfo?
//   var courierLocation: LatLng?
//   var endLocation: LatLng?
//   var aoiNaviData: RouteSummary?
//   var aoiNaviInfo: AoiNaviMidPointAndRouteInfo?
//   fun getNaviRoute(presenter: AMapPresenter): RouteSummary?
//   fun getReceiveAddressInfo(presenter: AMapPresenter): ReceiveAddressAoiInfo?
//   fun getRouteIndex(presenter: AMapPresenter): Int
//   fun getActiveRenderer(presenter: AMapPresenter): RouteOverlay?
//   fun getParentPresenter(presenter: AMapPresenter): AoiMapView?
//   fun isLanveRoUp(presenter: AMapPresenter): Boolean
//   fun drawNaviRoute(presenter: AMapPresenter, summary: RouteSummary?)
//   fun setNaviRoute(presenter: AMapPresenter, summary: RouteSummary?)
//   fun setActiveRenderer(presenter: AMapPresenter, renderer: RouteOverlay?)
//   fun applyRenderer(renderer: RouteOverlay, ...) with a defaulted flag
//   fun showTip(presenter: AMapPresenter, text: String, distance: Float)
//   fun clearRenderers()
//   fun isNotSenderAoi(): Boolean
//   fun getAMap(): AMap?
//   fun bindView(view: View)
//   fun isGrayscaleNavi(): Boolean
//   fun updateNaviTipVisibility()
//   fun getNaviInfo(): AoiNaviMidPointAndRouteInfo?
//   fun hasValidNaviTarget(): Boolean
//   fun refreshRoute()
//   fun refreshRoute(time: Long)
//   fun planRoute(from: LatLng?, to: LatLng?, summary: RouteSummary?, time: Long)
//   fun requestRoutePlan(from: LatLng?, to: LatLng?, end: LatLng?)
//   fun refreshParkRoute()
//   fun getBaseOrder(): BaseOrder?
//   enum class ReceiverIconKind
//   inner class GuideRouteLine
class AMapPresenter : BaseMapPresenter<AMapPresenter>(), AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, SensorEventListener {

    var markerList: ArrayList<Marker>? = null
    var latLngList: ArrayList<LatLng>? = null
    var senderMarkers: MutableList<Marker>? = null
    var receiverMarkers: MutableList<Marker>? = null
    var centerLatLng: LatLng? = null
    var anchorLatLng: LatLng? = null
    var detailPlanTypes: List<Int>? = null
    var planTypes: List<Int>? = null
    var detailPlanType: Int = -1
    var endLatLng: LatLng? = null
    val defaultZoom: Float

    companion object MapStyleHelper {
        @JvmStatic
        fun applyCustomMapStyle(aMap: AMap?) {
            // With style optimization on and the plugin off, the base class styling is used and
            // the local file is never touched.
            if (ConfigKeys.isMapStyleOptimizeEnabled() && !PluginStatus.isEnabled()) {
                BaseMapPresenter.applyCustomMapStyle(aMap)
                return
            }
            val styleFilePath = FileUtil.getAppFileDir(AppContextHolder.context) + "custom_dada_amap.json"
            val styleFile = File(styleFilePath)
            // The asset is copied to the app file dir only once. An existing file is reused as is,
            // so later changes to the asset do not overwrite it. If the write fails, no custom
            // style is applied.
            val styleFileReady: Boolean = if (!styleFile.exists()) {
                val styleContent = FileUtil.readAssetText("custom_dada_amap.json")
                FileUtil.writeTextByPath(styleFilePath, styleContent, true)
            } else {
                true
            }

            if (styleFileReady) {
                aMap?.setCustomMapStylePath(styleFilePath)
                aMap?.setMapCustomEnable(true)
            }
        }
    }

    fun planParkToDoorRoute(startLatLng: LatLng?, endLatLng: LatLng?) {
        if (startLatLng == null || endLatLng == null) {
            return
        }
        // A matching route plan forces match type 0. Otherwise the distance type is used.
        val matchType = if (isRoutePlanMatch()) 0 else getDistType()
        RoutePlotUtils.plotRouteWithType(0, matchType, startLatLng.latitude, startLatLng.longitude, endLatLng.latitude, endLatLng.longitude, false, object : RoutePlotUtils.RouteCallback {
            override fun onSuccess(routePlanResult: RouteSummary) {
                // Results are applied only when a parent presenter exists, the view is collapsed,
                // or the card is closed. Otherwise they are ignored.
                if (getParentPresenter(this@AMapPresenter) != null || !isExpanded() || ConfigKeys.isImKingCardClosed()) {
                    // On an invalid plan an existing navi route is kept. The park-to-door fallback
                    // is built only when there is none, and the route is redrawn either way.
                    if (!routePlanResult.isValid()) {
                        if (getNaviRoute(this@AMapPresenter) == null) {
                            setNaviRoute(this@AMapPresenter, buildParkDoorRoute(getNaviInfo()?.parkDoorInfo, true))
                        }
                        drawNaviRoute(this@AMapPresenter, getNaviRoute(this@AMapPresenter))
                    } else {
                        setNaviRoute(this@AMapPresenter, routePlanResult)
                        drawNaviRoute(this@AMapPresenter, getNaviRoute(this@AMapPresenter))
                    }
                    // This log is written for valid and invalid results alike, but never on
                    // failure.
                    MapLoadLogUtil.logOrderTypeChange(getParentPresenter(this@AMapPresenter)?.getAoiId2(), 5)
                }
            }

            override fun onFail() {
                if (getParentPresenter(this@AMapPresenter) != null || !isExpanded() || ConfigKeys.isImKingCardClosed()) {
                    if (getNaviRoute(this@AMapPresenter) == null) {
                        setNaviRoute(this@AMapPresenter, buildParkDoorRoute(getNaviInfo()?.parkDoorInfo, true))
                    }
                    drawNaviRoute(this@AMapPresenter, getNaviRoute(this@AMapPresenter))
                    val aoiNavigationPresenter = getParentPresenter(this@AMapPresenter)
                    MapLoadLogUtil.logRouteEvent(aoiNavigationPresenter?.getAoiId2(), "没有给停车点到门的线路，停车点到门路径规划失败，在AOI内", getRouteIndex(this@AMapPresenter), 0, startLatLng.latitude, startLatLng.longitude, endLatLng.latitude, endLatLng.longitude, "")
                }
            }
        })
    }

    inner class ReceiverRouteRenderer(aMap: AMap) : RouteOverlay(aMap) {
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(if (isLanveRoUp(this@AMapPresenter)) R.drawable.ic_king_route_line_up_702a04 else R.drawable.icon_receiver_king_route)
        }

        override fun isUseTexture(): Boolean {
            return true
        }

        override fun getWidth(): Float {
            // The width is 16dp capped at 36px. At density 2 it is 32px; at density 3 it would be
            // 48px, so it is capped to 36px.
            return 36f.coerceAtMost(DisplayUtils.dp2px(AppContextHolder.context, 16f))
        }

        override fun getZIndex(): Float {
            return 3f
        }
    }

    inner class SenderRouteRenderer(aMap: AMap) : RouteOverlay(aMap) {
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(if (isLanveRoUp(this@AMapPresenter)) R.drawable.ic_king_route_line_up_702a04 else R.drawable.icon_sender_king_route)
        }

        override fun isUseTexture(): Boolean {
            return true
        }

        override fun getWidth(): Float {
            return 36f.coerceAtMost(DisplayUtils.dp2px(AppContextHolder.context, 16f))
        }

        override fun getZIndex(): Float {
            return 3f
        }
    }

    inner class SenderRouteLayer(aMap: AMap) : RouteOverlay(aMap) {
        override fun getCustomTexture(): BitmapDescriptor {
            // Unlike SenderRouteRenderer, the "up" texture is used here only while the view is
            // also expanded.
            return BitmapDescriptorFactory.fromResource(if (isLanveRoUp(this@AMapPresenter) && isExpanded()) R.drawable.ic_king_route_line_up_702a04 else R.drawable.icon_sender_route)
        }

        override fun isUseTexture(): Boolean {
            return true
        }

        override fun getWidth(): Float {
            return 36f.coerceAtMost(DisplayUtils.dp2px(AppContextHolder.context, 16f))
        }

        override fun getZIndex(): Float {
            return 3f
        }
    }

    inner class LanveRoPointLayer(aMap: AMap) : RouteOverlay(aMap) {
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_king_route_point)
        }

        override fun isUseTexture(): Boolean {
            return true
        }

        override fun getWidth(): Float {
            return 36f.coerceAtMost(DisplayUtils.dp2px(AppContextHolder.context, 16f))
        }

        override fun getZIndex(): Float {
            return 3f
        }

        /**
         * Round joins keep the point texture from breaking at sharp bends.
         */
        override fun getLineJoinType(): PolylineOptions.LineJoinType {
            return PolylineOptions.LineJoinType.LineJoinRound
        }
    }

    fun clearSenderMarkers() {
        // Markers are removed from the map before the list is emptied. A null list is a no-op.
        senderMarkers?.forEach { it.remove() }
        senderMarkers?.clear()
    }

    fun drawOrderRoute(start: LatLng?, paintType: LatLng?, type: Int, callback: BaseMapPresenter.MapCallback<RouteOverlay>?, isShowTip: Boolean) {
        // With a null endpoint the callback is never invoked, neither onShow nor onHide.
        if (start == null || paintType == null) {
            return
        }
        val matchType = if (isRoutePlanMatch()) 0 else getDistType()
        RoutePlotUtils.plotRouteWithType(RoutePlanHelper.resolveDetailPlanType(detailPlanType, detailPlanTypes), matchType, start.latitude, start.longitude, paintType.latitude, paintType.longitude, false, object : RoutePlotUtils.RouteCallback {
            override fun onSuccess(routePlanResult: RouteSummary) {
                if (getParentPresenter(this@AMapPresenter) != null || !isExpanded() || ConfigKeys.isImKingCardClosed()) {
                    var routeLayer: RouteOverlay
                    callback?.onShow()
                    // A receiver route (type 0) clears and replaces the active renderer. A sender
                    // route gets a fresh layer that is not stored here.
                    if (type == 0) {
                        if (isShowTip) {

                            getInfoView()?.let { geTipView ->
                                showTip(this@AMapPresenter, AppContextHolder.context.getString(R.string.receiver_destination), routePlanResult.getDistance())
                                bindView(geTipView)
                            }
                        }

                        getActiveRenderer(this@AMapPresenter)?.clear()
                        // getAMap()!! throws if the map is gone by the time the plan returns.
                        setActiveRenderer(this@AMapPresenter, GuideRouteLine(getAMap()!!))
                        MapLoadLogUtil.logAddPolyLineStart(getParentPresenter(this@AMapPresenter)?.getAoiId2(), getParentPresenter(this@AMapPresenter)?.orderStatus, getReceiveAddressInfo(this@AMapPresenter) != null, false, 0)
                        routeLayer = getActiveRenderer(this@AMapPresenter)!!
                    } else {
                        routeLayer = SenderRouteLayer(getAMap()!!)
                    }
                    routeLayer.clear()
                    routeLayer.drawRoute(routePlanResult)
                    // The route is drawn hidden and handed to the callback before applyRenderer,
                    // so it is not visible straight from drawing.
                    routeLayer.setVisible2(false)
                    callback?.onResult(routeLayer)
                    sendRouteLog(if (type == 0) "送" else "取", 0, getParentPresenter(this@AMapPresenter)?.getAoiId2())
                    applyRenderer(routeLayer)
                }
            }

            override fun onFail() {
                if (getParentPresenter(this@AMapPresenter) != null || !isExpanded() || ConfigKeys.isImKingCardClosed()) {
                    // A failure only hides. Nothing is drawn or logged.
                    callback?.onHide()
                }
            }
        })
    }


    fun clearReceiverMarkers() {
        receiverMarkers?.forEach { it.remove() }
        receiverMarkers?.clear()
    }

    fun clickLookCabinetInfo() {
        val currentOrder = getBaseOrder()
        val orderId = currentOrder?.id ?: 0L
        val cabinetPlaceCode = cabinetInfo?.dataId
        // No request is made without a positive order id and a non-empty cabinet id.
        if (orderId <= 0L || cabinetPlaceCode.isNullOrEmpty()) {
            return
        }
        val requestData = HashMap<String, Any>().apply {
            put("orderId", orderId)
            put("cabinetId", cabinetPlaceCode)
        }
        ApiContainer.getInstance().getRestClient().queryCabinetInfo(requestData).execute(getHost(), ClickLookCabinetCallback(this, getHost()))
    }


    fun onLocationChanged(selfLatLng: LatLng?, isAutoAnchor: Boolean) {
        courierLocation = selfLatLng
        // The location and auto-anchor state are recorded even when not auto-anchored. Only the
        // route work below is skipped.
        updateAutoAnchor(isAutoAnchor)
        if (!isAutoAnchor) {
            return
        }
        // Each auto-anchored update takes a fresh id from lastUpdateTime, so a later update always
        // carries a larger id than an earlier one. The id is passed only to the replanning calls.
        val requestId = ++lastUpdateTime
        updateNaviTipVisibility()
        if (isExpanded()) {
            clearRenderers()
        }
        if (isExpanded() && hasValidNaviTarget()) {
            // A null routeBounds counts as outside. Inside the bounds the existing route is
            // refreshed. Outside them it is replanned with the request id.
            if (routeBounds?.contains(currentLatLng) == true) {
                carMarker?.hideInfoWindow()
                if (getNaviInfo()?.runParkingAndGateLogic() == true) {
                    refreshParkRoute()
                } else {
                    refreshRoute()
                }
            } else if (getNaviInfo()?.runParkingAndGateLogic() == true) {
                refreshRoute(requestId)
            } else {
                planRoute(currentLatLng, endLocation, null, requestId)
            }
            // Returning here keeps the expanded path from reaching the renderer teardown below.
            return
        }

        // In the collapsed or no-target path, the line and secondary renderers are always dropped.
        // The active renderer is kept unless the parking-and-gate logic applies.
        lineRoute?.clear()
        secondaryRenderer?.clear()
        lineRoute = null
        secondaryRenderer = null
        if (getNaviInfo()?.runParkingAndGateLogic() == true) {
            activeRenderer?.clear()
            activeRenderer = null
        }
        if (isGrayscaleNavi()) {
            return
        }
        // A null routeBounds counts as outside. A null selfLatLng always falls back to drawing the
        // plain order route.
        if (selfLatLng != null && routeBounds?.contains(currentLatLng) != true) {
            requestRoutePlan(currentLatLng, selfLatLng, endLatLng)
        } else {
            drawOrderRoute(currentLatLng, endLatLng, 0, null, true)
        }
    }

    fun updateNearReceiver(): Boolean {
        val currentMapScale = aMap?.scalePerPixel ?: 0f
        // Near-receiver means the route is shorter on screen than iconMode pixels: totalDistance
        // divided by metres per pixel. For example, 300 at 2 per pixel is 150 px, which counts as
        // near when iconMode is 200. A null receiveAddressAoi, a zero scale (map not ready) or a
        // zero distance always gives false.
        val nextNearReceiver = receiveAddressAoi != null && currentMapScale > 0f && totalDistance > 0f && totalDistance / currentMapScale < iconMode
        // The field is written only on change. The current value is always returned.
        if (aiGuide != nextNearReceiver) {
            aiGuide = nextNearReceiver
        }
        return aiGuide
    }

    fun setNavigationState(selfLatLng: LatLng?, isAutoAnchor: Boolean, routeResult: RouteSummary?, receiveLatLng: LatLng?) {
        // These must be set before onLocationChanged, which reads endLocation and the navi data.
        aoiNaviData = routeResult
        endLocation = receiveLatLng
        onLocationChanged(selfLatLng, isAutoAnchor)
    }

    fun cancelSubscription() {
        // Nulling after dispose makes a second call a no-op.
        locationSubscription?.dispose()
        locationSubscription = null
    }

    fun resetBounds() {
        routePoints2.clear()
        minLat = Double.MAX_VALUE
        maxLat = Double.MIN_VALUE
        minLng = Double.MAX_VALUE
        maxLng = Double.MIN_VALUE
    }

    fun drawCircle(latLng: LatLng, radius: Double, strokeColor: Int) {
        val circleOptions = CircleOptions()
                .center(latLng)
                .radius(radius)
                .strokeWidth(0.0f)
                .fillColor(strokeColor) // 圆圈的填充颜色

        aMap?.addCircle(circleOptions)
    }

    fun updateIconIfChanged() {
        val currentDynamicState = highlightReceiver && isExpanded()
        val nextIconDynamicState = Pair(currentDynamicState, isStyleEnabled())
        // The icon is rebuilt only on first use or when the (highlight-and-expanded, style) pair
        // changes. Pair compares by value, so an equal new pair causes no rebuild.
        if (aiGuideIcon == null || pendingPlotFlags != nextIconDynamicState) {
            aiGuideIcon = BitmapDescriptorFactory.fromView(MapNavigator.createReceiverGuideView(currentDynamicState, isStyleEnabled()))
            pendingPlotFlags = nextIconDynamicState
        }
    }

    /**
     * Order matters. A recommended cabinet wins outright, giving PLAIN when its descriptor is
     * missing rather than trying the later branches. The AI guide needs both the config flag and
     * mapMode 3.
     */
    fun getReceiverIconKind(allowAoiGuide: Boolean): ReceiverIconKind {
        return when {
            aoiNaviInfo?.hasRecommendCabinet() == true -> {
                if (cabinetIconDescriptor != null) ReceiverIconKind.RECOMMEND else ReceiverIconKind.PLAIN
            }
            aoiNaviInfo?.hasAiGuide == true && ConfigKeys.isOrderDetailDeliveryGuideEnabled() && mapMode == 3 -> ReceiverIconKind.AI_GUIDE
            allowAoiGuide && !isGrayscaleNavi() && isNotSenderAoi() -> ReceiverIconKind.AOI_GUIDE
            cabinetIconDescriptor != null -> ReceiverIconKind.RECOMMEND
            else -> ReceiverIconKind.PLAIN
        }
    }
}
