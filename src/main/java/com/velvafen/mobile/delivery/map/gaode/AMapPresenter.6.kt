package com.velvafen.mobile.delivery.map.gaode

import android.graphics.Bitmap
import android.hardware.SensorEventListener
import com.amap.api.maps.AMap
import com.amap.api.maps.model.AMapGestureListener
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.detail.BaseOrderDetailActivity
import com.velvafen.mobile.delivery.pojo.FindStoreSupplierInfo
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo
import com.velvafen.mobile.delivery.pojo.v2.RoadArea
import app.config.ConfigKeys
import route.draw.RouteOverlay
import app.route.convert.RouteSummary
import app.delivery.map.presenter.BaseMapPresenter
import app.map.geo.MapLoadLogUtil
import app.map.geo.MapNavigator
import app.plugin2.PluginStatus
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.FileUtil
import java.io.File
import kotlin.jvm.JvmStatic

/**
 * 高德地图的展示层：绑定地图监听，绘制找店标记和单王路线。
 */
class AMapPresenter : BaseMapPresenter<AMapPresenter>(), AMap.OnMapLoadedListener,
        AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, SensorEventListener {

    var aMap: AMap? = null
    var currentLatLng: LatLng? = null

    var startLatLng: LatLng? = null
    var endLatLng: LatLng? = null
    var startPoints: ArrayList<LatLng>? = null

    var routePoints: MutableList<LatLng>? = null

    var freightMarker: Marker? = null

    var pointMarker: Marker? = null

    var roadAreas = arrayListOf<RoadArea>()

    var currentLatLng2: LatLng? = null
    var centerLatLng: LatLng? = null
    var receiveAddressAoi: ReceiveAddressAoiInfo? = null
    var aoiChanged = false

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var iconIndexes: MutableList<Int>

    /** 找店标记 */
    var anchorMarker: Marker? = null
    var lineRoute: RouteOverlay? = null

    var activeRenderer: RouteOverlay? = null

    val defaultZoom = 0f

    val highlightReceiver = false

    var routeBounds: LatLngBounds? = null

    var routeResult: RouteSummary? = null

    fun showFindStoreMarker(bitmap: Bitmap?) {
        // Hidden first, so if no qualifying store info is found below, any earlier marker stays
        // hidden.
        anchorMarker?.isClickable = false
        anchorMarker?.isVisible = false
        // When AOI changed, a substitute entry is built with aoiId 0 and non-empty HTML. It passes
        // the check at 94 but stays unclickable at 113.
        val store = if (hasFindStore() && aoiChanged) {
            FindStoreSupplierInfo().also {
                it.button = getFindStoreInfo()?.button
                it.doorPhoto = getFindStoreInfo()?.doorPhoto
                it.aoiId = 0L
                it.floorDescHtml = if (highlightReceiver) {
                    "<font color='#4C2F02'><b>单王</b></font><font color='#D17A08'><b>取货点</b></font>"
                } else {
                    "<font color='#003159'><b>单王</b></font><font color='#008CFF'><b>取货点</b></font>"
                }
            }
        } else {
            getFindStoreInfo()
        }
        // Shown only for a positive AOI id or non-empty floor text. A null aoiId counts as 0.
        if (store != null && ((store.aoiId ?: 0L) > 0 || !store.floorDescHtml.isNullOrEmpty())) {
            val markerView = MapNavigator.createFindStoreGuideView(store, bitmap, highlightReceiver && isExpanded(), isStyleEnabled())
            if (ConfigKeys.isOrderDetailMapGestureLinkageEnabled()) attachMarkerView(markerView)
            val markerDescriptor = BitmapDescriptorFactory.fromView(markerView)
            // The marker is created once and then only its icon is swapped, so later start-point
            // changes do not move it. The position comes from startLatLng, or else from
            // startPoints only when it holds exactly one point. With neither, no marker is created
            // and the block at 112 is skipped.
            if (anchorMarker == null) {
                (startLatLng ?: startPoints?.takeIf { it.size == 1 }?.get(0))?.let { latLng ->
                    anchorMarker = aMap?.addMarker(
                        MarkerOptions()
                            .position(latLng)
                            .icon(markerDescriptor)
                            .zIndex(7f)
                    ).also {
                        // Anchor (0, 1) puts the icon's bottom-left corner on the point.
                        it?.setAnchor(0f, 1f)
                    }
                }
            } else {
                anchorMarker?.setIcon(markerDescriptor)
            }
            if (anchorMarker != null) {
                // Only a real AOI id (above 0) makes the marker respond to taps.
                anchorMarker?.isClickable = (store.aoiId ?: 0L) > 0
                anchorMarker?.isVisible = true
                MapLoadLogUtil.logOrderMark(getMapView()?.aoiId2, store.floorDescHtml)
            }
        }
    }

    fun updateAoiBuilding(aoiBuilding: AoiBuilding?) {
        receiveAddressAoi?.aoiMatchedBuilding = aoiBuilding
        addBuildingMarker()
    }

    fun bindMapListeners() {
        aMap?.setOnMapLoadedListener(this) // 实现 OnMapLoadedListener 接口
        // Plan index 8 registers only the map-loaded listener: no marker, info-window, gesture or
        // camera listeners.
        if (getPlanIndex() == 8) return
        aMap?.setOnMarkerClickListener(this) // 实现 AMap.OnMarkerClickListener 接口
        aMap?.setOnInfoWindowClickListener(this) // 实现 AMap.OnInfoWindowClickListener 接口
        aMap?.setInfoWindowAdapter(this) // 实现 InfoWindowAdapter 接口
        // Gesture and camera listeners exist only on order-detail screens.
        if (getContext() is BaseOrderDetailActivity) {
            aMap?.setAMapGestureListener(object : AMapGestureListener {
                override fun onDoubleTap(x: Float, y: Float) {
                    setRouteVisible(true)
                    if (ConfigKeys.isOrderDetailMapGestureLinkageEnabled()) {
                        reloadPresenter()
                    }
                }

                override fun onDown(x: Float, y: Float) {
                    setRouteVisible(true)
                    // Unlike the other gestures, this reloads when linkage is off, or when the
                    // touch is outside the region.
                    if (!ConfigKeys.isOrderDetailMapGestureLinkageEnabled() || !isInsideRegion(x, y)) {
                        reloadPresenter()
                    }
                }

                override fun onFling(x: Float, y: Float) {
                    setRouteVisible(true)
                    if (ConfigKeys.isOrderDetailMapGestureLinkageEnabled()) {
                        enableParkRoute()
                    }
                }

                override fun onLongPress(x: Float, y: Float) {
                    setRouteVisible(true)
                    if (ConfigKeys.isOrderDetailMapGestureLinkageEnabled()) {
                        enableParkRoute()
                    }
                }

                override fun onMapStable() {
                    setMapStable(isFollowingUser())
                }

                override fun onScroll(x: Float, y: Float) {
                    setRouteVisible(true)
                    if (ConfigKeys.isOrderDetailMapGestureLinkageEnabled()) {
                        reloadPresenter()
                    }
                }

                override fun onSingleTap(x: Float, y: Float) {
                    // A single tap is the only gesture that hides the route. All others show it.
                    setRouteVisible(false)
                }

                override fun onUp(x: Float, y: Float) {

                }
            })
            aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
                override fun onCameraChange(camera: CameraPosition) {
                    refreshOverlays()
                    val cameraZoom = getMapZoom()
                    // A zoom step counts only at 0.2 levels or more. For example, 15.0 to 15.15 is
                    // ignored. In the AOI branch the stored zoom moves only on such a step, so
                    // small pinches add up until they reach 0.2.
                    val changed = Math.abs(camera.zoom - cameraZoom) >= 0.2f
                    if (isAoiVisible() && changed) {
                        applyPadding(camera.zoom)
                        applyCameraZoom(camera.zoom)
                        setMapZoom(camera.zoom)
                    } else if (isNaviRunning()) {
                        setMapZoom(camera.zoom)
                        // While tracking, tilt follows only threshold steps. Otherwise it follows
                        // every camera change.
                        if (isTrackingEnabled()) {
                            if (changed) applyTilt(camera.zoom)
                        } else applyTilt(camera.zoom)
                    }
                    if (changed && !getNaviInfo()?.parkDoorInfo?.parkPointList.isNullOrEmpty()) {
                        setMapZoom(camera.zoom)
                        applyBearing(getMapZoom())
                    }
                    if (changed && !getNaviInfo()?.parkDoorInfo?.doorList.isNullOrEmpty()) {
                        setMapZoom(camera.zoom)
                        applyScale(getMapZoom())
                    }
                }

                override fun onCameraChangeFinish(camera: CameraPosition) {
                }
            })
        }
    }

    fun drawRoute(summary: RouteSummary?) {
        if (aMap == null || summary == null) return
        // Both earlier overlays are cleared so that no stale line stays on the map.
        activeRenderer?.clear()
        lineRoute?.clear()
        lineRoute = null
        activeRenderer = LanveRoPointLayer(aMap!!).also { it.drawRoute(summary) }
        // The new route starts hidden.
        activeRenderer?.setVisible2(false)
        setRouteLayer(activeRenderer, false)
        (getMapView())?.setLayerVisibility(routeBounds?.contains(currentLatLng) ?: false, true, true)
    }

    inner class SenderRouteRenderer(
        aMap: AMap
    ) : RouteOverlay(aMap) {

        override fun isUseTexture(): Boolean = true

        /**
         * The width is 16 dp in pixels, capped at 36. At density 2 that gives 32 px; at density 3,
         * 48 is cut to 36.
         */
        override fun getWidth(): Float =
            36f.coerceAtMost(
                DisplayUtils
                    .dp2px(AppContextHolder.getContext(), 16f)
            )

        override fun getZIndex(): Float = 3f

        override fun getCustomTexture(): BitmapDescriptor =
            BitmapDescriptorFactory.fromResource(
                if (isLanveRoUp()) R.drawable.ic_king_route_line_up_702a04 else R.drawable.icon_sender_king_route
            )
    }

    inner class ReceiverRouteRenderer(
        aMap: AMap
    ) : RouteOverlay(aMap) {

        override fun isUseTexture(): Boolean = true

        override fun getWidth(): Float =
            36f.coerceAtMost(
                DisplayUtils
                    .dp2px(AppContextHolder.getContext(), 16f)
            )

        override fun getZIndex(): Float = 3f

        override fun getCustomTexture(): BitmapDescriptor =
            BitmapDescriptorFactory.fromResource(
                if (isLanveRoUp()) R.drawable.ic_king_route_line_up_702a04 else R.drawable.icon_receiver_king_route
            )
    }

    /**
     * 点状路线渲染
     */
    inner class LanveRoPointLayer(
        aMap: AMap
    ) : RouteOverlay(aMap) {

        override fun isUseTexture(): Boolean = true


        override fun getLineJoinType(): PolylineOptions.LineJoinType =
            PolylineOptions.LineJoinType.LineJoinRound

        override fun getWidth(): Float =
            36f.coerceAtMost(
                DisplayUtils
                    .dp2px(AppContextHolder.getContext(), 16f)
            )

        override fun getZIndex(): Float = 3f

        override fun getCustomTexture(): BitmapDescriptor =
            BitmapDescriptorFactory.fromResource(
                R.drawable.ic_king_route_point
            )
    }

    companion object MapStyleHelper {
        @JvmStatic
        fun applyCustomMapStyle(aMap: AMap?) {
            // With style optimisation on and the plugin disabled, the shared style is used and the
            // file step is skipped.
            if (ConfigKeys.isMapStyleOptimizeEnabled() && !PluginStatus.isEnabled()) {
                BaseMapPresenter.applyMapStyle(aMap)
                return
            }

            val folder = FileUtil.getKnightDir(AppContextHolder.getContext())
            // The name is appended directly, with no separator added.
            val path = folder + "custom_dada_amap.json"

            // The asset is copied only when the file is missing, so an existing file is never
            // refreshed. If the write fails, no custom style is applied.
            val exist = File(path).exists() || FileUtil.writeTextByPath(path, FileUtil.readAssetText("custom_dada_amap.json"), true)
            if (exist) {
                aMap?.setCustomMapStylePath(path)
                aMap?.setMapCustomEnable(true)
            }
        }
    }
}
