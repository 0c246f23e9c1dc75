/*
 * Draws an order's delivery map on the AMap SDK: courier, origin and receiver markers, AOI
 * outlines, gates, doors, parking points, cabinets and road areas, plus route lines planned
 * through RoutePlotUtils. Construction runs initSensor, which takes the map from whichever view
 * was passed, styles and clears it, binds listeners and draws the static overlays; refreshMarkers
 * then picks routes and circles from infoStatus. Location updates enter through onLocationChanged,
 * which stamps each request with lastUpdateTime so only the newest planRoute result is drawn, and
 * chooses between direct, two-leg and park-to-door planning. Route lines live in a few renderer
 * fields that are cleared and replaced on redraw, and setRouteLayer folds their points into the
 * extent that buildRouteBounds reads. Zoom-dependent markers are drawn only above fallbackZoom and
 * are refreshed from the camera listener; MapBuilder gathers the inputs and passes them
 * positionally to the constructor.
 */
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
import app.order.timer.routeplan.RoutePlotUtils
import app.order.timer.routeplan.RoutePlanHelper
import app.net.api.ApiContainer
import app.map.geo.MapLoadLogUtil
import app.map.geo.MapNavigator
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.PolylineOptions
import java.util.HashMap
import android.content.Context
import android.view.View
import app.common.permission.WorkModeUtils
import app.util3.CollectionUtils
import com.amap.api.maps.CameraUpdateFactory
import com.velvafen.mobile.delivery.pojo.FindStoreSupplierInfo
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.graphics.Color
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.PolygonOptions
import app.common.permission.ColorParser
import com.velvafen.mobile.delivery.event.RefreshMapWhenOverLineOverEvent
import org.greenrobot.eventbus.EventBus as EventHub
import android.graphics.Bitmap
import com.amap.api.maps.model.AMapGestureListener
import com.velvafen.mobile.delivery.order.detail.BaseOrderDetailActivity
import kotlin.jvm.JvmStatic
import app.util3.CollectionUtils.ListChecker
import io.reactivex.Observable
import io.reactivex.Observer
import java.util.concurrent.TimeUnit
import android.annotation.SuppressLint
import android.hardware.Sensor
import android.hardware.SensorEvent
import app.common.permission.DistanceCalculator
import app.delivery.map.presenter.AoiMapView
import app.map.route.model.AiGuideClickEvent
import app.map.route.model.AnchorClickEvent
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import lanvero.tracking.RouteConfig
import com.pelbeza.commons.tools.Container
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import java.math.BigDecimal
import android.graphics.Point
import app.map.geo.AMapLatLngConverter
import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.model.animation.RotateAnimation
import com.velvafen.mobile.delivery.utils.route.pojo.Step
import kotlin.math.abs
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import kotlin.math.min

/**
 * Constructor arguments arrive in fixed order from MapBuilder.build; the plain (non-property) ones
 * are copied into base-class or private fields in init. The class registers itself with AMap as
 * map-loaded, marker-click, info-window-click and info-window adapter listener in
 * bindMapListeners, and takes orientation readings through onSensorChanged to turn the courier
 * marker.
 */
