package com.velvafen.mobile.delivery.map.gaode

import android.annotation.SuppressLint
import android.graphics.Point
import android.hardware.SensorEventListener
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.FileUtil
import app.config.ConfigKeys
import app.order.timer.routeplan.RoutePlanHelper
import app.order.timer.routeplan.RoutePlotUtils
import app.route.convert.RouteSummary
import route.draw.RouteOverlay
import app.delivery.map.presenter.AoiMapView
import app.delivery.map.presenter.BaseMapPresenter
import app.map.geo.AMapLatLngConverter
import app.map.geo.MapLoadLogUtil
import app.map.geo.MapNavigator
import app.plugin2.PluginStatus
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.model.animation.RotateAnimation
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.utils.route.pojo.Step
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import java.io.File
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import kotlin.math.abs

class AMapPresenter(
    val defaultZoom: Float,
    val fallbackZoom: Float,
    val cabinetZoomLimit: Int,
    val highlightReceiver: Boolean
) : BaseMapPresenter<AMapPresenter>(), AMap.OnMapLoadedListener, AMap.InfoWindowAdapter,
    AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, SensorEventListener {

    @JvmField
    var aMap: AMap? = null
    var currentLatLng: LatLng? = null
    var carMarker: Marker? = null
    var freightMarker: Marker? = null
    var markerList: ArrayList<Marker?>? = null
    var senderMarkers: ArrayList<Marker?>? = null
    var startPoints: ArrayList<LatLng?>? = null
    var receiverPoints: List<LatLng?>? = null
    var endLatLng: LatLng? = null
    var aoiIds: List<Int?>? = null
    var doorMarkers: MutableList<Marker?>? = null
    var aoiMarkers: MutableList<Marker?>? = null
    var aoiType = -1
    var autoFollow: Boolean? = true
    var cameraTarget: LatLng? = null
    var courierLocation: LatLng? = null
    var routeResult: RouteSummary? = null

    /**
     * Priority is: rebuild the summary from the park-to-door path, else reuse the cached
     * routeResult, else plan a walk via the recommended door. Any exception is logged with the
     * order id and not rethrown.
     */
    fun refreshRoute(planTime: Long) {
        runCatching {
            val rack = getRecommendParkingLatLng()
            val info = getNaviInfo()
            if (!info?.parkDoorInfo?.parkToDoorPath.isNullOrEmpty()) {
                routeResult = buildParkToDoorPath(getNaviInfo()?.parkDoorInfo, false)
                planRoute(currentLatLng, AMapLatLngConverter.toAMapLatLng(rack), routeResult, planTime)
            } else if (routeResult != null) {
                planRoute(currentLatLng, AMapLatLngConverter.toAMapLatLng(rack), routeResult, planTime)
            } else {
                val door = getRecommendDoorLatLng()
                planWalkRoute(currentLatLng, AMapLatLngConverter.toAMapLatLng(rack), AMapLatLngConverter.toAMapLatLng(door))
            }
        }.exceptionOrNull()?.let { error ->
            val parent = getView() as AoiMapView<AMapPresenter>?
            MapLoadLogUtil.logRouteError(parent?.getOrderId(), error.message)
        }
    }

    @SuppressLint("CheckResult")
    fun requestRoutePlan(start: LatLng?, rack: LatLng?, door: LatLng?) {
        // All three points are required because both legs share the parking point.
        if (start == null || door == null || rack == null) return
        val routeType = RoutePlanHelper.resolveDetailPlanType(this.aoiType, this.aoiIds)
        // Plans start -> parking and parking -> door, then merges both legs into one summary
        Observable.zip(
            RoutePlotUtils.observeRoute(routeType, 0, start.latitude, start.longitude, rack.latitude, rack.longitude, false),
            RoutePlotUtils.observeRoute(0, 0, rack.latitude, rack.longitude, door.latitude, door.longitude, false),
            BiFunction<RouteSummary, RouteSummary, RouteSummary> { part1, part2 ->
                val mergedSummary = RouteSummary()
                mergedSummary.startPos = AMapLatLngConverter.toDadaLatLng(start)
                mergedSummary.targetPos = AMapLatLngConverter.toDadaLatLng(door)
                mergedSummary.anchorPos = AMapLatLngConverter.toDadaLatLng(rack)
                // Duration is summed even when a leg is invalid. Distance and steps are merged
                // only when both legs are valid; otherwise the summary stays invalid and is
                // dropped in accept.
                mergedSummary.duration = part1.duration + part2.duration
                mergedSummary.setForced(false)
                if (part1.isValid && part2.isValid) {
                    // The Float distances are widened through BigDecimal before adding, then
                    // narrowed back to Float.
                    mergedSummary.distance = BigDecimal(part1.distance.toDouble())
                        .add(BigDecimal(part2.distance.toDouble()))
                        .toFloat()
                    val mergedSteps = ArrayList<Step>()
                    // Steps keep leg order, start->parking before parking->door, so the merged
                    // polyline is continuous.
                    part1.steps?.let { mergedSteps.addAll(it) }
                    part2.steps?.let { mergedSteps.addAll(it) }
                    mergedSummary.steps = mergedSteps
                }
                val parent = parentPresenter
                MapLoadLogUtil.logReceiverMidPointRoute(parent?.getOrderId(), parent?.orderStatus, (receiveAddressInfo?.aoiDisplayInfo)?.aoiId, mergedSummary.startPos, mergedSummary.anchorPos, mergedSummary.targetPos, part1.distance, part2.distance, 0)
                mergedSummary
            }
        ).timeout(5L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<RouteSummary> {
            override fun accept(result: RouteSummary) {
                if (parentPresenter == null && isExpanded() && !ConfigKeys.isImKingCardClosed()) return
                if (!result.isValid) return
                infoView?.let {
                    val destination = AppContextHolder.getContext().getString(R.string.receiver_destination)
                    this@AMapPresenter.showTip(destination, result.distance)
                    this@AMapPresenter.bindView(it)
                }
                // The previous renderer is cleared first so its polylines don't stay on the map
                // under the new route.
                activeRenderer?.clear()
                activeRenderer = GuideRouteLine(this@AMapPresenter.getAMap()!!)
                val parent = this@AMapPresenter.parentPresenter
                MapLoadLogUtil.logAddPolyLineStart(parent?.getOrderId(), parent?.orderStatus, this@AMapPresenter.receiveAddressInfo != null, true, 0)
                this@AMapPresenter.activeRenderer?.drawRoute(result)
                // The route is drawn hidden, and the camera is then fitted to its bounds.
                this@AMapPresenter.activeRenderer?.isVisible(false)
                this@AMapPresenter.sendRouteLog("途经点", 0, parent?.getOrderId())
                this@AMapPresenter.moveCameraToRoute(this@AMapPresenter.activeRenderer)
            }
        })
    }

    fun refreshParkPointMarkers(zoom: Float) {
        val parkPointList = getNaviInfo()?.parkDoorInfo?.parkPointList
        // Park markers are removed whenever there is no data or the view is collapsed.
        if (parkPointList.isNullOrEmpty() || !isExpanded()) {
            clearReceiverMarkers()
            return
        }
        // At or below fallbackZoom the markers are cleared. Above it they are created once and
        // kept until cleared, so zooming doesn't add duplicates.
        if (zoom <= this.fallbackZoom) {
            clearReceiverMarkers()
        } else {
            if (!aoiMarkers.isNullOrEmpty()) return
            for (point in parkPointList) {
                val marker = aMap?.addMarker(
                    MarkerOptions()
                        .position(LatLng(point.lat ?: 0.0, point.lng ?: 0.0))
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromBitmap(getScaledMarkerBitmap(if (point.firstRecommend == true) R.drawable.icon_parking_recommend else R.drawable.icon_parking, 20.0f, 20.0f)))
                        .zIndex(5.0f)
                        .anchor(0.5f, 0.5f)
                )
                marker.also { it?.setClickable(false) }
                marker?.let {
                    if (aoiMarkers == null) {
                        aoiMarkers = mutableListOf()
                    }
                    aoiMarkers?.add(it)
                }
            }
        }
    }

    fun refreshDoorMarkers(zoom: Float) {
        val doorList = getNaviInfo()?.parkDoorInfo?.doorList
        if (doorList.isNullOrEmpty() || !isExpanded()) {
            clearSenderMarkers()
            return
        }
        if (zoom <= this.fallbackZoom) {
            clearSenderMarkers()
        } else {
            if (!doorMarkers.isNullOrEmpty()) return
            // Other markers are cleared before the gates are drawn, so they don't stack on the
            // same spots.
            clearExtraMarkers()
            for (door in doorList) {
                // Gates are highlighted only when expanded, highlightReceiver is set and the gate
                // has a tip.
                val isHighlighted = isExpanded() && this.highlightReceiver && !door.doorTip.isNullOrEmpty()
                val marker = aMap?.addMarker(
                    MarkerOptions()
                        .position(LatLng(door.lat ?: 0.0, door.lng ?: 0.0))
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromView(MapNavigator.createAoiGateView("", "", if (isHighlighted) R.drawable.ic_aoi_gate_702a04 else R.drawable.ic_aoi_gate, R.color.blue_008cff, 6.0f, "#ffffff", door.doorTip, isHighlighted)))
                        .zIndex(6.0f)
                        .anchor(0.5f, 0.5f)
                )
                marker.also { it?.setClickable(false) }
                marker?.let {
                    if (doorMarkers == null) {
                        doorMarkers = mutableListOf()
                    }
                    doorMarkers?.add(it)
                }
            }
        }
    }

    fun isMarkerOverlapping(posA: Point?, posB: Point?, bitmapA: BitmapDescriptor?, bitmapB: BitmapDescriptor?): Boolean {
        val xA = posA?.x ?: 0
        val xB = posB?.x ?: 0
        val widthA = bitmapA?.width ?: 0
        val widthB = bitmapB?.width ?: 0
        // Returns true once the horizontal gap exceeds half the summed widths plus
        // cabinetZoomLimit, without checking y. Null positions or bitmaps count as 0. Integer
        // division applies: widths 41 and 60 with limit 10 give 50 + 10 = 60.
        if (abs(xA - xB) > (widthA + widthB) / 2 + this.cabinetZoomLimit) return true
        val yA = posA?.y ?: 0
        val yB = posB?.y ?: 0
        val heightA = bitmapA?.height ?: 0
        val heightB = bitmapB?.height ?: 0
        return abs(yA - yB) > (heightA + heightB) / 2 + this.cabinetZoomLimit
    }

    fun moveMarkerTo(target: LatLng) {
        setMarkerPosition(target)
        // No info window is shown while the info status is 3.
        if (getInfoStatus() != 3) {
            showInfoWindowIfNeeded()
        }
    }

    fun rotateCarMarker(angle: Float) {
        // 999999 marks that no angle has been applied yet
        if (getMinDistance() == 999999.0f) {
            setMinDistance(angle)
            carMarker?.setRotateAngle(getMinDistance())
            return
        }
        // Changes under one degree are dropped so sensor jitter doesn't restart the animation
        // continuously.
        if (abs(angle - getMinDistance()) < 1.0f) return
        var targetAngle = angle
        // Rotate along the shorter way around the circle
        if (abs(angle - getMinDistance()) > 180) {
            // Picks the equivalent angle on the nearer side. For example, a stored 350 and a new
            // 10 differ by 340, so the target becomes 370 and the marker turns 20 degrees instead
            // of 340 backwards.
            targetAngle = if (angle > getMinDistance()) angle - 360.0f else angle + 360.0f
        }
        val rotateAnimation: Animation = RotateAnimation(getMinDistance(), targetAngle)
        // The stored angle is the unnormalized target, so it can drift outside 0..360. Later
        // differences still work because the 180 check re-folds them.
        setMinDistance(targetAngle)
        rotateAnimation.setDuration(200L)
        carMarker?.setAnimation(rotateAnimation)
        carMarker?.startAnimation()
    }

    fun setMarkerPosition(target: LatLng) {
        // Updates currentLatLng, which refreshRoute uses as the route start. Car and freight
        // markers always move together.
        currentLatLng = target
        carMarker?.setPosition(target)
        freightMarker?.setPosition(target)
    }

    companion object MapStyleHelper {
        @JvmStatic
        fun applyCustomMapStyle(map: AMap?) {
            // When the optimized style is on and the plugin is off, the base helper styles the map
            // instead.
            if (ConfigKeys.isMapStyleOptimizeEnabled() && !PluginStatus.isEnabled()) {
                BaseMapPresenter.MapStyleHelper.applyCustomMapStyle(map)
                return
            }
            val context = AppContextHolder.getContext()
            val stylePath = FileUtil.getAppDir(context) + "custom_dada_amap.json"
            val styleFile = File(stylePath)
            var styleReady = true
            // The asset is copied to the app directory only once, so an existing file is reused as
            // is. The style is applied only if that file exists or the write succeeded.
            if (!styleFile.exists()) {
                styleReady = FileUtil.writeTextByPath(stylePath, FileUtil.readAssetText("custom_dada_amap.json"), true)
            }
            if (styleReady) {
                map?.setCustomMapStylePath(stylePath)
                map?.setMapCustomEnable(true)
            }
        }
    }

    inner class ReceiverRouteRenderer(map: AMap) : RouteOverlay(map) {
        override fun getCustomTexture(): BitmapDescriptor =
            BitmapDescriptorFactory.fromResource(
                if (this@AMapPresenter.isLanveRoUp()) R.drawable.ic_king_route_line_up_702a04 else R.drawable.icon_receiver_king_route
            )

        /**
         * Width is the smaller of 36 px and 16 dp. At density 3, 16 dp is 48 px, giving 36; at
         * density 2 it is 32.
         */
        override fun getWidth(): Float = 36.0f.coerceAtMost(DisplayUtils.dp2px(AppContextHolder.getContext(), 16.0f))

        override fun isUseTexture(): Boolean = true

        override fun getZIndex(): Float = 3.0f
    }

    inner class SenderRouteRenderer(map: AMap) : RouteOverlay(map) {
        override fun getCustomTexture(): BitmapDescriptor =
            BitmapDescriptorFactory.fromResource(
                if (this@AMapPresenter.isLanveRoUp()) R.drawable.ic_king_route_line_up_702a04 else R.drawable.icon_sender_king_route
            )

        override fun getWidth(): Float = 36.0f.coerceAtMost(DisplayUtils.dp2px(AppContextHolder.getContext(), 16.0f))

        override fun isUseTexture(): Boolean = true

        override fun getZIndex(): Float = 3.0f
    }

    inner class LanveRoPointLayer(map: AMap) : RouteOverlay(map) {
        override fun getCustomTexture(): BitmapDescriptor =
            BitmapDescriptorFactory.fromResource(R.drawable.ic_king_route_point)

        override fun getLineJoinType(): PolylineOptions.LineJoinType = PolylineOptions.LineJoinType.LineJoinRound

        override fun getWidth(): Float = 36.0f.coerceAtMost(DisplayUtils.dp2px(AppContextHolder.getContext(), 16.0f))

        override fun isUseTexture(): Boolean = true

        override fun getZIndex(): Float = 3.0f
    }
}
