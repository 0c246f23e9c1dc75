package com.velvafen.mobile.delivery.map.gaode

import android.hardware.SensorEventListener
import android.text.TextUtils
import app.config.ConfigKeys
import app.delivery.map.presenter.BaseMapPresenter
import app.plugin2.PluginStatus
import route.draw.RouteOverlay
import app.route.convert.RouteSummary
import app.util3.AppContextHolder
import app.util3.DevPrefs
import app.util3.DisplayUtils
import app.util3.FileUtil
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.Polyline
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo
import com.velvafen.mobile.delivery.pojo.aoi.CabinetInfo
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo
import com.velvafen.mobile.delivery.pojo.v2.RoadArea
import com.velvafen.mobile.delivery.view.RoutePlotNaviTipView
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class AMapPresenter(
    isParkRouteShown: Boolean,
    private var mapView: MapView?,
    private var textureMapView: TextureMapView?,
    private var startLatLng: LatLng?,
    private var endLatLng: LatLng?,
    private var startPoints: java.util.ArrayList<LatLng?>?,
    private var endPoints: java.util.ArrayList<LatLng?>?,
    private var routePoints: MutableList<LatLng?>?,
    private var receiverPoints: MutableList<LatLng?>?,
    infoStatus: Int,
    planIndex: Int,
    lastDistance: Float,
    dataType: Int,
    private var cameraTarget: LatLng?,
    markerType: Int,
    private var currentLatLng2: LatLng?,
    private var roadAreas: java.util.ArrayList<RoadArea?>?,
    autoFollow: Boolean,
    private var aoiIds: MutableList<Int?>?,
    private var naviTipView: RoutePlotNaviTipView?,
    aoiType: Int,
    private var receiveAddressAoi: ReceiveAddressAoiInfo?,
    private var courierLocation: LatLng?,
    autoZoom: Boolean,
    private var endLocation: LatLng?,
    private var aoiNaviData: RouteSummary?,
    isExpanded: Boolean,
    mapMode: Int,
    private var aoiChanged: Boolean,
    private var aoiNaviInfo: AoiNaviMidPointAndRouteInfo?,
    private var iconIndexes: MutableList<Int?>?
) : BaseMapPresenter<AMapPresenter>(), AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, SensorEventListener {

    private val defaultZoom: Float = 17.0f
    private val fallbackZoom: Float = 16.0f
    private var aMap: AMap? = null
    private var currentLatLng: LatLng? = null
    private val cabinetZoomLimit: Int = 12
    // Chooses the highlighted route line texture for both route renderers
    private val highlightReceiver: Boolean = ConfigKeys.isRouteLineUpStyleEnabled()
    private var autoFollow: Boolean? = true
    private var aoiType: Int = -1
    private var mapMode: Int = -1
    private val routePoints2: MutableList<LatLng> = ArrayList()
    private var boundsBuilder: LatLngBounds.Builder? = null
    private var routeBounds: LatLngBounds? = null
    private var boundsPaddingY: Float = 0f
    private var activeRenderer: RouteOverlay? = null
    private var lineRoute: RouteOverlay? = null
    private var guideRoute: RouteOverlay? = null
    private var secondaryRenderer: RouteOverlay? = null
    private var routeResult: RouteSummary? = null
    private var carMarker: Marker? = null
    private var anchorMarker: Marker? = null
    private var buildingMarker: Marker? = null
    private var freightMarker: Marker? = null
    private var xcxMarker: Marker? = null
    private var receiverMarker: Marker? = null
    private var courierIcon: BitmapDescriptor? = null
    private var aiGuideIcon: BitmapDescriptor? = null
    private var aoiGuideIcon: BitmapDescriptor? = null
    private var cabinetIconDescriptor: BitmapDescriptor? = null
    private var photoRecommendIcon: BitmapDescriptor? = null
    private var senderMarkers: ArrayList<Marker>? = null
    private var markerList: ArrayList<Marker>? = null
    private var gateMarkers: MutableList<Marker>? = null
    private var doorMarkers: MutableList<Marker>? = null
    private var aoiMarkers: MutableList<Marker>? = null
    private var cabinetMarkers: MutableList<Marker>? = null
    private var infoWindowHeight: Int = 0
    private var infoWindowWidth: Int = 0
    private var iconMode: Int = 0
    private var mapZoom: Float = 0f
    private var followScale: Float = 0f
    private var buildingMarkerMap: HashMap<AoiBuilding, Marker>? = null
    private var buildingOptions: ConcurrentHashMap<AoiBuilding?, MarkerOptions?>? = null
    private var buildingMarkers: ConcurrentHashMap<AoiBuilding?, MarkerOptions?>? = null
    private var cabinetInfo: CabinetInfo? = null
    private var lastUpdateTime: Long = 0
    private var locationSubscription: Disposable? = null
    private var needRecoverMap: Boolean = false
    private var gatesChecked: Boolean = false
    private var areaPolygon: Polygon? = null
    private var dottedLine: Polyline? = null
    private var boundaryPoints: MutableList<LatLng>? = null
    private var cameraPosition: CameraPosition? = null
    private var pendingPlotFlags: kotlin.Pair<Boolean, Boolean>? = null

    /**
     * Differs from SenderRouteRenderer only in its default texture; width, texture use and z-index
     * are the same.
     */
    inner class ReceiverRouteRenderer(map: AMap?) : RouteOverlay(map) {
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(if (this@AMapPresenter.highlightReceiver) R.drawable.ic_king_route_line_up_702a04 else R.drawable.icon_receiver_king_route)
        }

        override fun getWidth(): Float {
            val dp2px = DisplayUtils.helper.dp2px(AppContextHolder.holder.getContext(), 16.0f).toFloat()
            // Width is 16dp capped at 36px, e.g. 32px at density 2 and 36px instead of 48px at
            // density 3.
            return 36.0f.coerceAtMost(dp2px)
        }

        override fun isUseTexture(): Boolean {
            return true
        }

        /**
         * Drawn at z-index 3, above overlays with a lower z-index.
         */
        override fun getZIndex(): Float {
            return 3.0f
        }
    }


    inner class SenderRouteRenderer(map: AMap?) : RouteOverlay(map) {
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(if (this@AMapPresenter.highlightReceiver) R.drawable.ic_king_route_line_up_702a04 else R.drawable.icon_sender_king_route)
        }

        override fun getWidth(): Float {
            val dp2px = DisplayUtils.helper.dp2px(AppContextHolder.holder.getContext(), 16.0f).toFloat()
            return 36.0f.coerceAtMost(dp2px)
        }

        override fun isUseTexture(): Boolean {
            return true
        }

        override fun getZIndex(): Float {
            return 3.0f
        }
    }

    companion object {

        // Copies the bundled style file to storage on first use, then applies it to the map
        @JvmStatic
        fun applyCustomMapStyle(aMap: AMap?) {
            // The bundled style file is used when the optimize flag is off or the plugin is
            // enabled; otherwise the base presenter applies its own style.
            if (!ConfigKeys.isDadaMapStyleOptimizeEnabled() || PluginStatus.isEnabled()) {
                var mapPath = FileUtil.getDadaKnightDir(AppContextHolder.holder.getContext()) + "custom_dada_amap.json"
                var success = true
                // The asset is copied only when no file exists, so a file already on disk is
                // reused as is and never refreshed from the asset.
                if (!File(mapPath).exists()) {
                    val mapJson = FileUtil.readAssetText("custom_dada_amap.json")
                    success = FileUtil.writeTextByPath(mapPath, mapJson, true)
                }
                // This stays true when the file already existed; it is false only when the copy
                // failed, and then no custom style is applied.
                if (success) {
                    aMap?.setCustomMapStylePath(mapPath)
                    aMap?.setMapCustomEnable(true)
                }
            } else {
                BaseMapPresenter.applyCustomMapStyle(aMap)
            }
        }
    }

    /**
     * Property initializers above run first, so these assignments overwrite defaults such as
     * autoFollow = true and aoiType = -1; moving this block above them would reset those values.
     * initSensor comes last so the values are set before it draws.
     */
    init {
        this.isParkRouteShown = isParkRouteShown
        this.infoStatus = infoStatus
        this.planIndex = planIndex
        this.lastDistance = lastDistance
        this.dataType = dataType
        this.markerType = markerType
        this.autoFollow = autoFollow
        this.aoiType = aoiType
        this.autoZoom = autoZoom
        this.isExpanded = isExpanded
        this.mapMode = mapMode
        initSensor()
    }


    /**
     * Markers are removed from the map before the list is cleared, so none stay visible without a
     * reference; the cabinet data and icon are reset with them.
     */
    fun clearMarkers() {
        cabinetMarkers?.forEach {
            it.remove()
        }
        cabinetMarkers?.clear()
        this.cabinetInfo = null
        this.photoRecommendIcon = null
    }

    /**
     * Tip visibility is updated before the new route is planned.
     */
    fun redrawRoute(receiveLatLng: LatLng?, shopLatLng: LatLng?, routeType: Int) {
        updateNaviTipVisibility()
        planRoute(receiveLatLng, shopLatLng, routeType)
    }

    override fun initSensor() {
        super.initSensor()
        // Starts from the device's reported position, which the debug override below may replace.
        currentLatLng = LatLng(PhoneInfo.lat, PhoneInfo.lng)
        if (DevUtil.isDebug() || DevUtil.isDebugFromRelease()) {
            val lat: String? = DevPrefs.locationPrefs.getString("dev_lat", "")
            val lng: String? = DevPrefs.locationPrefs.getString("dev_lng", "")
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                currentLatLng = LatLng(lat!!.toDouble(), lng!!.toDouble())
            }
        }
        // mapView takes precedence over textureMapView; with neither, aMap stays null and nothing
        // below is drawn.
        aMap = if (mapView != null) mapView!!.getMap() else (if (textureMapView != null) textureMapView!!.getMap() else null)
        if (aMap != null) {
            applyCustomMapStyle(aMap)
            val uiSettings = aMap!!.getUiSettings()
            uiSettings.setZoomControlsEnabled(false)
            uiSettings.setRotateGesturesEnabled(false)
            uiSettings.setTiltGesturesEnabled(false)
            // Clearing first removes any overlays already on the map, so the drawing steps below
            // start from an empty map.
            aMap?.clear()
            bindMapListeners()
            drawRoadAreas()
            drawAoiBoundary()
            addBuildingMarker()
            refreshMarkers()
            addPointMarkers()
            refreshAoiDisplay()
            addCabinetMarkers()
            // With no camera position yet, zoom 0 is passed to both marker refreshes.
            refreshParkPointMarkers(aMap?.getCameraPosition()?.zoom ?: 0.0f)
            refreshDoorMarkers(aMap?.getCameraPosition()?.zoom ?: 0.0f)
        }
    }

    /**
     * Only guideRoute and secondaryRenderer are cleared and dropped; activeRenderer and lineRoute
     * keep their overlays.
     */
    private fun clearRenderers() {
        if (guideRoute != null) {
            guideRoute?.clear()
        }
        if (secondaryRenderer != null) {
            secondaryRenderer?.clear()
        }
        guideRoute = null
        secondaryRenderer = null
    }

}
