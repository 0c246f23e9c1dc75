package com.velvafen.mobile.delivery.map.gaode

import android.annotation.SuppressLint
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import app.common.permission.DistanceCalculator
import app.config.ConfigKeys
import app.delivery.map.presenter.AoiMapView
import app.delivery.map.presenter.BaseMapPresenter
import app.map.geo.MapLoadLogUtil
import app.map.route.model.AiGuideClickEvent
import app.map.route.model.AnchorClickEvent
import app.order.timer.routeplan.RoutePlanHelper
import app.order.timer.routeplan.RoutePlotUtils
import app.plugin2.PluginStatus
import app.route.convert.RouteSummary
import app.util3.CollectionUtils
import app.util3.Container
import app.util3.DisplayUtils
import app.util3.FileUtil
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo
import com.velvafen.mobile.delivery.pojo.v2.RoadArea
import com.pelbeza.commons.tools.DevUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import route.draw.RouteOverlay
import t.f.a.c_2
import java.io.File
import java.util.concurrent.TimeUnit

// Part of AMapPresenter. Members used here and declared in its other parts:
//   var naviRoute: RouteSummary?
//   val parentPresenter: AoiMapView<AMapPresenter>?
//   val isLanveRoUp: Boolean
//   fun buildMapBounds(z: Boolean = false): LatLngBounds.Builder
//   fun drawNaviRoute(route: RouteSummary?)
//   fun setPendingRoute(route: RouteSummary)
//   fun showTip(text: String, value: Float)
//   fun clearMarkers()
//   fun clearSenderMarkers()
//   fun clearReceiverMarkers()
//   fun clickLookCabinetInfo()
//   fun cancelSubscription()
//   fun getReceiverIconKind(aiGuide: Boolean): ReceiverIconKind
//   fun bindView(view: View)
//   fun getIconForKind(kind: ReceiverIconKind): BitmapDescriptor
//   fun getNaviInfo(): AoiNaviMidPointAndRouteInfo?
//   fun isReceiverAtCabinet(): Boolean
//   fun drawAoiBoundary()
//   fun isGuideIcon(kind: ReceiverIconKind): Boolean
//   fun drawGateMarkers(zoom: Float)
//   fun setRouteLayer(route: RouteOverlay?, visible: Boolean)
//   fun initReceiverIcons()
//   fun addCabinetMarkers()
//   fun drawRoadArea(area: RoadArea)
//   fun rotateCarMarker(angle: Float)
//   fun clearRoute()
//   fun clearAoiOverlays()
//   inner class GuideRouteLine(aMap: AMap) : RouteOverlay
class AMapPresenter : BaseMapPresenter<AMapPresenter>(),
    AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, SensorEventListener {
    var aMap: AMap? = null
    var senderMarkers: ArrayList<Marker>? = null
    var otherMarkers: ArrayList<Marker>? = null
    var receiverMarker: Marker? = null
    var anchorMarker: Marker? = null
    var currentLatLng: LatLng? = null
    var receiverLatLng: LatLng? = null
    var receiverLatLngs: ArrayList<LatLng>? = null
    var centerLatLng: LatLng? = null
    var locationSubscription: Disposable? = null
    var aiGuide = false
    var routeBounds: LatLngBounds? = null

    var guideRoute : RouteOverlay? = null
    var roadAreas: ArrayList<RoadArea>? = null
    var followMarker: Marker? = null
    var aoiIds: List<Int>? = null
    var receiveAddressAoi: ReceiveAddressAoiInfo? = null
    var targetLatLng: LatLng? = null
    var aoiType = -1
    var photoRecommendIcon: BitmapDescriptor? = null
    val defaultZoom: Float
    var aiGuideIcon: BitmapDescriptor? = null
    var aoiGuideIcon: BitmapDescriptor? = null
    var aoiNaviInfo: AoiNaviMidPointAndRouteInfo? = null

    @SuppressLint("CheckResult")
    fun planWalkRoute(start: LatLng?, park: LatLng?, door: LatLng?) {
        // Drops any earlier plan still in flight, even when the points below are incomplete and
        // nothing new is planned.
        cancelSubscription()
        // All three points are required. If any is null, no route is planned and the tip is not
        // updated.
        if (start != null && door != null && park != null) {
            // 第一段：配送开始 → 停车点
            val realPlanType = RoutePlanHelper.resolvePlanType(
                aoiType = aoiType,
                aoiIds = aoiIds
            )
            // Only the first leg uses the plan type resolved from the AOI. The park-to-door leg
            // always passes 0 for both ends.
            val observableA = RoutePlotUtils.plotRouteWithType(
                startType = realPlanType,
                endType = 0,
                startLat = start.latitude,
                startLon = start.longitude,
                endLat = park.latitude,
                endLon = park.longitude,
                isCar = false
            )

            // 第二段：停车点 → 门点
            val observableB = RoutePlotUtils.plotRouteWithType(
                startType = 0,
                endType = 0,
                startLat = park.latitude,
                startLon = park.longitude,
                endLat = door.latitude,
                endLon = door.longitude,
                isCar = false
            )

            // 并行规划，然后用 Zip 合并
            locationSubscription = Observable.zip(
                observableA.timeout(5, TimeUnit.SECONDS).onErrorReturn {
                    // 第一段失败，返回空 RouteSummary
                    MapLoadLogUtil.logRouteEvent(
                        orderKey = parentPresenter?.getAoiId(),
                        source = "没有给停车点到门的线路，骑士到停车点路径规划失败",
                        startType = realPlanType,
                        endType = 0,
                        startLat = start.latitude,
                        startLon = start.longitude,
                        endLat = park.latitude,
                        endLon = park.longitude,
                        exceptionReason = it.message
                    )
                    // A timeout after 5 s or an error turns into a default RouteSummary instead of
                    // failing the stream. That way zip still emits a pair, and a good result from
                    // the other leg is not lost.
                    RouteSummary()
                },
                observableB.timeout(5, TimeUnit.SECONDS).onErrorReturn {
                    // 第二段失败，返回空 RouteSummary
                    MapLoadLogUtil.logRouteEvent(
                        orderKey = parentPresenter?.getAoiId(),
                        source = "没有给停车点到门的线路，停车点到门路径规划失败",
                        startType = 0,
                        endType = 0,
                        startLat = park.latitude,
                        startLon = park.longitude,
                        endLat = door.latitude,
                        endLon = door.longitude,
                        exceptionReason = it.message
                    )
                    RouteSummary()
                },
                BiFunction<RouteSummary, RouteSummary, Pair<RouteSummary, RouteSummary>> { first, second ->
                    Pair(first, second)
                }
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Pair<RouteSummary, RouteSummary>> {
                    override fun accept(pair: Pair<RouteSummary, RouteSummary>) {

                        // This runs on the main thread because of observeOn, so the drawing calls
                        // below are made there.
                        val first = pair.first
                        val second = pair.second

                        // 在 accept 里再做判断
                        if (parentPresenter == null && isExpanded() && !ConfigKeys.isImKingCardClosed()) {
                            return
                        }

                        // 第一段：配送开始 → 停车点
                        var firstDistance = 0f
                        // If the first leg is not valid, nothing is drawn for it. Its share of the
                        // total comes from DistanceCalculator's walk estimate between start and
                        // park.
                        if (first.isValid) {
                            setPendingRoute(first)
                            firstDistance = first.distance2
                        } else {
                            firstDistance += DistanceCalculator.estimateWalkDistance(
                                start.latitude, start.longitude,
                                park.latitude, park.longitude
                            )
                        }

                        // 第二段：停车点 → 门点
                        var secondDistance = 0f
                        if (second.isValid) {
                            naviRoute = second
                            drawNaviRoute(second)
                            secondDistance = second.distance2
                            DevUtil.d("abc-trace--->","walk park -> door success")
                        } else {
                            DevUtil.d("abc-trace--->","walk park -> door fail")
                            // An existing naviRoute is kept and redrawn. A park-to-door path is
                            // only built from the navi info when none exists yet.
                            if(naviRoute==null) {
                                naviRoute = buildParkToDoorPath(
                                    getNaviInfo()?.parkDoorInfo,
                                    true
                                )
                            }
                            drawNaviRoute(naviRoute)
                            // If no route could be found or built, this leg adds 0 to the total.
                            secondDistance += naviRoute?.distance2 ?: 0f
                        }

                        // Example: a first leg of 350 and a second of 120 show a tip with 470.
                        val totalDistance = firstDistance + secondDistance

                        MapLoadLogUtil.logOrderTypeChange(parentPresenter?.getAoiId(), 2)
                        // With no infoView, the order-type event is still logged but no tip is
                        // shown.
                        infoView?.apply {
                            showTip(
                                Container.context.getString(R.string.supplier_destination),
                                totalDistance
                            )
                            bindView(this)
                        }

                    }
                }, Consumer<Throwable> { })
        }
    }
    override fun onMapLoaded() {
        MapLoadLogUtil.logMapLoadFinish(
            orderKey = (Z() as AoiMapView<AMapPresenter>?)?.getAoiId(),
            orderStatus = (Z() as AoiMapView<AMapPresenter>?)?.getOrderStatus(),
            isAoiComplete = receiveAddressAoi != null,
            finalDuration = 0
        )

        // Plan index 4 centres on centerLatLng at a fixed zoom of 14 and ignores the marker
        // bounds.
        if (planIndex == 4) {
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, 14f))
        } else {
            val bounds = buildMapBounds()
            // Info states 4 and 5, or a shown park route, fit the camera to the bounds with 60 px
            // padding. Any other state hands the builder to c_2.e().p and does not move the camera
            // here.
            if (infoStatus == 4 || infoStatus == 5) {
                aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 60))
            } else if (isParkRouteShown()){
                aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 60))
            }else {
                c_2.e().p(bounds)
            }
        }
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        // Markers are matched by their icon descriptor before the marker identity checks below, so
        // this order decides which handler wins. Returning true consumes the click.
        if (aiGuideIcon == marker?.options?.icon) {
            c_2.e().p(AiGuideClickEvent())
            return true
        }

        if (aoiGuideIcon == marker?.options?.icon) {
            // The layer is shown only when the current location lies inside routeBounds. Null
            // bounds count as outside.
            val isVisible = routeBounds?.contains(currentLatLng) ?: false
            (Z() as AoiMapView<AMapPresenter>?)?.setLayerVisibility(isVisible, true, false)
            return true
        }

        // The null check stops a marker without an icon from matching while no recommend icon has
        // been loaded.
        if (marker?.options?.icon == photoRecommendIcon && photoRecommendIcon != null) {
            clickLookCabinetInfo()
            return true
        }

        return when (marker) {
            anchorMarker -> {
                c_2.e().p(AnchorClickEvent())
                true
            }
            // Clicks on the follow marker are consumed with no action. Any other marker returns
            // false and keeps the map's default handling.
            followMarker -> true
            else -> false
        }
    }
    override fun onSensorChanged(event: SensorEvent?) {

        event?.let {
            if (it.sensor.type == Sensor.TYPE_ORIENTATION) {
                // values[0] of the orientation sensor is the azimuth in degrees. It is passed
                // negated, so 90 (east) becomes -90.
                rotateCarMarker(-it.values[0])
            }
        }
    }

    fun drawRoadAreas() {
        if (CollectionUtils.helper.isEmpty(roadAreas)) {
            return
        }
        // The check above returns on a null or empty list, so the !! cannot throw here.
        for (roadArea in roadAreas!!) {
            drawRoadArea(roadArea)
        }
    }

    fun showGuideRoute(routePlan: RouteSummary?) {
        if (aMap != null && routePlan != null) {
            // The previous guide overlay is cleared first, so only one guide line stays on the
            // map.
            if (guideRoute != null) {
                guideRoute!!.clear()
            }

            guideRoute = GuideRouteLine(aMap!!)
            guideRoute!!.drawRoute(routePlan)
            // The guide line is drawn hidden. It only appears when its route layer is made
            // visible.
            guideRoute!!.setVisible(false)
            setRouteLayer(guideRoute,false)
        }
    }

    fun updateReceiverMarker(info: AoiNaviMidPointAndRouteInfo?) {
        aoiNaviInfo = info

        if (!isReceiverAtCabinet()) {
            // The first of several receiver points is preferred over the single one. With no point
            // at all, the method returns and leaves any existing marker as it is.
            val anchor: LatLng = when {
                receiverLatLngs != null && receiverLatLngs!!.isNotEmpty() -> receiverLatLngs!![0]
                receiverLatLng != null -> receiverLatLng!!
                else -> return
            }

            initReceiverIcons()

            // 选择收货图标
            val kind = getReceiverIconKind(aiGuide)
            val icon = getIconForKind(kind)
            if (receiverMarker == null) {
                receiverMarker = aMap?.addMarker(
                    MarkerOptions()
                        .position(anchor)
                        .icon(icon)
                        .zIndex(7f)
                )
            } else {
                // An existing marker only gets its icon changed. Its position is not moved to the
                // new anchor.
                receiverMarker?.setIcon(icon)
            }

            // Only guide icons react to taps. Other receiver icons are made unclickable.
            receiverMarker?.isClickable = isGuideIcon(kind)
        } else {
            // A receiver at a cabinet gets no receiver marker.
            receiverMarker?.remove()
            receiverMarker = null
        }
    }

    public fun updateAoiNavigation(info: AoiNaviMidPointAndRouteInfo?) {
        aoiNaviInfo = info
        clearRoute()
        clearAoiOverlays()
        clearMarkers()
        // Sender and receiver markers are only cleared when the parking-and-gate logic applies.
        // Otherwise they survive the redraw.
        if (info?.runParkingAndGateLogic() == true) {
            clearReceiverMarkers()
            clearSenderMarkers()
        }
        updateReceiverMarker(info)
        // With no map or camera, gate markers are drawn as if at zoom 0.
        val zoom = aMap?.cameraPosition?.zoom ?: 0f
        drawGateMarkers(zoom)
        addCabinetMarkers()
        drawAoiBoundary()

    }

    inner class ReceiverRouteRenderer(aMap: AMap?) : RouteOverlay(aMap) {

        override fun getWidth(): Float {
           // The width is 16 dp capped at 36 px. At a density of 3, 16 dp is 48 px, so 36 is used.
           // All three overlays draw at z 3, below the receiver marker at 7.
           return  36f.coerceAtMost(DisplayUtils.helper.dp2px(Container.context, 16f))
        }

        override fun isUseTexture():Boolean{
            return true
        }

        override fun getZIndex():Float{
            return 3f
        }
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(if (isLanveRoUp) R.drawable.ic_king_route_line_up_702a04 else R.drawable.icon_receiver_king_route)
        }

    }

    inner class SenderRouteRenderer(aMap: AMap?) : RouteOverlay(aMap) {
        override fun getWidth(): Float {
            return  36f.coerceAtMost(DisplayUtils.helper.dp2px(Container.context, 16f))
        }

        override fun isUseTexture():Boolean{
           return true
        }

        override fun getZIndex():Float{
            return 3f
        }
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(if (isLanveRoUp) R.drawable.ic_king_route_line_up_702a04 else R.drawable.icon_sender_king_route)
        }
    }

    inner class LanveRoPointLayer(aMap: AMap?) : RouteOverlay(aMap) {
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_king_route_point)
        }

        override fun isUseTexture():Boolean{
            return true
        }

        override fun getZIndex():Float{
           return 3f
        }
        override fun getWidth(): Float {
            return  36f.coerceAtMost(DisplayUtils.helper.dp2px(Container.context, 16f))
        }

        override fun getLineJoinType(): PolylineOptions.LineJoinType {
            return PolylineOptions.LineJoinType.LineJoinRound
        }
    }


    companion object MapStyleHelper {
        @JvmStatic
        fun applyCustomMapStyle(map: AMap?) {
            // With the optimize flag on and the plugin disabled, the base style is used and the
            // local file is never touched.
            if (ConfigKeys.isDadaMapStyleOptimizeEnabled() && !PluginStatus.isEnabled()) {
                BaseMapPresenter.applyCustomMapStyle(map)
                return
            }
            val filePath = FileUtil.getDadaKnightDir(Container.context) + "custom_dada_amap.json"
            val file = File(filePath)
            // The asset is copied only when the file is missing. An existing copy is reused as it
            // is.
            if (!file.exists()) {
                if (!FileUtil.writeTextByPath(
                        filePath,
                        FileUtil.readAssetText("custom_dada_amap.json"),
                        true
                    )
                ) {
                    // If the copy fails, the custom style is not enabled and the map keeps its
                    // default style.
                    return
                }
            }
            map?.setCustomMapStylePath(filePath)
            map?.setMapCustomEnable(true)
        }
    }

    enum class ReceiverIconKind {
        AI_GUIDE, AOI_GUIDE, RECOMMEND, PLAIN
    }

}