class AMapPresenter(
    isParkRouteShown: Boolean,
    private var mapView: MapView?,
    private var textureMapView: TextureMapView?,
    private var startLatLng: LatLng?,
    private var endLatLng: LatLng?,
    private var startPoints: java.util.ArrayList<LatLng>?,
    private var endPoints: java.util.ArrayList<LatLng>?,
    private var routePoints: List<LatLng>?,
    private var receiverPoints: List<LatLng>?,
    infoStatus: Int,
    planIndex: Int,
    lastDistance: Float,
    dataType: Int,
    private var cameraTarget: LatLng?,
    markerType: Int,
    private var currentLatLng2: LatLng?,
    private var roadAreas: java.util.ArrayList<RoadArea>?,
    autoFollow: Boolean,
    private var aoiIds: List<Int>?,
    private var naviTipView: RoutePlotNaviTipView?,
    aoiType: Int,
    var receiveAddressAoi: ReceiveAddressAoiInfo?,
    private var courierLocation: LatLng?,
    autoZoom: Boolean,
    private var endLocation: LatLng?,
    private var aoiNaviData: RouteSummary?,
    isExpanded: Boolean,
    mapMode: Int,
    private var aoiChanged: Boolean,
    var aoiNaviInfo: AoiNaviMidPointAndRouteInfo?,
    private var iconIndexes: List<Int>?
) : BaseMapPresenter<AMapPresenter>(), AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, SensorEventListener {
    private val defaultZoom: Float = 17.0f
    /**
     * Index of the selected entry in startPoints and endPoints. refreshMarkers takes the route
     * start and end at this index and raises the marker with this index to the top, so it must be
     * a valid index whenever either list is non-empty.
     */
    private var dataType: Int = 0

    /** The park-to-door leg of the route, drawn with the receiver line. */
    var naviRoute: RouteSummary? = null

    /** The map view this presenter draws for. */
    val parentPresenter: AoiMapView<AMapPresenter>?
        get() = view
    /**
     * Zoom threshold for AOI detail: gate, door, parking-point and building markers are removed at
     * or below 16 and drawn only above it. A missing camera position is read as zoom 0, which also
     * falls below the threshold.
     */
    private val fallbackZoom: Float = 16.0f
    /**
     * Map taken in initSensor from mapView, or from textureMapView when mapView is null; it stays
     * null when neither view is given.
     */
    private var aMap: AMap? = null
    /**
     * Courier position. It is seeded from PhoneInfo (or from dev prefs in debug builds) and moved
     * only by setMarkerPosition and buildBoundsAt; routes start from it, and
     * routeBounds.contains(currentLatLng) is the "courier is inside the AOI" test used throughout.
     */
    private var currentLatLng: LatLng? = null
    /**
     * Used as a pixel margin in isMarkerOverlapping, not as a zoom level: two icons count as apart
     * only when their centres differ by more than half their summed size plus 12 px on one axis.
     */
    private val cabinetZoomLimit: Int = 12
    // Chooses the highlighted route line texture for both route renderers
    private val highlightReceiver: Boolean = ConfigKeys.isChangeLanveRoColorEnabled()
    /**
     * Set from the constructor and by onLocationChanged. onMapStable calls setMapStable(true) only
     * while this is true, and in infoStatus 6 it multiplies circleR by 1000 when true.
     */
    private var autoFollow: Boolean? = true
    /**
     * Passed with aoiIds to RoutePlanHelper to resolve the plan type of the courier's first leg in
     * planRoute, planWalkRoute and requestRoutePlan.
     */
    private var aoiType: Int = -1
    /**
     * 2 turns on grayscale navigation (together with isRouteFeature) and lets sender AOI outlines
     * be drawn; 3 is required for the AI guide receiver icon.
     */
    private var mapMode: Int = -1
    /**
     * Gathers every point of every layer passed to setRouteLayer. Only resetBounds empties it, so
     * the route extent keeps growing across redraws until that is called.
     */
    private val routePoints2: MutableList<LatLng> = ArrayList()
    /**
     * Built once from boundaryPoints by getAllPointsBounds and then reused; clearRoute nulls it so
     * the next boundary rebuilds it.
     */
    private var boundsBuilder: LatLngBounds.Builder? = null
    /**
     * Bounds of the drawn AOI outline. Null when no outline is drawn, and then every contains test
     * on it is false, so the courier is treated as outside the AOI.
     */
    private var routeBounds: LatLngBounds? = null
    private var boundsPaddingY: Float = 0f
    /**
     * Main courier route line; planRoute, drawOrderRoute (type 0), requestRoutePlan and drawRoute
     * clear the previous one before storing a new one here.
     */
    private var activeRenderer: RouteOverlay? = null
    /**
     * Second route slot: the park-to-door leg from drawNaviRoute, or the whole AOI route drawn by
     * refreshRoute().
     */
    private var lineRoute: RouteOverlay? = null
    /**
     * First-leg line from setPendingRoute or showGuideRoute; clearRenderers clears and forgets it.
     */
    private var guideRoute: RouteOverlay? = null
    private var secondaryRenderer: RouteOverlay? = null
    /**
     * Cached park-to-door leg built from parkDoorInfo. planRoute adds its distance to the planned
     * leg's distance, and refreshParkRoute draws it directly when the server sends no path.
     */
    private var routeResult: RouteSummary? = null
    /**
     * Courier marker. Its info window is the distance bubble returned by getInfoWindow, and
     * rotateCarMarker turns it with the device heading.
     */
    private var carMarker: Marker? = null
    /**
     * Find-store marker at the origin, anchored at its bottom-left corner. Taps post
     * AnchorClickEvent, and isPointInInfoWindow tests gesture points against its measured view.
     */
    private var anchorMarker: Marker? = null
    /**
     * Marker of the matched building; updateBuildingMarkers keeps other building labels from
     * covering it.
     */
    private var buildingMarker: Marker? = null
    /**
     * Present only in freight mode; setMarkerPosition moves it together with carMarker.
     */
    private var freightMarker: Marker? = null
    private var xcxMarker: Marker? = null
    /**
     * The single receiver marker. Its icon follows getReceiverIconKind, it is clickable only for
     * guide icons, and it is removed when a cabinet sits exactly on the receiver.
     */
    private var receiverMarker: Marker? = null
    /**
     * Receiver icon for ReceiverIconKind.PLAIN, rebuilt in initReceiverIcons.
     */
    private var courierIcon: BitmapDescriptor? = null
    /**
     * Built lazily by updateIconIfChanged. onMarkerClick recognises an AI guide tap by comparing
     * the tapped marker's icon with this descriptor.
     */
    private var aiGuideIcon: BitmapDescriptor? = null
    /**
     * Receiver icon for ReceiverIconKind.AOI_GUIDE; onMarkerClick also uses it to recognise a tap
     * on the AOI guide marker.
     */
    private var aoiGuideIcon: BitmapDescriptor? = null
    /**
     * Recommend icon from getRecommendIcon. When null, a receiver whose navigation info has a
     * recommended cabinet falls back to the plain icon.
     */
    private var cabinetIconDescriptor: BitmapDescriptor? = null
    /**
     * Set by addCabinetMarkers when a first-recommended cabinet has photos; a tap on a marker
     * carrying this icon calls clickLookCabinetInfo.
     */
    private var photoRecommendIcon: BitmapDescriptor? = null
    private var senderMarkers: ArrayList<Marker>? = null
    private var markerList: ArrayList<Marker>? = null
    /**
     * Zoom-dependent marker lists (gates here, doors, parking points in aoiMarkers, cabinets).
     * Each is created on first add and emptied, not nulled, by its clear method; a non-empty list
     * means "already drawn" and stops the draw methods from adding duplicates.
     */
    private var gateMarkers: MutableList<Marker>? = null
    private var doorMarkers: MutableList<Marker>? = null
    private var aoiMarkers: MutableList<Marker>? = null
    private var cabinetMarkers: MutableList<Marker>? = null
    /**
     * Measured size of the find-store view from attachMarkerView; while either is zero
     * isPointInInfoWindow always answers false.
     */
    private var infoWindowHeight: Int = 0
    private var infoWindowWidth: Int = 0
    /**
     * Pixel threshold set by setIconMode: updateNearReceiver treats the receiver as near when the
     * AOI span, in screen pixels, is below it.
     */
    private var iconMode: Int = 0
    /**
     * Zoom at which zoom-dependent markers were last refreshed. The camera listener redraws only
     * on a step of at least 0.2 from it, and updateBuildingMarkers compares against it to tell
     * zooming in from zooming out.
     */
    private var mapZoom: Float = 0f
    private var followScale: Float = 0f
    /**
     * Building markers now on the map, keyed by building.
     */
    private var buildingMarkerMap: HashMap<AoiBuilding, Marker>? = null
    /**
     * Buildings waiting to be drawn. updateBuildingMarkers moves entries between this map and
     * buildingMarkerMap, so a building is either pending here or drawn there.
     */
    private var buildingOptions: ConcurrentHashMap<AoiBuilding, MarkerOptions>? = null
    /**
     * All building marker options, produced off the main thread by AoiMarkerMapper. Null until
     * that finishes, which is also what keeps refreshAoiDisplay from starting the work a second
     * time.
     */
    private var buildingMarkers: ConcurrentHashMap<AoiBuilding, MarkerOptions>? = null
    /**
     * First-recommended cabinet with photos from the last addCabinetMarkers run;
     * clickLookCabinetInfo sends its dataId. clearMarkers resets it.
     */
    var cabinetInfo: CabinetInfo? = null
    /**
     * Used as a request counter: each following location update increments it and passes the new
     * value to planRoute, whose callbacks drop any result whose id no longer matches. E.g.,
     * request 4 answers after request 5 started: 4 != 5, so it is ignored.
     */
    private var lastUpdateTime: Long = 0
    /**
     * Zip subscription of planWalkRoute; cancelSubscription disposes it before each new walk plan
     * and in onDestroy.
     */
    private var locationSubscription: Disposable? = null
    private var needRecoverMap: Boolean = false
    /**
     * Becomes true once gate markers have been attempted; in grayscale navigation the camera
     * listener afterwards redraws gates only on a zoom change.
     */
    private var gatesChecked: Boolean = false
    private var areaPolygon: Polygon? = null
    private var dottedLine: Polyline? = null
    /**
     * Points of the AOI outline; the outline, dotted line, bounds and span are all derived from
     * it, and clearRoute resets it to null.
     */
    private var boundaryPoints: MutableList<LatLng>? = null
    /**
     * One-shot saved camera; restoreCameraPosition consumes it.
     */
    private var cameraPosition: CameraPosition? = null
    /**
     * The (highlighted, styleEnabled) pair aiGuideIcon was built for; a different pair makes
     * updateIconIfChanged rebuild the icon.
     */
    private var pendingPlotFlags: kotlin.Pair<Boolean, Boolean>? = null
    // Radius of the infoStatus 6 circle in km; no builder sets it, so that circle is not drawn.
    private var circleR: Int = 0
    /**
     * Origin marker for a single origin (or origins that share one point). Taps on it are
     * consumed, and its icon bitmap is reused as the picture in the find-store view.
     */
    @JvmField var followMarker: Marker? = null
    /**
     * Metres between the first and last outline points after sorting with the longitude
     * comparator; updateNearReceiver converts it to pixels.
     */
    private var totalDistance = 0f
    /**
     * Receiver markers when there are several receivers; highlightReceiverMarker indexes into it.
     */
    var senderMarkers2: ArrayList<Marker>? = null
    /**
     * 500 ms delay of infoStatus 1 before the pick-up leg is drawn; a new subscription disposes
     * the previous one, and onDestroy disposes it.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Zip subscription of requestRoutePlan; disposed before each new request and in onDestroy.
     */
    private var routePlanSubscription: Disposable? = null

    /**
     * Textured receiver-side route line at z 3, above outlines (z 2) and below markers. Width is
     * 16 dp capped at 36 px: density 2 gives 32 px, density 3 gives 48 px capped to 36.
     */
    inner class ReceiverRouteRenderer(map: AMap?) : RouteOverlay(map) {
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(if (this@AMapPresenter.highlightReceiver) R.drawable.ic_king_route_line_up_702a04 else R.drawable.icon_receiver_king_route)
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


    /**
     * Same width and z order as ReceiverRouteRenderer but with the sender texture; the highlighted
     * texture replaces it whenever highlightReceiver is set, expanded or not.
     */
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
            // Takes the file branch unless the optimize switch is on and the plugin is off, in
            // which case the shared base style is applied; the same condition setCustomMapStyle
            // uses, written the other way round.
            if (!ConfigKeys.isMapStyleOptimizeEnabled() || PluginStatus.isEnabled()) {
                var mapPath = FileUtil.getDadaKnightDir(AppContextHolder.holder.getContext()) + "custom_dada_amap.json"
                var success = true
                // The asset is copied only when the file is absent, so an existing copy is kept as
                // it is. If the write fails, the custom style is not enabled and the map keeps its
                // default look.
                if (!File(mapPath).exists()) {
                    val mapJson = FileUtil.readAssetText("custom_dada_amap.json")
                    success = FileUtil.writeTextByPath(mapPath, mapJson, true)
                }
                if (success) {
                    aMap?.setCustomMapStylePath(mapPath)
                    aMap?.setMapCustomEnable(true)
                }
            } else {
                BaseMapPresenter.applyMapStyle(aMap)
            }
        }

        // Applies the shared style when enabled; otherwise copies the bundled style file once and uses it.
        @JvmStatic
        fun setCustomMapStyle(aMap: AMap?) {
            if (ConfigKeys.isMapStyleOptimizeEnabled() && !PluginStatus.isEnabled()) {
                BaseMapPresenter.applyMapStyle(aMap)
                return
            }
            val stylePath = FileUtil.getDadaKnightDir(AppContextHolder.getContext()) + "custom_dada_amap.json"
            var isStyleViable = true

            if (!File(stylePath).exists()) {
                val styleJson = FileUtil.readAssetText("custom_dada_amap.json")
                isStyleViable = FileUtil.writeTextByPath(stylePath, styleJson, true)
            }

            if (isStyleViable) {
                aMap?.setCustomMapStylePath(stylePath)
                aMap?.setMapCustomEnable(true)
            }
        }
    }

    /**
     * Copies constructor values into fields before initSensor, because initSensor draws markers
     * and routes that read planIndex, infoStatus, expanded, mapMode and the other values set here;
     * calling it first would draw with defaults.
     */
    init {
        this.parkRouteShown = isParkRouteShown
        this.infoStatus = infoStatus
        this.planIndex = planIndex
        this.lastDistance = lastDistance
        this.dataType = dataType
        this.markerType = markerType
        this.autoFollow = autoFollow
        this.aoiType = aoiType
        this.autoZoom = autoZoom
        this.expanded = isExpanded
        this.mapMode = mapMode
        initSensor()
    }


    /**
     * Removes cabinet markers and forgets the photo cabinet and its icon, so a later tap cannot
     * open details of a cabinet that is no longer shown.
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
     * Refreshes the navigation tip first, then plans and draws without a callback and with the tip
     * enabled.
     */
    fun redrawRoute(receiveLatLng: LatLng?, shopLatLng: LatLng?, routeType: Int) {
        updateNaviTipVisibility()
        drawOrderRoute(receiveLatLng, shopLatLng, routeType, null, true)
    }

    /**
     * Order matters: the map is cleared first, listeners are bound, then road areas, AOI outline,
     * building, courier/origin/receiver markers, running points, AOI buildings and gates,
     * cabinets, parking points and doors are drawn on top.
     */
    override fun initSensor() {
        super.initSensor()
        currentLatLng = LatLng(PhoneInfo.lat, PhoneInfo.lng)
        // The debug override applies only when both prefs are non-empty; otherwise the PhoneInfo
        // position stays.
        if (DevUtil.isDebug() || DevUtil.isDebugFromRelease()) {
            val lat: String? = DevPrefs.locationPrefs.getString("dev_lat", "")
            val lng: String? = DevPrefs.locationPrefs.getString("dev_lng", "")
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                currentLatLng = LatLng(lat!!.toDouble(), lng!!.toDouble())
            }
        }
        // mapView is preferred over textureMapView; with neither, none of the drawing below runs.
        aMap = if (mapView != null) mapView!!.getMap() else (if (textureMapView != null) textureMapView!!.getMap() else null)
        if (aMap != null) {
            applyCustomMapStyle(aMap)
            val uiSettings = aMap!!.getUiSettings()
            uiSettings.setZoomControlsEnabled(false)
            uiSettings.setRotateGesturesEnabled(false)
            uiSettings.setTiltGesturesEnabled(false)
            // Starts from an empty map; the marker lists held in this instance are not emptied by
            // this call.
            aMap?.clear()
            bindMapListeners()
            drawRoadAreas()
            drawAoiBoundary()
            addBuildingMarker()
            refreshMarkers()
            addPointMarkers()
            refreshAoiDisplay()
            addCabinetMarkers()
            // Without a camera position zoom 0 is passed, which is at or below fallbackZoom, so
            // parking and door markers are cleared rather than drawn.
            refreshParkPointMarkers(aMap?.getCameraPosition()?.zoom ?: 0.0f)
            refreshDoorMarkers(aMap?.getCameraPosition()?.zoom ?: 0.0f)
        }
    }

    /**
     * Drops the first-leg line and the secondary line; activeRenderer and lineRoute stay.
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


    var latLngList: ArrayList<LatLng>? = null

    var receiverMarkers: MutableList<Marker>? = null

    /**
     * Camera centre used at zoom 14 by onMapLoaded when planIndex is 4.
     */
    var centerLatLng: LatLng? = null

    var anchorLatLng: LatLng? = null

    var detailPlanTypes: List<Int>? = null

    var planTypes: List<Int>? = null

    /**
     * With detailPlanTypes, resolved by RoutePlanHelper into the plan type drawOrderRoute asks
     * for.
     */
    var detailPlanType: Int = -1

    /**
     * Plans the park-point-to-door leg with plan type 0. On an invalid result or a failure it uses
     * the path from parkDoorInfo instead, building it only when naviRoute is still null so an
     * earlier leg is reused.
     */
    fun planParkToDoorRoute(startLatLng: LatLng?, endLatLng: LatLng?) {
        if (startLatLng == null || endLatLng == null) {
            return
        }
        // Profile 0 when routePlanMatch is set, otherwise distType; the same choice is made in
        // drawOrderRoute and planRoute.
        val matchType = if (routePlanMatch) 0 else distType
        RoutePlotUtils.replotRoute(0, matchType, startLatLng.latitude, startLatLng.longitude, endLatLng.latitude, endLatLng.longitude, false, object : RoutePlotUtils.RouteCallback {
            override fun onSuccess(routePlanResult: RouteSummary) {
                // Skips drawing only when all three hold: no view attached, expanded, and the card
                // flag off. The same guard protects every asynchronous callback in this class.
                if (parentPresenter != null || !expanded || ConfigKeys.isImKingCardClosed()) {
                    if (!routePlanResult.isValid) {
                        if (naviRoute == null) {
                            naviRoute = buildParkToDoorPath(getNaviInfo()?.parkDoorInfo, true)
                        }
                        drawNaviRoute(naviRoute)
                    } else {
                        naviRoute = routePlanResult
                        drawNaviRoute(naviRoute)
                    }
                    MapLoadLogUtil.INSTANCE.logOrderTypeChange(parentPresenter?.getAoiId2(), 5)
                }
            }

            override fun onFail() {
                if (parentPresenter != null || !expanded || ConfigKeys.isImKingCardClosed()) {
                    if (naviRoute == null) {
                        naviRoute = buildParkToDoorPath(getNaviInfo()?.parkDoorInfo, true)
                    }
                    drawNaviRoute(naviRoute)
                    val aoiNavigationPresenter = parentPresenter
                    MapLoadLogUtil.INSTANCE.logRouteEvent(aoiNavigationPresenter?.getAoiId2(), "没有给停车点到门的线路，停车点到门路径规划失败，在AOI内", routeIndex, 0, startLatLng.latitude, startLatLng.longitude, endLatLng.latitude, endLatLng.longitude, "")
                }
            }
        })
    }


    inner class SenderRouteLayer(aMap: AMap) : RouteOverlay(aMap) {
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(if (isLanveRoUp && expanded) R.drawable.ic_king_route_line_up_702a04 else R.drawable.icon_sender_route)
        }

        override fun isUseTexture(): Boolean {
            return true
        }

        override fun getWidth(): Float {
            return 36f.coerceAtMost(DisplayUtils.dp2px(AppContextHolder.context, 16f).toFloat())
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
            return 36f.coerceAtMost(DisplayUtils.dp2px(AppContextHolder.context, 16f).toFloat())
        }

        override fun getZIndex(): Float {
            return 3f
        }

        override fun getLineJoinType(): PolylineOptions.LineJoinType {
            return PolylineOptions.LineJoinType.LineJoinRound
        }
    }


    fun clearSenderMarkers() {
        senderMarkers?.forEach { it.remove() }
        senderMarkers?.clear()
    }


    /**
     * Plans start to paintType and draws it. Type 0 is the delivery leg: it may show the tip,
     * replaces activeRenderer and is logged as a polyline start. Any other type is the pick-up
     * leg, drawn in a new SenderRouteLayer handed only to the callback. The callback sees onShow
     * before drawing and onResult after.
     */
    fun drawOrderRoute(start: LatLng?, paintType: LatLng?, type: Int, callback: BaseMapPresenter.MapCallback<RouteOverlay>?, isShowTip: Boolean) {
        if (start == null || paintType == null) {
            return
        }
        val matchType = if (routePlanMatch) 0 else distType
        // The plan type comes from detailPlanType and detailPlanTypes, unlike planRoute, which
        // resolves it from aoiType and aoiIds.
        RoutePlotUtils.replotRoute(RoutePlanHelper.INSTANCE.resolveDetailPlanType(detailPlanType, detailPlanTypes), matchType, start.latitude, start.longitude, paintType.latitude, paintType.longitude, false, object : RoutePlotUtils.RouteCallback {
            override fun onSuccess(routePlanResult: RouteSummary) {
                if (parentPresenter != null || !expanded || ConfigKeys.isImKingCardClosed()) {
                    var routeLayer: RouteOverlay
                    callback?.onShow()
                    if (type == 0) {
                        if (isShowTip) {

                            // The tip is shown only when a distance view has been bound; bindView
                            // then shows the courier bubble.
                            infoView?.let { geTipView ->
                                showTip(AppContextHolder.context.getString(R.string.receiver_destination), routePlanResult.distance)
                                bindView(geTipView)
                            }
                        }

                        activeRenderer?.clear()
                        activeRenderer = GuideRouteLine(getAMap()!!)
                        MapLoadLogUtil.INSTANCE.logAddPolyLineStart(parentPresenter?.getAoiId2(), parentPresenter?.orderStatus, receiveAddressAoi != null, false, 0)
                        routeLayer = activeRenderer!!
                    } else {
                        routeLayer = SenderRouteLayer(getAMap()!!)
                    }
                    routeLayer.clear()
                    routeLayer.drawRoute(routePlanResult)
                    routeLayer.setVisible2(false)
                    callback?.onResult(routeLayer)
                    sendRouteLog(if (type == 0) "送" else "取", 0, parentPresenter?.getAoiId2())
                    // Folds the route into the bounds without posting the refresh event.
                    setRouteLayer(routeLayer, false)
                }
            }

            override fun onFail() {
                if (parentPresenter != null || !expanded || ConfigKeys.isImKingCardClosed()) {
                    callback?.onHide()
                }
            }
        })
    }



    fun clearReceiverMarkers() {
        receiverMarkers?.forEach { it.remove() }
        receiverMarkers?.clear()
    }


    /**
     * Needs a positive order id and a cabinet with a non-empty dataId; otherwise, or when no view
     * is attached, it returns without a request. The reply is handled by
     * ClickLookCabinetInfoSubscriber with the view as host.
     */
    fun clickLookCabinetInfo() {
        val currentOrder = getBaseOrder()
        val orderId = currentOrder?.id ?: 0L
        val cabinetPlaceCode = cabinetInfo?.dataId
        if (orderId <= 0L || cabinetPlaceCode.isNullOrEmpty()) {
            return
        }
        val requestData = HashMap<String, Any>().apply {
            put("orderId", orderId)
            put("cabinetId", cabinetPlaceCode)
        }
        val host = getView() ?: return
        ApiContainer.getInstance().getRestClient().queryCabinetFeedback(requestData).execute(host, ClickLookCabinetInfoSubscriber(this, host))
    }



    /**
     * Stores the new fix and the follow flag; when not following, nothing is redrawn. Expanded
     * with a valid target, it draws inside-AOI routes directly or plans from the courier when
     * outside. Otherwise it clears the extra lines and plans the order route, directly or through
     * the new fix.
     */
    fun onLocationChanged(selfLatLng: LatLng?, isAutoAnchor: Boolean) {
        courierLocation = selfLatLng
        autoFollow = isAutoAnchor
        if (!isAutoAnchor) {
            return
        }
        // Pre-increment, so the id passed on equals lastUpdateTime now; the next update bumps it
        // and makes every pending callback of this one stale.
        val requestId = ++lastUpdateTime
        updateNaviTipVisibility()
        if (expanded) {
            clearRenderers()
        }
        if (expanded && hasValidNaviTarget()) {
            // Tests currentLatLng, not selfLatLng: this method stores the new fix only in
            // courierLocation, so the inside-AOI test runs on the marker position.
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
                // No parking data: plans courier to endLocation with no cached leg, so a
                // successful plan is followed by refreshRoute().
                planRoute(currentLatLng, endLocation, null, requestId)
            }
            return
        }

        // Collapsed or no valid target: the AOI and secondary lines go; the main line is dropped
        // too when parking logic runs.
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
        // With a new fix and the courier outside the AOI, plans courier to the fix and the fix to
        // endLatLng as two merged legs; otherwise one route from the courier to endLatLng.
        if (selfLatLng != null && routeBounds?.contains(currentLatLng) != true) {
            requestRoutePlan(currentLatLng, selfLatLng, endLatLng)
        } else {
            drawOrderRoute(currentLatLng, endLatLng, 0, null, true)
        }
    }


    /**
     * Near when the AOI span in pixels is below iconMode. E.g., totalDistance 300 m at 2 m per
     * pixel is 150 px; with iconMode 200 the receiver is near. No AOI, a zero scale or a zero span
     * give false. The result is stored in aiGuide.
     */
    fun updateNearReceiver(): Boolean {
        val currentMapScale = aMap?.scalePerPixel ?: 0f
        val nextNearReceiver = receiveAddressAoi != null && currentMapScale > 0f && totalDistance > 0f && totalDistance / currentMapScale < iconMode
        if (aiGuide != nextNearReceiver) {
            aiGuide = nextNearReceiver
        }
        return aiGuide
    }


    /**
     * Stores the planned AOI route and target first, since hasValidNaviTarget and refreshRoute
     * read them during onLocationChanged.
     */
    fun setNavigationState(selfLatLng: LatLng?, isAutoAnchor: Boolean, routeResult: RouteSummary?, receiveLatLng: LatLng?) {
        aoiNaviData = routeResult
        endLocation = receiveLatLng
        onLocationChanged(selfLatLng, isAutoAnchor)
    }


    fun cancelSubscription() {
        locationSubscription?.dispose()
        locationSubscription = null
    }


    /**
     * Empties the gathered route points and puts the extent fields back to their sentinels, which
     * buildRouteBounds reads as "no route extent".
     */
    fun resetBounds() {
        routePoints2.clear()
        minLat = Double.MAX_VALUE
        maxLat = Double.MIN_VALUE
        minLng = Double.MAX_VALUE
        maxLng = Double.MIN_VALUE
    }


    /**
     * The colour argument fills the circle; with stroke width 0 no outline is drawn.
     */
    fun drawCircle(latLng: LatLng, radius: Double, strokeColor: Int) {
        val circleOptions = CircleOptions()
                .center(latLng)
                .radius(radius)
                .strokeWidth(0.0f)
                .fillColor(strokeColor) // 圆圈的填充颜色

        aMap?.addCircle(circleOptions)
    }


    /**
     * Rebuilds the AI guide icon only when missing or when highlight or style changed, so the
     * refreshMarkerState call made on every camera change does not recreate the view bitmap each
     * time.
     */
    fun updateIconIfChanged() {
        val currentDynamicState = highlightReceiver && expanded
        val nextIconDynamicState = Pair(currentDynamicState, styleEnabled)
        if (aiGuideIcon == null || pendingPlotFlags != nextIconDynamicState) {
            aiGuideIcon = BitmapDescriptorFactory.fromView(MapNavigator.createReceiverGuideView(currentDynamicState, styleEnabled))
            pendingPlotFlags = nextIconDynamicState
        }
    }


    /**
     * Priority: a recommended cabinet wins (RECOMMEND if its icon exists, else PLAIN, even when an
     * AI guide is available); then AI guide, needing the flag, the config and mapMode 3; then AOI
     * guide when allowed, not grayscale and not a sender AOI; then RECOMMEND if an icon exists;
     * else PLAIN. E.g., no cabinet, no AI guide, allowAoiGuide true, mapMode 1, receiver AOI:
     * AOI_GUIDE.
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

    @JvmField var selectedIndex: Int = -1

    @JvmField var pathPoints: List<LatLng>? = null

    /**
     * A no-op without a saved position or a map; the saved position is consumed only once the
     * camera has moved.
     */
    fun restoreCameraPosition() {
        cameraPosition?.let { position ->
            aMap?.let { map ->
                val cameraUpdate = CameraUpdateFactory.newCameraPosition(position)
                map.moveCamera(cameraUpdate)
                cameraPosition = null
            }
        }
    }

    /**
     * False when there is no AOI at all, not only when the AOI belongs to the sender.
     */
    fun isNotSenderAoi() = receiveAddressAoi?.isSenderAoi == false


    fun saveCameraPosition() {
        aMap?.let { map ->
            cameraPosition = map.cameraPosition
        }
    }


    fun getAMap(): AMap? {
        return aMap
    }


    /**
     * Null when showRecommend is not true or any cabinet is first-recommended; such cabinets get
     * their own recommend markers in addCabinetMarkers.
     */
    fun getRecommendIcon(): BitmapDescriptor? {
        if (aoiNaviInfo?.showRecommend != true) {
            return null
        }

        aoiNaviInfo?.jdlCabinetList?.forEach {
            if (it.firstRecommend == true) {
                return null
            }
        }

        return BitmapDescriptorFactory.fromResource(R.drawable.icon_map_recommend)
    }

    /**
     * Re-evaluates the receiver icon at once, since the near test depends on this threshold.
     */
    fun setIconMode(mode: Int) {
        iconMode = mode
        refreshMarkerState()
    }

    /**
     * With the click flag and drawn polylines, the bounds cover only the route line. Otherwise
     * they take the courier and origins (unless planIndex is 1; origins also not for infoStatus
     * 2), the camera target for infoStatus 6, receivers unless in find-store mode, and the four
     * corners of the route extent once setRouteLayer has filled it.
     */
    fun buildRouteBounds(isClickLanveRoMode: Boolean = false): LatLngBounds.Builder {
        DevUtil.d("kdx-trace--->", "isClickLanveRoMode: $isClickLanveRoMode")
        val builder = LatLngBounds.Builder()
        // 优先使用 activeRenderer，否则使用 lineRoute
        val activePolylines: List<Polyline?>? = activeRenderer?.polylines ?: lineRoute?.polylines
        if (isClickLanveRoMode && !activePolylines.isNullOrEmpty()) {
            DevUtil.d("kdx-trace--->", "isClickLanveRoMode in")
            activePolylines.forEach { polyline ->
                polyline?.let { it.points?.forEach { point -> builder.include(LatLng(point.latitude, point.longitude)) } }
            }
        } else {
            if (planIndex != 1) {
                builder.include(currentLatLng)
                if (infoStatus != 2) {
                    if (CollectionUtils.ListChecker.isNotEmpty<LatLng>(startPoints)) {
                        for (item in startPoints!!) {
                            builder.include(item)
                        }
                    } else {
                        startLatLng?.let { builder.include(it) }
                    }
                }
                if (infoStatus == 6) {
                    builder.include(cameraTarget)
                }
            }
            if (!hasFindStore()) {
                if (CollectionUtils.ListChecker.isNotEmpty<LatLng>(endPoints)) {
                    for (item in endPoints!!) {
                        builder.include(item)
                    }
                } else {
                    endLatLng?.let { builder.include(it) }
                }
            }
            // setRouteLayer stores latitudes in the fields named Lng and longitudes in those named
            // Lat, so LatLng(minLng, minLat) and the others are real corners of the route extent.
            if (minLng != Double.MAX_VALUE && minLat != Double.MAX_VALUE && maxLat != Double.MIN_VALUE && maxLng != Double.MIN_VALUE) {
                builder.include(LatLng(minLng, minLat))
                builder.include(LatLng(minLng, maxLat))
                builder.include(LatLng(maxLng, minLat))
                builder.include(LatLng(maxLng, maxLat))
            }
        }
        return builder
    }

    fun bindView(infoWindowView: View) {
        infoView = infoWindowView
        showInfoWindowIfNeeded()
    }

    fun clearAoiInfo() {
        receiveAddressAoi = null
    }

    /**
     * Moves currentLatLng without moving the marker, then builds the default bounds around the new
     * position.
     */
    fun buildBoundsAt(lat: Double, lng: Double): LatLngBounds.Builder {
        currentLatLng = LatLng(lat, lng)
        return buildRouteBounds()
    }

    /**
     * Find-store mode: grayscale navigation while expanded. In it receivers are left out of the
     * bounds and the origin is labelled as a pick-up point.
     */
    fun hasFindStore(): Boolean {
        return isGrayscaleNavi() && expanded
    }

    /**
     * Adds 0.001 degrees each way around the courier, about 110 m of latitude, so a box with one
     * real point still has an area to frame.
     */
    fun buildBoundsAroundCurrent(): LatLngBounds.Builder {
        val builder = LatLngBounds.Builder()
        if (currentLatLng == null) {
            currentLatLng = LatLng(PhoneInfo.lat, PhoneInfo.lng)
        }
        builder.include(currentLatLng)
        currentLatLng?.let { point ->
            builder.include(LatLng(point.latitude + 0.001, point.longitude))
            builder.include(LatLng(point.latitude, point.longitude + 0.001))
            builder.include(LatLng(point.latitude, point.longitude - 0.001))
            builder.include(LatLng(point.latitude - 0.001, point.longitude))
        }
        return builder
    }

    fun isGrayscaleNavi(): Boolean {
        return mapMode == 2 && isRouteFeature
    }

    /**
     * The first result is cached; later outline changes show up only after clearRoute resets the
     * cache.
     */
    fun getAllPointsBounds(): LatLngBounds.Builder? {
        if (boundsBuilder == null) {
            boundsBuilder = LatLngBounds.Builder()
            boundaryPoints?.forEach { point ->
                boundsBuilder?.include(point)
            }
        }
        return boundsBuilder
    }

    /**
     * Only ever shows the courier bubble; hiding is left to callers, such as onLocationChanged
     * when the courier is inside the AOI.
     */
    fun showInfoWindowIfNeeded() {
        var shouldShow: Boolean
        if (expanded) {
            // 判断是否在当前视野内
            if (routeBounds != null && routeBounds!!.contains(currentLatLng)) {
                // 在可视范围内
                // 如果需要强制展示icon
                shouldShow = !aoiChanged
            } else {
                // 不在可视范围了，展示icon
                shouldShow = true
            }
        } else {
            shouldShow = true
        }
        if (shouldShow) {
            carMarker?.showInfoWindow()
        }
    }

    /**
     * isAoi wins over isEnd, and both false also give the AOI bounds, so only isEnd alone frames
     * courier and receiver.
     */
    fun buildBoundsForMode(isEnd: Boolean, isAoi: Boolean): LatLngBounds.Builder? {
        if (isAoi) {
            return getAllPointsBounds()
        }
        if (isEnd) {
            val builder = LatLngBounds.Builder()
            builder.include(currentLatLng)
            builder.include(endLatLng)
            return builder
        }
        return getAllPointsBounds()
    }

    fun refreshLocation(location: LatLng?) {
        location?.let { setMarkerPosition(it) }
    }

    /**
     * updateNearReceiver runs first and refreshes aiGuide, which then decides whether the AOI
     * guide icon is allowed; guide icons make the marker clickable, other icons do not.
     */
    fun refreshMarkerState() {
        if (receiverMarker != null) {
            val kind = getReceiverIconKind(updateNearReceiver())
            receiverMarker?.setIcon(getIconForKind(kind))
            receiverMarker?.setClickable(isGuideIcon(kind))
        }
    }

    fun getInfoMarker(): Marker? {
        return carMarker
    }

    /**
     * The tip is shown only in crowd or full-time, hotel or smart-service work mode and hidden in
     * any other.
     */
    fun updateNaviTipVisibility() {
        val isVisible = WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode()
        if (isVisible) {
            naviTipView?.updateNaviTip(expanded, aoiChanged, order?.id)
            naviTipView?.visibility = View.VISIBLE
        } else {
            naviTipView?.visibility = View.GONE
        }
    }

    fun getSelectedIndexes(): List<Int>? {
        return iconIndexes
    }

    /** The route types the plan type is resolved from (see resolveDetailPlanType). */
    fun getRouteInfo(): List<Int>? = aoiIds

    fun getAoiInfo(): ReceiveAddressAoiInfo? {
        return receiveAddressAoi
    }

    /**
     * The AI guide icon is rebuilt if highlight or style changed; the other kinds return
     * descriptors from initReceiverIcons, which stay null until it has run.
     */
    fun getIconForKind(kind: ReceiverIconKind): BitmapDescriptor? {
        return when (kind) {
            AMapPresenter.ReceiverIconKind.AI_GUIDE -> {
                updateIconIfChanged()
                aiGuideIcon
            }
            AMapPresenter.ReceiverIconKind.AOI_GUIDE -> aoiGuideIcon
            AMapPresenter.ReceiverIconKind.RECOMMEND -> cabinetIconDescriptor
            AMapPresenter.ReceiverIconKind.PLAIN -> courierIcon
        }
    }

    fun getNaviInfo(): AoiNaviMidPointAndRouteInfo? {
        return aoiNaviInfo
    }


    override fun getContext(): Context =
        mapView?.context ?: textureMapView?.context ?: AppContextHolder.getAppContext()


    enum class ReceiverIconKind {
        AI_GUIDE,
        AOI_GUIDE,
        RECOMMEND,
        PLAIN
    }


    /**
     * Setting the supplier also redraws the find-store marker, using the origin marker's icon
     * bitmap as its picture.
     */
    override var storeSupplierInfo: FindStoreSupplierInfo?
        get() = super.storeSupplierInfo
        set(storeSupplierInfo) {
            super.storeSupplierInfo = storeSupplierInfo
            showFindStoreMarker(followMarker?.options?.icon?.bitmap)
        }


    fun getRecommendDoorLatLng(): DadaLatLng? {
        return getNaviInfo()?.parkDoorInfo?.recommendDoor()
    }


    fun getRecommendParkingLatLng(): DadaLatLng? {
        return getNaviInfo()?.parkDoorInfo?.recommendParkingPoint()
    }


    /**
     * Grayscale navigation needs an end point or parking logic; otherwise both an end point and a
     * planned AOI route are needed.
     */
    fun hasValidNaviTarget(): Boolean {
        return if (isGrayscaleNavi()) {
            endLocation != null || getNaviInfo()?.runParkingAndGateLogic() == true
        } else {
            endLocation != null && aoiNaviData != null
        }
    }


    /**
     * The list must not be empty. Only later points are compared with the first, by exact
     * coordinates: [A, B, A] gives true, [A, B, B] false.
     */
    fun hasDuplicatePoint(points: List<LatLng>): Boolean {
        val startPoint =points[0]
        var i = 1
        val num=points.size
        if (num<=1){
            return false
        }
        while (i < num) {
            val point = points[i]
            if (startPoint.latitude==point.latitude && startPoint.longitude==point.longitude){
                return true
            }
            i++
        }
        return false
    }


    /**
     * The receiver is the first endPoint when there is one, else endLatLng; an exact match removes
     * the receiver marker so a cabinet drawn at that spot replaces it.
     */
    fun removeMarkerAt(latitude: Double, longitude: Double) {

        if (endPoints != null && endPoints!!.isNotEmpty()) {
            if (endPoints!![0].latitude == latitude
                && endPoints!![0].longitude == longitude
            ) {
                receiverMarker?.remove()
                receiverMarker =null
            }
        } else {
            if (endLatLng != null
                && endLatLng!!.latitude == latitude
                && endLatLng!!.longitude == longitude
            ) {
                receiverMarker?.remove()
                receiverMarker =null
            }
        }
    }



    /**
     * A sender AOI is skipped unless mapMode is 2. Without isRouteDistance and with a building
     * list, the building options are built once on an IO thread and gates and buildings are drawn
     * on the main thread (gates only on error). Without buildings, gates come from navigation
     * info. With isRouteDistance, buildings are dropped and the distance view is enabled.
     */
    fun refreshAoiDisplay() {
        if (receiveAddressAoi?.isSenderAoi == true && mapMode != 2) {
            //发件人AOI边界不展示,mapMode为2时除外
            return
        }
        if (!isRouteDistance) {
            val buildingList = receiveAddressAoi?.aoiDisplayInfo?.buildingList
            if (buildingList != null) {
                if (buildingMarkers == null) {
                    // Any earlier subscription kept in disposable is ended before the new one is
                    // stored.
                    disposeDisposable()
                    disposable = (
                        Flowable.just(buildingList)
                            .subscribeOn(Schedulers.io())
                            .map(AoiMarkerMapper(buildingList))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                buildingMarkers = it
                                val zoom = aMap?.cameraPosition?.zoom ?: 0f
                                drawGateMarkers(zoom)
                                updateBuildingMarkers(zoom)
                                gatesChecked = true
                            }, {
                                val zoom = aMap?.cameraPosition?.zoom ?: 0f
                                drawGateMarkers(zoom)
                                gatesChecked = true
                            })
                    )
                }
            } else {
                val zoom = aMap?.cameraPosition?.zoom ?: 0f
                addGateMarkers(zoom)
            }
        } else {
            buildingMarkers = null
            val zoom = aMap?.cameraPosition?.zoom ?: 0f
            drawGateMarkers(zoom)
            distanceVisible = true
        }
    }

    /**
     * Setting the distance also shows the courier bubble when showInfoWindowIfNeeded allows.
     */
    override var distance: Float
        get() = super.distance
        set(dis) {
            super.distance = dis
            showInfoWindowIfNeeded()
        }


    /**
     * True when the receiver (first endPoint, else endLatLng) has exactly the coordinates of any
     * listed cabinet; refreshMarkers then draws no receiver marker.
     */
    fun isReceiverAtCabinet(): Boolean {
        val cabinetLocation = aoiNaviInfo?.jdlCabinetList
        cabinetLocation?.forEach {
            if (endPoints != null && endPoints!!.isNotEmpty()) {
                if (endPoints!![0].latitude == it.lat
                    && endPoints!![0].longitude == it.lng
                ) {
                    return true
                }
            } else if (endLatLng != null) {
                if (endLatLng!!.latitude == it.lat
                    && endLatLng!!.longitude == it.lng
                ) {
                    return true
                }
            }
        }
        return false
    }


    /**
     * Navigation-info outline takes precedence; otherwise the receive-address outline is drawn.
     * Both paths then set routeBounds, totalDistance and the receiver icon from it.
     */
    fun drawAoiBoundary() {
        if (!aoiNaviInfo?.jdlAoiBoundry.isNullOrEmpty()) {
            drawAoiBoundary2()
        } else {
            // 没有 jdl 边界时，使用收货地址 aoi 的边界
            val boundaryList = receiveAddressAoi?.aoiDisplayInfo?.boundaryList
            if (boundaryList != null) {
                // A sender AOI boundary is drawn only when mapMode is 2.
                if (receiveAddressAoi?.isSenderAoi == true) {
                    if (mapMode != 2) {
                        return
                    }
                }
                if (boundaryList.isNotEmpty()) {
                    // Points are appended, so clearRoute has to empty the list before the outline
                    // is drawn again.
                    if (boundaryPoints == null) {
                        boundaryPoints = mutableListOf()
                    }
                    boundaryList.forEach {
                        boundaryPoints?.add(LatLng(it.lat, it.lng))
                    }
                    // 绘制边界区域
                    areaPolygon = aMap?.addPolygon(
                        PolygonOptions()
                            .addAll(boundaryPoints)
                            .fillColor(Color.parseColor("#231279FF"))
                            .strokeColor(Color.parseColor("#00000000"))
                            .zIndex(2f)
                    )

                    dottedLine = aMap?.addPolyline(
                        PolylineOptions()
                            .addAll(boundaryPoints)
                            .color(Color.parseColor("#3787FF"))
                            .width(
                                DisplayUtils.DensityConverter.dp2px(
                                    AppContextHolder.holder.context,
                                    2f
                                ).toFloat()
                            )
                            .setDottedLine(true)
                            .zIndex(2f)
                    )
                    // Read by every inside-AOI test, so it must be set before refreshMarkerState
                    // below.
                    routeBounds = getAllPointsBounds()?.build()
                    // 取排序后首尾两点的距离
                    val sortedPoints = boundaryPoints?.sortedWith(LongitudeComparator())
                    val start = sortedPoints?.first()
                    val end = sortedPoints?.last()
                    // AMapUtils gives the straight distance in metres between the two points.
                    totalDistance = AMapUtils.calculateLineDistance(start, end)
                    boundsPaddingY = totalDistance
                    refreshMarkerState()
                }
            }
        }
    }


    fun isInAoiBounds(latLng: LatLng?): Boolean {
        return routeBounds?.contains(latLng) ?: false
    }


    /**
     * Places building labels greedily. At or below zoom 16 every drawn label is removed and all
     * become pending. Zooming in draws each pending building that stays clear of every drawn label
     * and of the matched building's marker and is not that building. Zooming out returns a drawn
     * label to pending when it sits too close to another drawn label.
     */
    fun updateBuildingMarkers(zoom: Float) {
        if (isRouteDistance) {
            return
        }
        // 缩放等级不大于阈值时，清除所有 楼标记 和 楼标记配置
        if (zoom <= fallbackZoom) {
            buildingMarkerMap?.values?.forEach { it.remove() }
            buildingMarkerMap?.clear()
            buildingOptions?.clear()
            // 再重新存入可以显示的点
            buildingMarkers?.let { buildingOptions?.putAll(it) }
            return
        }
        if (buildingMarkerMap == null) buildingMarkerMap = HashMap()
        if (buildingOptions == null) {
            buildingOptions = ConcurrentHashMap()
            // 初始化存入可以显示的点
            buildingMarkers?.let { buildingOptions?.putAll(it) }
        }
        // 手动增加 楼标记 的时候
        if (zoom > mapZoom) {
            val iterator = buildingOptions?.entries?.iterator()
            while (iterator?.hasNext() == true) {
                val mutableEntry = iterator.next()
                // 判断是否 与 自己展示的楼标记 不重叠
                val optionsPoint = aMap?.projection?.toScreenLocation(mutableEntry.value.position)
                // With no labels drawn yet, all over an empty set is true, so the first building
                // only needs to pass the matched-building test.
                val isOptionsNoOverlapping = buildingMarkerMap?.values?.all { value ->
                    val markerPoint = aMap?.projection?.toScreenLocation(value.position)
                    isMarkerOverlapping(
                        optionsPoint,
                        markerPoint,
                        mutableEntry.value.icon,
                        value.options.icon
                    )
                } ?: true
                // 判断是否 不与收货点重叠 ，不绘制当前收货点楼
                val buildingPoint = aMap?.projection?.toScreenLocation(buildingMarker?.position)
                val isOptionsNoReceived = mutableEntry.key.id != receiveAddressAoi?.aoiMatchedBuilding?.id &&
                        isMarkerOverlapping(
                            optionsPoint,
                            buildingPoint,
                            mutableEntry.value.icon,
                            buildingMarker?.options?.icon
                        )
                // 当两种判断都符合时候，才绘制楼标记
                if (isOptionsNoOverlapping && isOptionsNoReceived) {
                    val marker = aMap?.addMarker(mutableEntry.value)
                    marker?.isClickable = false
                    if (marker != null) {
                        buildingMarkerMap?.put(mutableEntry.key, marker)
                        // 从可存放的集合中 移除
                        iterator.remove()
                    }
                }
            }
        } else {
            // 手动减少 楼标记 的时候，与可绘制点比较，重叠的，重新加入可绘制点集合中
            val iterator = buildingMarkerMap?.entries?.iterator()
            while (iterator?.hasNext() == true) {
                val mutableEntry = iterator.next()
                val optionsPoint = aMap?.projection?.toScreenLocation(mutableEntry.value.position)
                val isMarkerOverlapping = buildingMarkerMap?.values?.any { value ->
                    if (mutableEntry.value != value) {
                        if (mutableEntry.value.isRemoved) {
                            false
                        } else {
                            val markerPoint = aMap?.projection?.toScreenLocation(value.position)
                            !isMarkerOverlapping(
                                optionsPoint,
                                markerPoint,
                                mutableEntry.value.options.icon,
                                value.options.icon
                            )
                        }
                    } else {
                        false
                    }
                } ?: false
                if (isMarkerOverlapping) {
                    // 重新导入可绘制点中
                    buildingOptions?.put(mutableEntry.key, mutableEntry.value.options)
                    // 再从已绘制中 中移除
                    mutableEntry.value.remove()
                    iterator.remove()
                }
            }
        }
    }


    fun isGuideIcon(kind: ReceiverIconKind): Boolean {
        return kind == ReceiverIconKind.AI_GUIDE || kind == ReceiverIconKind.AOI_GUIDE
    }


    /**
     * Gates from navigation info take precedence. Expanded with a door list, gates are left alone
     * (refreshDoorMarkers clears them). No AOI or zoom 16 or less clears them; gates already drawn
     * are kept. A gate is highlighted only when expanded, highlightReceiver is set and it has a
     * tip; a missing location becomes 0.0.
     */
    fun drawGateMarkers(zoom: Float) {
        if (aoiNaviInfo?.jdlGateList?.isNotEmpty() == true) {
            addGateMarkers(zoom)
            return
        }
        // 有停车点大门信息且处于展开状态时，不展示地图上大门图标
        val naviInfo = getNaviInfo()
        if (naviInfo?.parkDoorInfo?.doorList?.isNotEmpty() == true
            && expanded
        ) return

        if (receiveAddressAoi == null) {
            clearMarkers2()
            return
        }
        if (zoom <= fallbackZoom) {
            clearMarkers2()
            return
        }
        if (gateMarkers?.isNotEmpty() == true) return
        receiveAddressAoi?.aoiDisplayInfo?.gateList?.forEach {
            val gateMarkerHighlight = expanded && highlightReceiver && it.gateTip.isNullOrEmpty().not()
            val marker = aMap?.addMarker(
                MarkerOptions()
                    .position(
                        LatLng(
                            it.location?.lat ?: 0.0,
                            it.location?.lng ?: 0.0
                        )
                    )
                    .draggable(false)
                    .icon(
                        BitmapDescriptorFactory.fromView(
                            MapNavigator.createAoiGateBuildingView(
                                it.gateName,
                                it.crossStatusDesc,
                                if (gateMarkerHighlight) {
                                    R.drawable.ic_aoi_gate_702a04
                                } else {
                                    R.drawable.ic_aoi_gate
                                },
                                R.color.blue_008cff,
                                6F,
                                "#ffffff",
                                it.gateTip,
                                gateMarkerHighlight
                            )
                        )
                    )
                    .zIndex(6F)
            )
            marker?.isClickable = false
            if (marker != null) {
                if (gateMarkers == null) {
                    gateMarkers = mutableListOf()
                }
                gateMarkers?.add(marker)
            }
        }
    }

    var indexList: List<Int>? = null


    // The info window is drawn above the anchor marker's screen point
    fun isPointInInfoWindow(x: Float, y: Float): Boolean {
        if (infoWindowWidth <= 0 || infoWindowHeight <= 0) return false
        val position = anchorMarker?.position ?: return false
        val map = aMap ?: return false
        val proj = map.projection ?: return false
        val info = proj.toScreenLocation(position) ?: return false
        // showFindStoreMarker anchors the view at its bottom-left corner, so it spans right and up
        // from the projected point. E.g., point (100, 500), view 200 by 80: x from 100 to 300 and
        // y from 420 to 500 hit.
        return x >= info.x && x <= info.x + infoWindowWidth && y >= info.y - infoWindowHeight && y <= info.y
    }


    /**
     * Every marker's info window is the distance view, not a view of that marker.
     */
    override fun getInfoWindow(marker: Marker?): View? {
        return getDistanceView()
    }


    /**
     * The old marker is removed first, so repeated calls keep one building marker; it sits at z 7,
     * above gates at z 6.
     */
    fun addBuildingMarker() {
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
                    MapNavigator.createAoiGateBuildingView(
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


    /**
     * Measured without constraints to get the view's natural size before it becomes a bitmap.
     */
    fun attachMarkerView(view: View) {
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


    /**
     * Colours go through ColorParser with defaults as the fallback argument; the stroke width is
     * set only when given. z 1 keeps road areas below AOI outlines (z 2) and routes (z 3).
     */
    fun addBoundaryPolygon(
        width: String?,
        strokeColor: String?,
        fillColor: String?,
        pointList: List<LatLng>
    ) {
        val options = PolygonOptions().addAll(pointList)
            .strokeColor(ColorParser.parseColor(strokeColor, "#FF7D00"))
            .fillColor(ColorParser.parseColor(fillColor, "#66F6E9DA"))
            .zIndex(1f)
            .apply {
                width?.let {
                    strokeWidth(width.toFloat())
                }
            }
        aMap?.addPolygon(options)
    }


    /**
     * Appends every polyline point to routePoints2 and rescans the whole list to widen the extent:
     * longitudes go into minLat and maxLat, latitudes into minLng and maxLng, as buildRouteBounds
     * reads them back. With the flag, posts RefreshMapWhenOverLineOverEvent so a listener can
     * reframe.
     */
    fun setRouteLayer(proute: RouteOverlay?, isRefreshMapViewpager: Boolean) {
        proute?.polylines?.forEach { it ->
            it?.points?.forEach {
                routePoints2.add(LatLng(it.latitude, it.longitude))
            }
        }
        if (routePoints2.isNotEmpty()) {
            for (mLat in routePoints2) {
                if (mLat.longitude < minLat) {
                    minLat = mLat.longitude
                }
                if (mLat.longitude > maxLat) {
                    maxLat = mLat.longitude
                }
                if (mLat.latitude < minLng) {
                    minLng = mLat.latitude
                }
                if (mLat.latitude > maxLng) {
                    maxLng = mLat.latitude
                }
            }
        }
        if (isRefreshMapViewpager) {
            EventHub.getDefault().post(RefreshMapWhenOverLineOverEvent())
        }
    }


    /**
     * Draws the navigation-info outline with its own colours and comparator; unlike
     * drawAoiBoundary there is no sender-AOI check here.
     */
    fun drawAoiBoundary2() {
        var boundries = aoiNaviInfo?.jdlAoiBoundry
        if (boundries?.isNotEmpty() == true) {
            if (boundaryPoints == null) {
                boundaryPoints = mutableListOf()
            }
            boundries.forEach {
                boundaryPoints?.add(LatLng(it.lat, it.lng))
            }

            areaPolygon =
                aMap?.addPolygon(PolygonOptions().addAll(boundaryPoints).fillColor(Color.parseColor("#1FFC2926")).strokeColor(Color.parseColor("#00000000")).zIndex(2f))
            dottedLine = aMap?.addPolyline(
                PolylineOptions().addAll(boundaryPoints).color(Color.parseColor("#FC2926"))
                    .width(DisplayUtils.Companion.dip2px(AppContextHolder.Companion.getContext(), 2f).toFloat()).setDottedLine(true)
                    .zIndex(2f)
            )
            routeBounds = getAllPointsBounds()?.build()
            val sortedPoints = boundaryPoints?.sortedWith(LongitudeComparatorAlt())
            val max: Float = AMapUtils.calculateLineDistance(sortedPoints?.first(), sortedPoints?.last())
            totalDistance = max
            boundsPaddingY = max
            refreshMarkerState()
        }

    }


    /**
     * Gates come from navigation info only. gatesChecked is set once the list is non-empty, even
     * when the zoom then clears the markers, so the grayscale camera listener stops redrawing on
     * every change.
     */
    fun addGateMarkers(zoom: Float) {
        if (aoiNaviInfo?.jdlGateList.isNullOrEmpty()) {
            clearMarkers2()
            return
        }
        gatesChecked = true
        if (zoom <= fallbackZoom) {
            clearMarkers2()
            return
        }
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
                        MapNavigator.createAoiGateBuildingView(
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


    /**
     * All icons are rebuilt on each call, so a change of highlight or style since the last call
     * takes effect; cabinetIconDescriptor is refreshed too.
     */
    fun initReceiverIcons() {
        // Highlighted icons are used only when highlightReceiver is set and the view is expanded.
        // styleEnabled picks the "_new" variants.
        val highlightSelected = highlightReceiver && expanded
        courierIcon = BitmapDescriptorFactory.fromView(
            MapNavigator.createSenderReceiverMarkerView(
                if (highlightSelected) {
                    if (styleEnabled) R.drawable.ic_receiver_702a04_new else R.drawable.ic_receiver_702a04
                } else {
                    if (styleEnabled) R.drawable.icon_receiver_new else R.drawable.icon_receiver
                },
                styleEnabled
            )
        )
        aoiGuideIcon = BitmapDescriptorFactory.fromResource(
            if (highlightSelected) {
                if (styleEnabled) R.drawable.icon_receiver_guide_702a04_new else R.drawable.icon_receiver_guide_702a04
            } else {
                if (styleEnabled) R.drawable.icon_receiver_guide_new else R.drawable.icon_receiver_guide
            }
        )
        cabinetIconDescriptor = getRecommendIcon()
    }


    /**
     * With no cabinets everything is cleared. Otherwise new markers are added without removing
     * those of an earlier call; updateAoiNavigation calls clearMarkers first.
     */
    fun addCabinetMarkers() {
        if (aoiNaviInfo?.jdlCabinetList.isNullOrEmpty()) {
            clearMarkers()
            return
        }
        cabinetInfo = null
        aoiNaviInfo?.jdlCabinetList?.forEach {
            // A cabinet at the receiver's exact position replaces the receiver marker.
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
                // Only a first-recommended cabinet with photos is clickable, matching the
                // photoRecommendIcon test in onMarkerClick.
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
    fun highlightReceiverMarker(position: Int) {
        // position indexes senderMarkers2; that marker gets the selected icon and is raised, every
        // other one the not-selected icon.
        senderMarkers2?.forEachIndexed { index, marker ->
            if (index == position) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(
                    if (highlightReceiver && expanded) {
                        if (styleEnabled) R.drawable.ic_receiver_702a04_new
                        else R.drawable.ic_receiver_702a04
                    } else {
                        if (styleEnabled) R.drawable.icon_receiver_new
                        else R.drawable.icon_receiver
                    }
                ))
                marker.setToTop()
            } else {
                marker.setIcon(BitmapDescriptorFactory.fromResource(if (styleEnabled) R.drawable.icon_receiver_not_selected_new else R.drawable.icon_receiver_not_selected))
            }
        }
    }

    var pointMarker: Marker? = null


    /**
     * The anchor marker is hidden first and shown again only for a store with a positive aoiId or
     * non-empty floor text. In find-store mode with aoiChanged a copy with a fixed label and aoiId
     * 0 is shown, which keeps it non-clickable.
     */
    fun showFindStoreMarker(bitmap: Bitmap?) {
        anchorMarker?.isClickable = false
        anchorMarker?.isVisible = false
        val store = if (hasFindStore() && aoiChanged) {
            FindStoreSupplierInfo().also {
                it.button = storeSupplierInfo?.button
                it.doorPhoto = storeSupplierInfo?.doorPhoto
                it.aoiId = 0L
                it.floorDescHtml = if (highlightReceiver) {
                    "<font color='#4C2F02'><b>单王</b></font><font color='#D17A08'><b>取货点</b></font>"
                } else {
                    "<font color='#003159'><b>单王</b></font><font color='#008CFF'><b>取货点</b></font>"
                }
            }
        } else {
            storeSupplierInfo
        }
        if (store != null && ((store.aoiId ?: 0L) > 0 || !store.floorDescHtml.isNullOrEmpty())) {
            val markerView = MapNavigator.createFindStoreGuideView(store, bitmap, highlightReceiver && expanded, styleEnabled)
            // Measured only with gesture linkage on, the only case in which onDown consults
            // isPointInInfoWindow.
            if (ConfigKeys.isOrderDetailMapGestureLinkageOpen()) attachMarkerView(markerView)
            val markerDescriptor = BitmapDescriptorFactory.fromView(markerView)
            if (anchorMarker == null) {
                (startLatLng ?: startPoints?.takeIf { it.size == 1 }?.get(0))?.let { latLng ->
                    anchorMarker = aMap?.addMarker(
                        MarkerOptions()
                            .position(latLng)
                            .icon(markerDescriptor)
                            .zIndex(7f)
                    ).also {
                        it?.setAnchor(0f, 1f)
                    }
                }
            } else {
                anchorMarker?.setIcon(markerDescriptor)
            }
            if (anchorMarker != null) {
                anchorMarker?.isClickable = (store.aoiId ?: 0L) > 0
                anchorMarker?.isVisible = true
                MapLoadLogUtil.INSTANCE.logOrderMark(parentPresenter?.aoiId2, store.floorDescHtml)
            }
        }
    }


    fun updateAoiBuilding(aoiBuilding: AoiBuilding?) {
        receiveAddressAoi?.aoiMatchedBuilding = aoiBuilding
        addBuildingMarker()
    }


    /**
     * planIndex 8 gets only the load listener. Gesture and camera listeners are bound only when
     * the map's context is an order detail screen.
     */
    fun bindMapListeners() {
        aMap?.setOnMapLoadedListener(this) // 实现 OnMapLoadedListener 接口
        if (planIndex == 8) return
        aMap?.setOnMarkerClickListener(this) // 实现 AMap.OnMarkerClickListener 接口
        aMap?.setOnInfoWindowClickListener(this) // 实现 AMap.OnInfoWindowClickListener 接口
        aMap?.setInfoWindowAdapter(this) // 实现 InfoWindowAdapter 接口
        if (context is BaseOrderDetailActivity) {
            // Every gesture but a single tap sets routeVisible. With gesture linkage on, scroll,
            // double tap and a down outside the find-store view disable the park route, while
            // fling and long press enable it; with linkage off, every down disables it.
            aMap?.setAMapGestureListener(object : AMapGestureListener {
                override fun onDoubleTap(x: Float, y: Float) {
                    routeVisible = true
                    if (ConfigKeys.isOrderDetailMapGestureLinkageOpen()) {
                        disableParkRoute()
                    }
                }

                override fun onDown(x: Float, y: Float) {
                    routeVisible = true
                    if (!ConfigKeys.isOrderDetailMapGestureLinkageOpen() || !isPointInInfoWindow(x, y)) {
                        disableParkRoute()
                    }
                }

                override fun onFling(x: Float, y: Float) {
                    routeVisible = true
                    if (ConfigKeys.isOrderDetailMapGestureLinkageOpen()) {
                        enableParkRoute()
                    }
                }

                override fun onLongPress(x: Float, y: Float) {
                    routeVisible = true
                    if (ConfigKeys.isOrderDetailMapGestureLinkageOpen()) {
                        enableParkRoute()
                    }
                }

                override fun onMapStable() {
                    setMapStable(autoFollow == true)
                }

                override fun onScroll(x: Float, y: Float) {
                    routeVisible = true
                    if (ConfigKeys.isOrderDetailMapGestureLinkageOpen()) {
                        disableParkRoute()
                    }
                }

                override fun onSingleTap(x: Float, y: Float) {
                    routeVisible = false
                }

                override fun onUp(x: Float, y: Float) {

                }
            })
            aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
                // Runs while the camera moves; the 0.2 zoom step limits rebuilding. E.g., mapZoom
                // 17.0 and camera 17.15: no marker redraw; 17.25: gates and buildings redraw and
                // mapZoom becomes 17.25.
                override fun onCameraChange(camera: CameraPosition) {
                    refreshMarkerState()
                    val cameraZoom = mapZoom
                    val changed = Math.abs(camera.zoom - cameraZoom) >= 0.2f
                    if (isNotSenderAoi() && changed) {
                        drawGateMarkers(camera.zoom)
                        updateBuildingMarkers(camera.zoom)
                        mapZoom = camera.zoom
                    } else if (isGrayscaleNavi()) {
                        mapZoom = camera.zoom
                        if (gatesChecked) {
                            if (changed) addGateMarkers(camera.zoom)
                        } else addGateMarkers(camera.zoom)
                    }
                    if (changed && !getNaviInfo()?.parkDoorInfo?.parkPointList.isNullOrEmpty()) {
                        mapZoom = camera.zoom
                        refreshParkPointMarkers(mapZoom)
                    }
                    if (changed && !getNaviInfo()?.parkDoorInfo?.doorList.isNullOrEmpty()) {
                        mapZoom = camera.zoom
                        refreshDoorMarkers(mapZoom)
                    }
                }

                override fun onCameraChangeFinish(camera: CameraPosition) {
                }
            })
        }
    }


    /**
     * Replaces both main lines with a point-textured layer, folds it into the bounds, then tells
     * the view to show layers depending on whether the courier is inside the AOI.
     */
    fun drawRoute(summary: RouteSummary?) {
        if (aMap == null || summary == null) return
        activeRenderer?.clear()
        lineRoute?.clear()
        lineRoute = null
        activeRenderer = LanveRoPointLayer(aMap!!).also { it.drawRoute(summary) }
        activeRenderer?.setVisible2(false)
        setRouteLayer(activeRenderer, false)
        (parentPresenter)?.setLayerVisibility(routeBounds?.contains(currentLatLng) ?: false, true, true)
    }


    /**
     * Near-receiver flag kept by updateNearReceiver; passed as allowAoiGuide, so the AOI guide
     * icon is chosen only when near. infoStatus 2 also passes it as the follow flag.
     */
    var aiGuide: Boolean = false


    /**
     * Fix handed to setNavigationState in infoStatus 2.
     */
    var naviLatLng: LatLng? = null

    var lastLatLng: LatLng? = null


    /**
     * Draws the courier and origins (not for planIndex 1), then receivers, then by infoStatus
     * routes and circles; infoStatus 3 stops after the markers.
     */
    fun refreshMarkers() {
        if (planIndex != 1) {
            // --- Current location marker --------------------------------------
            val curDesc: BitmapDescriptor = if (WorkModeUtils.isFreightMode()) {
                BitmapDescriptorFactory.fromResource(R.drawable.icon_freight_mark_with_arrow)
            } else {
                BitmapDescriptorFactory.fromResource(R.drawable.icon_current_locate)
            }
            val curOptions = MarkerOptions()
                .position(currentLatLng)
                .icon(curDesc)
                .setInfoWindowOffset(0, curDesc.getHeight() / 3 * 2)
                .zIndex(7f)
            carMarker = aMap!!.addMarker(curOptions)
            carMarker?.setAnchor(0.5f, 0.5f)
            carMarker?.isClickable = false

            // --- Freight marker ------------------------------------------------
            if (WorkModeUtils.isFreightMode()) {
                val freightDesc = BitmapDescriptorFactory.fromResource(R.drawable.icon_freight_mark)
                val freightOptions = MarkerOptions()
                    .position(currentLatLng)
                    .icon(freightDesc)
                    .setInfoWindowOffset(0, freightDesc.getHeight() / 3 * 2)
                    .zIndex(7f)
                freightMarker = aMap!!.addMarker(freightOptions)
                freightMarker?.setAnchor(0.5f, 0.5f)
                freightMarker?.isClickable = false
            }

            // --- Origin(s) -----------------------------------------------------
            val hasMulti = ListChecker.isNotEmpty(startPoints) &&
                (startPoints!!.size != 1 && !hasDuplicatePoint(startPoints!!))
            if (hasMulti) {
                markerList = ArrayList<Marker>()
                for (i in startPoints!!.indices) {
                    if (styleEnabled) {
                        // Indexes that isMedicineChanged reports for iconIndexes and dataType get
                        // no marker.
                        if (isMedicineChanged(iconIndexes, i, dataType)) continue
                        val newIcon = if (highlightReceiver && expanded) {
                            R.drawable.ic_sender_702a04_new
                        } else R.drawable.icon_sender_new
                        val iconRes = resolveSenderNewIcon(iconIndexes, i, newIcon)
                        // Indexes 0 to 4 get the resolved icon scaled to 66 by 46; later ones the
                        // generic view icon.
                        val pointMarker: Marker? = if (i <= 4) {
                            aMap?.addMarker(
                                MarkerOptions()
                                    .position(startPoints!![i])
                                    .icon(
                                        BitmapDescriptorFactory.fromBitmap(
                                            getScaledMarkerBitmap(iconRes, 66f, 46f)
                                        )
                                    )
                                    .zIndex(7f)
                            )
                        } else {
                            aMap?.addMarker(
                                MarkerOptions()
                                    .position(startPoints!![i])
                                    .icon(BitmapDescriptorFactory.fromView(MapNavigator.createSenderReceiverMarkerView(newIcon, true)))
                                    .zIndex(7f)
                            )
                        }
                        pointMarker?.isClickable = false
                        if (i == dataType) {
                            pointMarker?.setToTop()
                        }
                        pointMarker?.let { markerList!!.add(it) }
                    } else {
                        if (isMedicineChanged(iconIndexes, i, dataType)) continue
                        val base = if (highlightReceiver && expanded) {
                            R.drawable.ic_sender_702a04
                        } else R.drawable.icon_sender
                        val iconRes = resolveSenderIcon(iconIndexes, i, base)
                        val pointMarker = aMap!!.addMarker(
                            MarkerOptions()
                                .position(startPoints!![i])
                                .icon(BitmapDescriptorFactory.fromResource(iconRes))
                                .zIndex(7f)
                        )
                        pointMarker?.isClickable = false
                        if (i == dataType) pointMarker.setToTop()
                        markerList!!.add(pointMarker)
                    }
                }
            } else if (ListChecker.isNotEmpty(startPoints)) {
                // Single origin, or origins that share one point.
                val iconRes: Int
                val descriptor: BitmapDescriptor
                if (startPoints != null && startPoints!!.size == 1) {
                    iconRes = if (highlightReceiver && expanded) {
                        if (styleEnabled) R.drawable.ic_sender_702a04_new else R.drawable.ic_sender_702a04
                    } else {
                        if (styleEnabled) R.drawable.icon_sender_new else R.drawable.icon_sender
                    }
                    descriptor = BitmapDescriptorFactory.fromView(
                        MapNavigator.createSenderReceiverMarkerView(iconRes, styleEnabled)
                    )
                    showFindStoreMarker(descriptor.bitmap)
                } else if (styleEnabled) {
                    iconRes = if (highlightReceiver && expanded) {
                        R.drawable.ic_sender_702a04_new
                    } else R.drawable.icon_sender_new
                    descriptor = BitmapDescriptorFactory.fromView(MapNavigator.createSenderReceiverMarkerView(iconRes, true))
                } else {
                    iconRes = if (highlightReceiver && expanded) {
                        R.drawable.ic_sender_702a04
                    } else R.drawable.icon_sender
                    descriptor = BitmapDescriptorFactory.fromResource(iconRes)
                }
                followMarker = aMap?.addMarker(
                    MarkerOptions()
                        .position(startPoints!![0])
                        .icon(descriptor)
                        .zIndex(7f)
                )
                followMarker?.isClickable = true
            } else if (startLatLng != null) {
                // Origin known only by coordinate.
                val iconRes = if (highlightReceiver && expanded) {
                    if (styleEnabled) R.drawable.ic_sender_702a04_new else R.drawable.ic_sender_702a04
                } else {
                    if (styleEnabled) R.drawable.icon_sender_new else R.drawable.icon_sender
                }
                val descriptor: BitmapDescriptor = BitmapDescriptorFactory.fromView(
                    MapNavigator.createSenderReceiverMarkerView(iconRes, styleEnabled)
                )
                showFindStoreMarker(descriptor.bitmap)
                followMarker = aMap?.addMarker(
                    MarkerOptions()
                        .position(startLatLng)
                        .icon(descriptor)
                        .zIndex(7f)
                )
                followMarker?.isClickable = true
            }
        }

        // --- Receiver(s) ---------------------------------------------------
        if (ListChecker.isNotEmpty(endPoints) && endPoints!!.size == 1) {
            // Single receiver.
            if (!isReceiverAtCabinet()) {
                initReceiverIcons()
                val kind = getReceiverIconKind(aiGuide)
                val recvDesc: BitmapDescriptor? = getIconForKind(kind)
                val recvOptions = MarkerOptions()
                    .position(endPoints!![0])
                    .icon(recvDesc)
                    .zIndex(7f)
                receiverMarker = aMap!!.addMarker(recvOptions)
                receiverMarker?.isClickable = isGuideIcon(kind)
            }
        } else if (ListChecker.isNotEmpty(endPoints)) {
            // With several receivers, planIndex 1 marks the dataType entry as selected and the
            // rest as not selected; other plans resolve icons from iconIndexes.
            senderMarkers2 = ArrayList()
            for (i in endPoints!!.indices) {
                if (styleEnabled) {
                    if (isMedicineChanged(iconIndexes, i, dataType)) continue
                    val newIcon = if (highlightReceiver && expanded) {
                        R.drawable.ic_receiver_702a04_new
                    } else R.drawable.icon_receiver_new
                    val receiverIcon: Marker?
                    if (planIndex == 1) {
                        val iconRes = if (i == dataType) newIcon else R.drawable.icon_receiver_not_selected_new
                        receiverIcon = aMap?.addMarker(
                            MarkerOptions()
                                .position(endPoints!![i])
                                .icon(BitmapDescriptorFactory.fromView(MapNavigator.createSenderReceiverMarkerView(iconRes, true)))
                                .zIndex(7f)
                        )
                    } else {
                        val iconRes = resolveReceiverNewIcon(iconIndexes, i, newIcon)
                        receiverIcon = if (i <= 4) {
                            aMap?.addMarker(
                                MarkerOptions()
                                    .position(endPoints!![i])
                                    .icon(
                                        BitmapDescriptorFactory.fromBitmap(
                                            getScaledMarkerBitmap(iconRes, 66f, 46f)
                                        )
                                    )
                                    .zIndex(7f)
                            )
                        } else {
                            aMap?.addMarker(
                                MarkerOptions()
                                    .position(endPoints!![i])
                                    .icon(BitmapDescriptorFactory.fromView(MapNavigator.createSenderReceiverMarkerView(newIcon, true)))
                                    .zIndex(7f)
                            )
                        }
                    }
                    receiverIcon?.isClickable = false
                    if (i == dataType) {
                        receiverIcon?.setToTop()
                    }
                    receiverIcon?.let { senderMarkers2?.add(it) }
                } else {
                    if (isMedicineChanged(iconIndexes, i, dataType)) continue
                    val base = if (highlightReceiver && expanded) {
                        R.drawable.ic_receiver_702a04
                    } else R.drawable.icon_receiver
                    val iconRes = if (planIndex == 1) {
                        if (i == dataType) base else R.drawable.icon_receiver_not_selected
                    } else {
                        resolveReceiverIcon(iconIndexes, i, base)
                    }
                    val receiverIcon = aMap!!.addMarker(
                        MarkerOptions()
                            .position(endPoints!![i])
                            .icon(BitmapDescriptorFactory.fromResource(iconRes))
                            .zIndex(7f)
                    )
                    receiverIcon?.isClickable = false
                    if (i == dataType) {
                        receiverIcon.setToTop()
                    }
                    //todo:多个终点
                    senderMarkers2?.add(receiverIcon)
                }
            }
        } else if (endLatLng != null && !isReceiverAtCabinet()) {
            // Receiver known only by coordinate.
            initReceiverIcons()
            val kind = getReceiverIconKind(aiGuide)
            val recvDesc: BitmapDescriptor? = getIconForKind(kind)
            val recvOptions = MarkerOptions()
                .position(endLatLng)
                .icon(recvDesc)
                .zIndex(7f)
            receiverMarker = aMap!!.addMarker(recvOptions)
            receiverMarker?.isClickable = isGuideIcon(kind)

        }

        if (infoStatus == 3)
            return
        // --- Route drawing & map circles based on current state ----------------
        val routeStart = if (ListChecker.isNotEmpty(startPoints)) startPoints!![dataType] else startLatLng
        val routeEnd = if (ListChecker.isNotEmpty(endPoints)) endPoints!![dataType] else endLatLng

        // Hidden here; redrawRoute below refreshes the tip and may show it again.
        if (naviTipView != null) naviTipView!!.visibility = View.GONE

        when (infoStatus) {
            // Delivery leg origin to receiver (not in find-store mode), then after 500 ms the
            // pick-up leg courier to origin, drawn when not in find-store mode or when aoiChanged.
            1 -> {
                if (!hasFindStore()) {
                    redrawRoute(routeStart, routeEnd, 0)
                }
                val start = routeStart
                Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        timerDisposable?.dispose()
                        timerDisposable = d
                    }

                    override fun onNext(aLong: Any) {
                        if (!hasFindStore() || (hasFindStore() && aoiChanged)) {
                            redrawRoute(currentLatLng, start, 1)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
            }
            2 -> setNavigationState(naviLatLng, aiGuide, aoiNaviData, endLocation)

            // Pick-up leg courier to origin plus a circle at the origin whose radius is
            // lastDistance metres, or 300 when it is 0.
            4 -> {
                redrawRoute(currentLatLng, startLatLng, 1)
                aMap?.addCircle(
                    CircleOptions().center(startLatLng)
                        .fillColor(context.resources.getColor(R.color.blue_441c89ea))
                        .radius(lastDistance.let { if (it != 0f) it.toDouble() else 300.0 })
                        .strokeColor(context.resources.getColor(R.color.blue_1c89ea))
                        .strokeWidth(1f)
                )
            }
            // Delivery leg courier to receiver plus the same circle around the receiver.
            5 -> {
                redrawRoute(currentLatLng, endLatLng, 0)
                aMap?.addCircle(
                    CircleOptions().center(endLatLng)
                        .fillColor(context.resources.getColor(R.color.blue_441c89ea))
                        .radius(lastDistance.let { if (it != 0f) it.toDouble() else 300.0 })
                        .strokeColor(context.resources.getColor(R.color.blue_1c89ea))
                        .strokeWidth(1f)
                )
            }
            6 -> if (circleR != 0) aMap?.addCircle(
                CircleOptions().center(cameraTarget)
                    .fillColor(context.resources.getColor(R.color.blue_441c89ea))
                    .radius(if (autoFollow == true) (circleR * 1000).toDouble() else circleR.toDouble())
                    .strokeColor(context.resources.getColor(R.color.blue_1c89ea))
                    .strokeWidth(1f)
            )
            // Circles only, around the receiver (7) or the origin (8), with no route.
            7 -> aMap?.addCircle(
                CircleOptions().center(endLatLng)
                    .fillColor(context.resources.getColor(R.color.blue_441c89ea))
                    .radius(lastDistance.let { if (it != 0f) it.toDouble() else 300.0 })
                    .strokeColor(context.resources.getColor(R.color.blue_1c89ea))
                    .strokeWidth(1f)
            )
            8 -> aMap?.addCircle(
                CircleOptions().center(startLatLng)
                    .fillColor(context.resources.getColor(R.color.blue_441c89ea))
                    .radius(lastDistance.let { if (it != 0f) it.toDouble() else 300.0 })
                    .strokeColor(context.resources.getColor(R.color.blue_1c89ea))
                    .strokeWidth(1f)
            )
        }
    }


    var otherMarkers: ArrayList<Marker>? = null

    var receiverLatLng: LatLng? = null

    var receiverLatLngs: ArrayList<LatLng>? = null

    var targetLatLng: LatLng? = null

    /**
     * Plans courier to parking (resolved plan type) and parking to door (type 0) in parallel. Each
     * leg times out after 5 s and turns any error into an empty summary, so zip always emits. A
     * valid first leg is drawn as the pending line, else a walk estimate is used; a valid second
     * leg is drawn and cached, else the parkDoorInfo path. E.g., 800 m + 120 m shows 920 m.
     */
    @SuppressLint("CheckResult")
    fun planWalkRoute(start: LatLng?, park: LatLng?, door: LatLng?) {
        cancelSubscription()
        if (start != null && door != null && park != null) {
            // 第一段：配送开始 → 停车点
            val realPlanType = RoutePlanHelper.INSTANCE.resolvePlanType(
                aoiType,
                aoiIds
            )
            val observableA = RoutePlotUtils.observeRoute(
                realPlanType,
                0,
                start.latitude,
                start.longitude,
                park.latitude,
                park.longitude,
                false
            )

            // 第二段：停车点 → 门点
            val observableB = RoutePlotUtils.observeRoute(
                0,
                0,
                park.latitude,
                park.longitude,
                door.latitude,
                door.longitude,
                false
            )

            // 并行规划，然后用 Zip 合并
            locationSubscription = Observable.zip(
                observableA.timeout(5, TimeUnit.SECONDS).onErrorReturn {
                    // 第一段失败，返回空 RouteSummary
                    MapLoadLogUtil.INSTANCE.logRouteEvent(
                        parentPresenter?.getAoiId2(),
                        "没有给停车点到门的线路，骑士到停车点路径规划失败",
                        realPlanType,
                        0,
                        start.latitude,
                        start.longitude,
                        park.latitude,
                        park.longitude,
                        it.message
                    )
                    RouteSummary()
                },
                observableB.timeout(5, TimeUnit.SECONDS).onErrorReturn {
                    // 第二段失败，返回空 RouteSummary
                    MapLoadLogUtil.INSTANCE.logRouteEvent(
                        parentPresenter?.getAoiId2(),
                        "没有给停车点到门的线路，停车点到门路径规划失败",
                        0,
                        0,
                        park.latitude,
                        park.longitude,
                        door.latitude,
                        door.longitude,
                        it.message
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

                        val first = pair.first
                        val second = pair.second

                        // 在 accept 里再做判断
                        if (parentPresenter == null && expanded && !ConfigKeys.isImKingCardClosed()) {
                            return
                        }

                        // 第一段：配送开始 → 停车点
                        var firstDistance = 0f
                        if (first.isValid) {
                            setPendingRoute(first)
                            firstDistance = first.distance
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
                            secondDistance = second.distance
                            DevUtil.d("abc-trace--->","walk park -> door success")
                        } else {
                            DevUtil.d("abc-trace--->","walk park -> door fail")
                            if(naviRoute==null) {
                                naviRoute = buildParkToDoorPath(
                                    getNaviInfo()?.parkDoorInfo,
                                    true
                                )
                            }
                            drawNaviRoute(naviRoute)
                            secondDistance += naviRoute?.distance ?: 0f
                        }

                        val totalDistance = firstDistance + secondDistance

                        MapLoadLogUtil.INSTANCE.logOrderTypeChange(parentPresenter?.getAoiId2(), 2)
                        infoView?.apply {
                            showTip(
                                AppContextHolder.context.getString(R.string.supplier_destination),
                                totalDistance
                            )
                            bindView(this)
                        }

                    }
                }, Consumer<Throwable> { })
        }
    }

    /**
     * planIndex 4 centres on centerLatLng at zoom 14. Otherwise the bounds of all known points are
     * used: infoStatus 4 or 5, or a shown park route, move the camera with 60 px padding, and
     * every other case posts the builder on EventBus for another listener to frame.
     */
    override fun onMapLoaded() {
        MapLoadLogUtil.INSTANCE.logMapLoadFinish(
            parentPresenter?.getAoiId2(),
            parentPresenter?.getOrderStatus(),
            receiveAddressAoi != null,
            0
        )

        if (planIndex == 4) {
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, 14f))
        } else {
            val bounds = buildMapBounds()
            if (infoStatus == 4 || infoStatus == 5) {
                aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 60))
            } else if (parkRouteShown){
                aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 60))
            }else {
                EventBus.getDefault().post(bounds)
            }
        }
    }


    /**
     * Guide icons are matched first by comparing descriptors, then the photo cabinet icon, then
     * the marker itself. Returning true consumes the tap so AMap skips its default handling.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        if (aiGuideIcon == marker?.options?.icon) {
            EventBus.getDefault().post(AiGuideClickEvent())
            return true
        }

        if (aoiGuideIcon == marker?.options?.icon) {
            // An AOI guide tap shows the layers with the courier-inside flag.
            val isVisible = routeBounds?.contains(currentLatLng) ?: false
            parentPresenter?.setLayerVisibility(isVisible, true, false)
            return true
        }

        if (marker?.options?.icon == photoRecommendIcon && photoRecommendIcon != null) {
            clickLookCabinetInfo()
            return true
        }

        return when (marker) {
            anchorMarker -> {
                EventBus.getDefault().post(AnchorClickEvent())
                true
            }
            followMarker -> true
            else -> false
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {

        event?.let {
            if (it.sensor.type == Sensor.TYPE_ORIENTATION) {
                // values[0] is the azimuth in degrees; negating it turns the marker against the
                // device's rotation.
                rotateCarMarker(-it.values[0])
            }
        }
    }


    fun drawRoadAreas() {
        if (CollectionUtils.isEmpty(roadAreas)) {
            return
        }
        for (roadArea in roadAreas!!) {
            drawRoadArea(roadArea)
        }
    }


    /**
     * Replaces the first-leg line with a guide-textured one and folds its points into the bounds.
     */
    fun showGuideRoute(routePlan: RouteSummary?) {
        if (aMap != null && routePlan != null) {
            if (guideRoute != null) {
                guideRoute!!.clear()
            }

            guideRoute = GuideRouteLine(aMap!!)
            guideRoute!!.drawRoute(routePlan)
            guideRoute!!.setVisible2(false)
            setRouteLayer(guideRoute,false)
        }
    }


    /**
     * The marker is placed at receiverLatLngs[0] or receiverLatLng, not at endPoints; with neither
     * set nothing changes. An existing marker keeps its position and only changes icon; a receiver
     * on a cabinet loses its marker.
     */
    fun updateReceiverMarker(info: AoiNaviMidPointAndRouteInfo?) {
        aoiNaviInfo = info

        if (!isReceiverAtCabinet()) {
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
                receiverMarker?.setIcon(icon)
            }

            receiverMarker?.isClickable = isGuideIcon(kind)
        } else {
            receiverMarker?.remove()
            receiverMarker = null
        }
    }


    /**
     * Clears the outline and bounds, AOI overlays and cabinets (and receiver and sender markers
     * when parking logic runs), then redraws receiver, gates, cabinets and outline. The outline
     * goes last so its refreshMarkerState sees the new receiver marker.
     */
    public fun updateAoiNavigation(info: AoiNaviMidPointAndRouteInfo?) {
        aoiNaviInfo = info
        clearRoute()
        clearAoiOverlays()
        clearMarkers()
        if (info?.runParkingAndGateLogic() == true) {
            clearReceiverMarkers()
            clearSenderMarkers()
        }
        updateReceiverMarker(info)
        val zoom = aMap?.cameraPosition?.zoom ?: 0f
        drawGateMarkers(zoom)
        addCabinetMarkers()
        drawAoiBoundary()

    }


    override fun onDestroy() {
        cancelSubscription()
        timerDisposable?.dispose()
        routePlanSubscription?.dispose()
        super.onDestroy()
    }


    /**
     * Bulk-adds running pick-up and delivery points without info windows; false tells AMap not to
     * move the camera to them.
     */
    fun addPointMarkers() {
        if (!routePoints.isNullOrEmpty()) {
            val curIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_running_send)
            val markerOptions = ArrayList<MarkerOptions>()
            routePoints?.let { points ->
                points.forEach { markerOptions.add(MarkerOptions().position(it).icon(curIcon).infoWindowEnable(false).zIndex(7.0f)) }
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
        // Needs at least three coordinates; points missing lat or lng are skipped, and the name
        // label goes at the area's centre at z 1.
        val coordinateList = area.coordinateList
        if (!CollectionUtils.isEmpty(coordinateList)) {
            if (coordinateList?.size!! >= 3) {
                val points = ArrayList<LatLng>()
                for (coordinate in coordinateList!!) {
                    coordinate.lat?.toDouble()?.let { lat ->
                        coordinate.lng?.toDouble()?.let { lng ->
                            points.add(LatLng(lat, lng))
                        }
                    }
                }
                addBoundaryPolygon(area.roadAreaWireThickness, area.roadAreaWireColor, area.roadAreaFillColor, points)
                val center = area.roadAreaCenterLat?.toDouble()?.let { lat ->
                    area.roadAreaCenterLng?.toDouble()?.let { lng -> LatLng(lat, lng) }
                }
                val options = MarkerOptions().position(center)
                        .icon(BitmapDescriptorFactory.fromView(MapNavigator.createAreaView(area.name,
                                area.roadAreaNameAndAliasColor, area.roadAreaNameAndAliasWireThickness,
                                area.roadAreaNameAndAliasWireColor))).zIndex(1f)
                aMap?.addMarker(options)
            }
        }
    }


    /**
     * Draws aoiNaviData in lineRoute (in find-store mode even without it) with the sender or
     * receiver texture and logs it. The bounds refresh event is posted only when the new-route
     * config is off; find-store mode also updates layer visibility.
     */
    fun refreshRoute() {
        val isSend = hasFindStore()
        if (aoiNaviData != null || isSend) {
            lineRoute?.clear()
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
                            EventParams.factory.of("deliveryId", (this.getView() as AoiMapView<*>?)?.getAoiId2()).put("workMode", WorkModeUtils.getCurrentWorkMode())
                                    .put("type", "b").getParams())
                }
            } else {
                AppLogSender.setRealTimeLog("bKingGuideRoute",
                        EventParams.factory.of("deliveryId", (this.getView() as AoiMapView<*>?)?.getAoiId2()).put("workMode", WorkModeUtils.getCurrentWorkMode())
                                .put("type", "c").getParams())
                AppLogSender.setRealTimeLog("1006591",
                        EventParams.factory.of("orderId", (this.getView() as AoiMapView<*>?)?.getAoiId2()).getParams())
            }
            if (RouteConfig.INSTANCE.isNewRouteEnabled()) {
                this.setRouteLayer(lineRoute, false)
            } else {
                this.setRouteLayer(lineRoute, true)
            }
            if (isSend) {
                val contains = routeBounds != null && routeBounds!!.contains(currentLatLng)
                (this.getView() as AoiMapView<*>?)?.setLayerVisibility(contains, true, true)
            }
        }
    }


    /**
     * The first point is the route's origin and the second its destination, whatever the parameter
     * names say. listener is a cached park-to-door leg whose distance is added to the tip and
     * which is drawn after the planned leg.
     */
    fun planRoute(endLatLng: LatLng?, startLatLng: LatLng?, listener: RouteSummary?, requestTime: Long) {
        if (endLatLng != null && startLatLng != null) {
            // Profile 0 is forced when isRoutePlanMatch is set; otherwise distType decides.
            val profile = if (routePlanMatch) 0 else distType
            val planType = RoutePlanHelper.INSTANCE.resolveDetailPlanType(aoiType, aoiIds)

            RoutePlotUtils.replotRoute(planType, profile, endLatLng.latitude, endLatLng.longitude, startLatLng.latitude, startLatLng.longitude, false, object : RoutePlotUtils.RouteCallback {
                override fun onSuccess(summary: RouteSummary) {
                    // 只处理最近一次请求的结果
                    if (requestTime != lastUpdateTime || !this@AMapPresenter.expanded) {
                        return
                    }
                    if (summary.isValid) {
                        this@AMapPresenter.infoView?.let {
                            val distance = listener?.distance ?: (this@AMapPresenter.routeResult?.distance ?: 0f)
                            // BigDecimal keeps the sum exact: 650.5 m planned plus 120 m cached
                            // gives 770.5 m.
                            val distanceFloat = BigDecimal(summary.distance.toDouble()).add(BigDecimal(distance.toDouble())).toFloat()
                            val string = if (this@AMapPresenter.isGrayscaleNavi()) {
                                Container.context.getString(R.string.supplier_destination)
                            } else {
                                Container.context.getString(R.string.receiver_destination)
                            }
                            this@AMapPresenter.showTip(string, distanceFloat)
                            this@AMapPresenter.bindView(it)
                        }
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
                        this@AMapPresenter.setRouteLayer(route, true)

                        // With a cached leg, that leg is drawn as the last part; otherwise
                        // refreshRoute draws the AOI route.
                        if (listener != null) {
                            this@AMapPresenter.drawNaviRoute(listener)
                            MapLoadLogUtil.INSTANCE.logOrderTypeChange((this@AMapPresenter.getView() as AoiMapView<*>?)?.getAoiId2(), 1)
                        } else {
                            this@AMapPresenter.refreshRoute()
                        }
                    } else {
                        clearRenderers()
                        if (listener != null) {
                            this@AMapPresenter.drawNaviRoute(listener)
                        } else {
                            this@AMapPresenter.refreshRoute()
                        }
                    }
                }

                // On failure the tip uses the straight-line distance plus the cached leg, and the
                // last leg is still drawn.
                override fun onFail() {
                    if (requestTime != lastUpdateTime || !this@AMapPresenter.expanded) {
                        return
                    }
                    val naviRoute = this@AMapPresenter.naviRoute
                    if (naviRoute != null) {
                        MapLoadLogUtil.INSTANCE.logRouteEvent((this@AMapPresenter.getView() as AoiMapView<*>?)?.getAoiId2(),
                                "有停车点到门的线路，骑士到停车点路径规划失败", planType, profile, endLatLng.latitude, endLatLng.longitude, startLatLng.latitude, startLatLng.longitude, "")
                    } else {
                        AppLogSender.setRealTimeLog("1006600",
                                EventParams.factory.of("orderId", (this@AMapPresenter.getView() as AoiMapView<*>?)?.getAoiId2()).getParams())
                    }
                    val info = this@AMapPresenter.infoView
                    if (info != null) {
                        // 规划失败时用直线距离代替
                        val lineDistance = DistanceCalculator.calculateSphereDistance(endLatLng.latitude, endLatLng.longitude, startLatLng.latitude, startLatLng.longitude)
                        val extraDistance = listener?.distance ?: (this@AMapPresenter.routeResult?.distance ?: 0f)
                        val distance = BigDecimal(lineDistance.toDouble()).add(BigDecimal(extraDistance.toDouble())).toFloat()
                        val string = if (this@AMapPresenter.isGrayscaleNavi()) {
                            Container.context.getString(R.string.supplier_destination)
                        } else {
                            Container.context.getString(R.string.receiver_destination)
                        }
                        this@AMapPresenter.showTip(string, distance)
                        this@AMapPresenter.bindView(info)
                    }
                    clearRenderers()
                    if (listener != null) {
                        this@AMapPresenter.drawNaviRoute(listener)
                    } else {
                        this@AMapPresenter.refreshRoute()
                    }
                }
            })
        }
    }


    /**
     * A server park-to-door path is rebuilt into routeResult and planned with; else the cached
     * routeResult is used; else both legs are planned by planWalkRoute, which does not take
     * planTime. Any exception is logged instead of thrown.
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
            val parent = getView()
            MapLoadLogUtil.INSTANCE.logError(parent?.getOrder()?.id, error.message)
        }
    }


    /**
     * Both legs are zipped into one summary; duration is always summed, while distance and steps
     * are filled only when both legs are valid. The whole zip times out after 5 s, and accept
     * skips summaries that are not valid.
     */
    fun requestRoutePlan(start: LatLng?, rack: LatLng?, door: LatLng?) {
        if (start == null || door == null || rack == null) return
        val routeType = RoutePlanHelper.INSTANCE.resolveDetailPlanType(this.aoiType, this.aoiIds)
        // Plans start -> parking and parking -> door, then merges both legs into one summary
        routePlanSubscription?.dispose()
        routePlanSubscription = Observable.zip(
            RoutePlotUtils.observeRoute(routeType, 0, start.latitude, start.longitude, rack.latitude, rack.longitude, false),
            RoutePlotUtils.observeRoute(0, 0, rack.latitude, rack.longitude, door.latitude, door.longitude, false),
            BiFunction<RouteSummary, RouteSummary, RouteSummary> { part1, part2 ->
                val mergedSummary = RouteSummary()
                mergedSummary.startPos = AMapLatLngConverter.toDadaLatLng(start)
                mergedSummary.targetPos = AMapLatLngConverter.toDadaLatLng(door)
                mergedSummary.anchorPos = AMapLatLngConverter.toDadaLatLng(rack)
                mergedSummary.duration = part1.duration + part2.duration
                mergedSummary.isForced = false
                if (part1.isValid && part2.isValid) {
                    mergedSummary.distance = BigDecimal(part1.distance.toDouble())
                        .add(BigDecimal(part2.distance.toDouble()))
                        .toFloat()
                    val mergedSteps = ArrayList<Step>()
                    part1.steps?.let { mergedSteps.addAll(it) }
                    part2.steps?.let { mergedSteps.addAll(it) }
                    mergedSummary.steps = mergedSteps
                }
                val parent = parentPresenter
                MapLoadLogUtil.INSTANCE.logReceiverMidPointRoute(parent?.getOrder()?.id, parent?.orderStatus, (receiveAddressAoi?.aoiDisplayInfo)?.aoiId, mergedSummary.startPos, mergedSummary.anchorPos, mergedSummary.targetPos, part1.distance, part2.distance, 0)
                mergedSummary
            }
        ).timeout(5L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<RouteSummary> {
            override fun accept(result: RouteSummary) {
                if (parentPresenter == null && expanded && !ConfigKeys.isImKingCardClosed()) return
                if (!result.isValid) return
                infoView?.let {
                    val destination = AppContextHolder.getContext().getString(R.string.receiver_destination)
                    this@AMapPresenter.showTip(destination, result.distance)
                    this@AMapPresenter.bindView(it)
                }
                activeRenderer?.clear()
                activeRenderer = GuideRouteLine(this@AMapPresenter.getAMap()!!)
                val parent = this@AMapPresenter.parentPresenter
                MapLoadLogUtil.INSTANCE.logAddPolyLineStart(parent?.getOrder()?.id, parent?.orderStatus, this@AMapPresenter.receiveAddressAoi != null, true, 0)
                this@AMapPresenter.activeRenderer?.drawRoute(result)
                this@AMapPresenter.activeRenderer?.setVisible2(false)
                this@AMapPresenter.sendRouteLog("途经点", 0, parent?.getOrder()?.id)
                this@AMapPresenter.setRouteLayer(this@AMapPresenter.activeRenderer, false)
            }
        }, Consumer<Throwable> { })
    }


    /**
     * Drawn only while expanded with parking points; at zoom 16 or less they are cleared, and
     * existing markers are kept rather than redrawn. A recommended point gets its own 20 by 20
     * icon.
     */
    fun refreshParkPointMarkers(zoom: Float) {
        val parkPointList = getNaviInfo()?.parkDoorInfo?.parkPointList
        if (parkPointList.isNullOrEmpty() || !expanded) {
            clearParkMarkers()
            return
        }
        if (zoom <= this.fallbackZoom) {
            clearParkMarkers()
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


    /**
     * Gate markers are cleared before doors are drawn, so doors replace gates while both exist.
     */
    fun refreshDoorMarkers(zoom: Float) {
        val doorList = getNaviInfo()?.parkDoorInfo?.doorList
        if (doorList.isNullOrEmpty() || !expanded) {
            clearDoorMarkers()
            return
        }
        if (zoom <= this.fallbackZoom) {
            clearDoorMarkers()
        } else {
            if (!doorMarkers.isNullOrEmpty()) return
            clearMarkers2()
            for (door in doorList) {
                val isHighlighted = expanded && this.highlightReceiver && !door.doorTip.isNullOrEmpty()
                val marker = aMap?.addMarker(
                    MarkerOptions()
                        .position(LatLng(door.lat ?: 0.0, door.lng ?: 0.0))
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromView(MapNavigator.createAoiGateBuildingView("", "", if (isHighlighted) R.drawable.ic_aoi_gate_702a04 else R.drawable.ic_aoi_gate, R.color.blue_008cff, 6.0f, "#ffffff", door.doorTip, isHighlighted)))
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


    private fun clearParkMarkers() {
        aoiMarkers?.forEach { it.remove() }
        aoiMarkers?.clear()
    }


    private fun clearDoorMarkers() {
        doorMarkers?.forEach { it.remove() }
        doorMarkers?.clear()
    }


    /**
     * Returns true when the icons are apart: the horizontal centre gap exceeds half the summed
     * widths plus 12 px, or the vertical gap does the same. Missing points or icons count as 0.
     * E.g., widths 40 and 60 give a threshold of 62; centres 70 px apart give true.
     */
    fun isMarkerOverlapping(posA: Point?, posB: Point?, bitmapA: BitmapDescriptor?, bitmapB: BitmapDescriptor?): Boolean {
        val xA = posA?.x ?: 0
        val xB = posB?.x ?: 0
        val widthA = bitmapA?.width ?: 0
        val widthB = bitmapB?.width ?: 0
        if (abs(xA - xB) > (widthA + widthB) / 2 + this.cabinetZoomLimit) return true
        val yA = posA?.y ?: 0
        val yB = posB?.y ?: 0
        val heightA = bitmapA?.height ?: 0
        val heightB = bitmapB?.height ?: 0
        return abs(yA - yB) > (heightA + heightB) / 2 + this.cabinetZoomLimit
    }


    /**
     * infoStatus 3 moves the markers without showing the bubble.
     */
    fun moveMarkerTo(target: LatLng) {
        setMarkerPosition(target)
        if (infoStatus != 3) {
            showInfoWindowIfNeeded()
        }
    }


    /**
     * minDistance holds the last applied angle. E.g., last 350, new 10: the gap 340 exceeds 180
     * and 10 < 350, so the target is 370 and the marker turns 20 degrees. The stored angle can
     * leave 0 to 360, and later gaps are measured from it.
     */
    fun rotateCarMarker(angle: Float) {
        // 999999 marks that no angle has been applied yet
        if (minDistance == 999999.0f) {
            minDistance = angle
            carMarker?.setRotateAngle(minDistance)
            return
        }
        if (abs(angle - minDistance) < 1.0f) return
        var targetAngle = angle
        // Rotate along the shorter way around the circle
        if (abs(angle - minDistance) > 180) {
            targetAngle = if (angle > minDistance) angle - 360.0f else angle + 360.0f
        }
        val rotateAnimation: Animation = RotateAnimation(minDistance, targetAngle)
        minDistance = targetAngle
        rotateAnimation.setDuration(200L)
        carMarker?.setAnimation(rotateAnimation)
        carMarker?.startAnimation()
    }


    /**
     * Moves courier and freight markers together and makes the position the start of later route
     * plans.
     */
    fun setMarkerPosition(target: LatLng) {
        currentLatLng = target
        carMarker?.setPosition(target)
        freightMarker?.setPosition(target)
    }


    var viewWidth = 0

    var viewHeight = 0

    var courierMarker: Marker? = null

    var selectedMarker: Marker? = null

    var midLatLng: LatLng? = null

    var routeIndexes: List<Int>? = null


    override val order: BaseOrder?
        get() {
            val aoiView = view
            return aoiView?.order
        }

    fun getBaseOrder(): BaseOrder? = order

    /** The plan the current route belongs to, as logged with route events. */
    val routeIndex: Int
        get() = planIndex

    /** The route line is drawn in the raised king-route texture when this is on. */
    val isLanveRoUp: Boolean
        get() = highlightReceiver

    /** Draws the last leg (park point to door) with the receiver line, replacing the one shown. */
    fun drawNaviRoute(route: RouteSummary?) {
        lineRoute?.clear()
        lineRoute = null
        val map = aMap ?: return
        if (route == null || !route.isValid) {
            return
        }
        lineRoute = ReceiverRouteRenderer(map).also { it.drawRoute(route) }
    }

    /** Draws the first leg (start to park point) with the sender line until the route is replanned. */
    fun setPendingRoute(route: RouteSummary) {
        guideRoute?.clear()
        val map = aMap ?: return
        guideRoute = SenderRouteRenderer(map).also { it.drawRoute(route) }
    }

    /** Shows the distance bubble: the destination text and the distance to it. */
    fun showTip(text: String, value: Float) {
        showDistanceInfo(text, value)
    }

    /** Bounds over the start, end, route and receiver points; with z the courier is included too. */
    fun buildMapBounds(z: Boolean = false): LatLngBounds.Builder {
        val builder = LatLngBounds.Builder()
        startLatLng?.let { builder.include(it) }
        endLatLng?.let { builder.include(it) }
        startPoints?.forEach { it?.let { p -> builder.include(p) } }
        endPoints?.forEach { it?.let { p -> builder.include(p) } }
        receiverPoints?.forEach { it?.let { p -> builder.include(p) } }
        routePoints?.forEach { it?.let { p -> builder.include(p) } }
        if (z) {
            currentLatLng?.let { builder.include(it) }
        }
        return builder
    }

    /** Removes the AOI outline, the dotted line to it and the gate, door and AOI markers. */
    fun clearAoiOverlays() {
        areaPolygon?.remove()
        areaPolygon = null
        dottedLine?.remove()
        dottedLine = null
        clearMarkers2()
        clearDoorMarkers()
        clearParkMarkers()
    }


    /**
     * Shows the bubble only when stable with an AOI outline and zoom above 16; it is placed at the
     * receiver's screen point, or null without endLatLng.
     */
    fun setMapStable(stable: Boolean) {
        if (!stable) {
            return
        }

        routeVisible = false
        val displayInfo = receiveAddressAoi?.aoiDisplayInfo ?: return
        val boundaryList = displayInfo.boundaryList
        if (boundaryList == null || boundaryList.isEmpty()) {
            return
        }

        val zoom = aMap?.cameraPosition?.zoom ?: 0f
        if (zoom <= fallbackZoom) {
            return
        }

        val point = endLatLng?.let { end -> aMap?.projection?.toScreenLocation(end) }
        view?.showBubble(zoom, "高德", point)
    }


    /**
     * Clears the whole map, so only what refreshMarkers draws comes back; outlines, gates,
     * cabinets and road areas are not redrawn here.
     */
    fun updateRoute(start: LatLng, end: LatLng, distance: Float) {
        startLatLng = start
        endLatLng = end
        aMap?.clear()
        this.distance = distance
        refreshMarkers()
    }


    /**
     * Resets everything derived from the AOI outline, so the next outline starts from an empty
     * point list and rebuilds its bounds and span.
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


    /**
     * Without a server path, the cached routeResult is drawn or the park-to-door leg is planned;
     * with one, it is rebuilt and drawn. Exceptions are logged.
     */
    fun refreshParkRoute() {
        runCatching {
            val parkDoorPath = getNaviInfo()?.parkDoorInfo?.parkToDoorPath
            if (parkDoorPath.isNullOrEmpty()) {
                // 有现成封装好的路线
                if (routeResult != null) {
                    drawRoute(routeResult!!)
                    MapLoadLogUtil.INSTANCE.logOrderTypeChange(view?.aoiId2, 4)
                } else {
                    planParkToDoorRoute(
                        AMapLatLngConverter.toAMapLatLng(getRecommendParkingLatLng()),
                        AMapLatLngConverter.toAMapLatLng(getRecommendDoorLatLng())
                    )
                }
            } else {
                routeResult = buildParkToDoorPath(getNaviInfo()?.parkDoorInfo, false)
                drawRoute(routeResult!!)
                MapLoadLogUtil.INSTANCE.logOrderTypeChange(view?.aoiId2, 3)
            }
        }.exceptionOrNull()?.let {
            MapLoadLogUtil.INSTANCE.logError(view?.aoiId2, it.message)
        }
    }


    fun clearMarkers2() {
        gateMarkers?.forEach {
            it.remove()
        }
        gateMarkers?.clear()
    }


    /**
     * Expanded shows parking and door markers; collapsed clears receiver and sender markers and
     * redraws gates.
     */
    fun setNaviInfo(info: AoiNaviMidPointAndRouteInfo?) {
        aoiNaviInfo = info
        if (expanded) {
            val zoom = aMap?.cameraPosition?.zoom ?: 0f
            refreshParkPointMarkers(zoom)
            refreshDoorMarkers(aMap?.cameraPosition?.zoom ?: 0f)
            MapLoadLogUtil.INSTANCE.logParkDoorInfo(view?.aoiId2, getNaviInfo())
        } else {
            clearReceiverMarkers()
            clearSenderMarkers()
            drawGateMarkers(aMap?.cameraPosition?.zoom ?: 0f)
        }
    }


    override fun getInfoContents(marker: Marker?): Nothing? {
        return null
    }


    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}


    override fun onInfoWindowClick(marker: Marker?) {}


    /**
     * Delivery route line; highlighted only when isLanveRoUp and expanded both hold.
     */
    inner class GuideRouteLine(map: AMap?) : RouteOverlay(map) {
        override fun getCustomTexture(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(
                if (isLanveRoUp && expanded) {
                    R.drawable.ic_king_route_line_up_702a04
                } else {
                    R.drawable.icon_receiver_route
                }
            )
        }

        override fun getWidth(): Float {
            return min(36f, DisplayUtils.dp2px(AppContextHolder.getContext(), 16f).toFloat())
        }

        override fun isUseTexture(): Boolean = true
        override fun getZIndex(): Float = 3f
    }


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

        /**
         * Besides the mapping noted below, mapPadding becomes dataType, midPoint currentLatLng2,
         * showMarkers autoFollow, roadIds aoiIds, selectedIndex aoiType, senderPoint
         * courierLocation, animate autoZoom, courierPoint endLocation, parkDoorPlan aoiNaviData,
         * isCourierMode expanded, markerIndex mapMode and showTraffic aoiChanged. Unset fields
         * pass their defaults, such as markerIndex -1 for mapMode.
         */
        fun build(): AMapPresenter {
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
         * Copies into a new list, so later changes to the caller's list do not reach the
         * presenter; null becomes an empty list.
         */
        fun setExtraPoints(extraPoints: List<LatLng>?): MapBuilder {
            this.extraPoints = ArrayList()
            this.extraPoints!!.addAll(extraPoints ?: ArrayList())
            return this
        }

        fun setRoadAreas(roadAreas: List<RoadArea>?): MapBuilder {
            this.roadAreas = ArrayList()
            this.roadAreas!!.addAll(roadAreas ?: ArrayList())
            return this
        }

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

        fun setParkPoints(parkPoints: List<LatLng>?): MapBuilder {
            this.parkPoints = parkPoints
            return this
        }

        fun setPassPoints(passPoints: List<LatLng>?): MapBuilder {
            this.passPoints = passPoints
            return this
        }

        fun setStartPoint(startPoint: LatLng?): MapBuilder {
            this.startPoint = startPoint
            return this
        }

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

        // The same setters under the names the screens call them by. The constructor reads the
        // fields in order as: routeWidth = info status (the when(infoStatus) mode of
        // refreshMarkers), lineColor = plan index, lineWidth = circle radius (lastDistance),
        // receiverPoint = camera centre, receiverIconIndex = marker type, startPoint/endPoint =
        // sender/receiver, passPoints/parkPoints = the running pick-up/delivery points,
        // naviIndexes = the order label ids that pick the marker icons.
        fun mapView(mapView: MapView?): MapBuilder = setMapView(mapView)

        fun mapView(textureMapView: TextureMapView?): MapBuilder = setTextureMapView(textureMapView)

        fun setMapView(textureMapView: TextureMapView?): MapBuilder = setTextureMapView(textureMapView)

        fun setMode(infoStatus: Int): MapBuilder {
            this.routeWidth = infoStatus
            return this
        }

        fun mapMode(infoStatus: Int): MapBuilder = setMode(infoStatus)

        fun circleStyle(infoStatus: Int): MapBuilder = setMode(infoStatus)

        fun setDestType(infoStatus: Int): MapBuilder = setMode(infoStatus)

        fun setStyle(markerType: Int): MapBuilder = setIconIndex(markerType)

        fun markerStyle(markerType: Int): MapBuilder = setIconIndex(markerType)

        fun setMapMode(planIndex: Int): MapBuilder {
            this.lineColor = planIndex
            return this
        }

        fun zoom(radius: Float): MapBuilder = setLineWidth(radius)

        fun setRadius(radius: Float): MapBuilder = setLineWidth(radius)

        fun center(center: LatLng?): MapBuilder = setReceiverPoint(center)

        fun setSupplier(supplier: LatLng?): MapBuilder = setStartPoint(supplier)

        fun startLocation(start: LatLng?): MapBuilder = setStartPoint(start)

        fun setAlternateDestination(destination: LatLng?): MapBuilder = setStartPoint(destination)

        fun setReceiver(receiver: LatLng?): MapBuilder = setEndPoint(receiver)

        fun endLocation(end: LatLng?): MapBuilder = setEndPoint(end)

        fun setDestination(destination: LatLng?): MapBuilder = setEndPoint(destination)

        fun setPickUpRunning(points: List<LatLng>?): MapBuilder = setPassPoints(points)

        fun setReceivingUpRunning(points: List<LatLng>?): MapBuilder = setParkPoints(points)

        fun setOrderLabelIds(orderLabelIds: List<Int>?): MapBuilder = setNaviIndexes(orderLabelIds)

        fun setTagList(orderLabelIds: List<Int>?): MapBuilder = setNaviIndexes(orderLabelIds)

        fun setType(markerType: Int): MapBuilder = setIconIndex(markerType)

        fun setLimit(planIndex: Int): MapBuilder = setMapMode(planIndex)

        fun setLatLngs(receivers: List<LatLng>?): MapBuilder = setExtraPoints(receivers)
    }
}
