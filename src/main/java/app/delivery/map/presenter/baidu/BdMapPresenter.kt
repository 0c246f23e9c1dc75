/*
 * Draws one delivery order's map on a Baidu MapView or TextureMapView: the rider's position,
 * sender and receiver pins, road-area polygons, an AOI outline with building and gate labels,
 * range circles and route lines fetched through RoutePlotUtils. The init block calls initSensor,
 * which picks the map, styles it, clears it, binds listeners and draws the static overlays in a
 * fixed order. onMapLoaded then frames the camera from buildBounds, or hands the bounds on as a
 * sticky EventBus event. Map status changes re-run updateReceiverIcon and the zoom-gated building
 * and gate labels. Route results pass through applyRouteOverlay, which widens the inherited
 * minLat/maxLat/minLng/maxLng box that buildBounds adds. RouteMapBuilder gathers the long
 * constructor argument list, and the companion holds route textures and the style loader shared by
 * every instance.
 */
package app.delivery.map.presenter.baidu

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.baidu.mapapi.animation.RotateAnimation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.Polygon
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.utils.DistanceUtil
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.RefreshMapWhenOverLineOverEvent
import com.velvafen.mobile.delivery.pojo.FindStoreSupplierInfo
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.RoadArea
import com.velvafen.mobile.delivery.utils.route.pojo.Step
import com.velvafen.mobile.delivery.view.RoutePlotNaviTipView
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import java.io.File
import java.util.concurrent.TimeUnit
import app.common.permission.ColorParser
import app.common.permission.WorkModeUtils
import app.delivery.map.presenter.BaseMapPresenter
import app.delivery.map.presenter.event.StoreMarkerClickEvent
import app.map.geo.BaiduLatLngConverter
import app.map.geo.MapLoadLogUtil
import app.map.geo.MapNavigator
import app.order.timer.routeplan.RoutePlotUtils
import app.order.timer.routeplan.RoutePlanHelper
import app.route.planner.baidu.RouteOverlay
import app.route.convert.RouteSummary
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.DevPrefs
import app.util3.DisplayUtils
import app.util3.FileUtil
import org.greenrobot.eventbus.EventBus

/**
 * All arguments are positional, and RouteMapBuilder.build passes them in this exact order, so
 * adding or reordering one means editing both places. Arguments without private var
 * (parkRouteShown, infoStatus, planIndex, lastDistance, dataType, markerType, autoZoom) are not
 * kept as fields here: init copies them into inherited properties, and dataType ends up in
 * selectedIndex. The marker-click listener is only registered when planIndex is not 8.
 */
class BdMapPresenter(
        parkRouteShown: Boolean,
        private var mapView: MapView?,
        private var textureMapView: TextureMapView?,
        private var senderLocation: LatLng?, private var receiverLocation: LatLng?,
        private var senderLocations: ArrayList<LatLng>?, private var receiverLocations: ArrayList<LatLng>?,
        private var runningSendPoints: List<LatLng>?, private var runningReceivePoints: List<LatLng>?,
        infoStatus: Int, planIndex: Int, lastDistance: Float, dataType: Int, private var centerPoint: LatLng?,
        markerType: Int, private var storeLocation: LatLng?, private var
        roadAreas: ArrayList<RoadArea>?, private var routeCodes: List<Int>?, private var
        naviTipView: RoutePlotNaviTipView?, private var routePlanType: Int, private var aoiInfo: ReceiveAddressAoiInfo?,
        private var targetLocation: LatLng?, autoZoom: Boolean, private var hiddenIndexes: List<Int>?
) : BaseMapPresenter<BdMapPresenter>(), BaiduMap.OnMapLoadedCallback, BaiduMap.OnMarkerClickListener, InfoWindow.OnInfoWindowClickListener {

    /**
     * Stays null until initSensor fills it from PhoneInfo or the debug preferences.
     * setCurrentLocation, buildBoundsAt and buildCurrentBounds can overwrite it later, and it is
     * the start point of every route drawn from the rider.
     */
    private var currentLocation: LatLng? = null
    /**
     * Placed at currentLocation and rotated by rotateLocationMarker. Info windows attach to this
     * marker, so no info window can show until drawRouteMarkers creates it, and drawRouteMarkers
     * skips it when planIndex is 1.
     */
    private var locationMarker: Marker? = null
    /**
     * Only created in freight mode. It sits at the same point as locationMarker but is never
     * rotated, and setCurrentLocation moves both markers together.
     */
    private var locationGuideMarker: Marker? = null
    private var baiduMap: BaiduMap? = null
    /**
     * Holds the current receiver-side route line. Each new receiver route clears and replaces it,
     * while sender route lines are drawn without being stored here.
     */
    private var routeOverlay: RouteOverlay? = null
    private var senderMarker: Marker? = null
    private var receiverMarker: Marker? = null
    private var receiverMarkers: ArrayList<Marker>? = null
    private var senderMarkers: ArrayList<Marker>? = null
    /**
     * Both receiver icons are built in drawRouteMarkers and swapped by updateReceiverIcon.
     * onMarkerClick recognises a tap on the guide by comparing the tapped marker's icon with
     * receiverGuideIcon.
     */
    private var receiverIcon: BitmapDescriptor? = null
    private var receiverGuideIcon: BitmapDescriptor? = null
    /**
     * Filled by saveMapStatus and consumed once by restoreMapStatus, which resets it to null after
     * applying it.
     */
    private var savedMapStatus: MapStatus? = null
    private var storeMarker: Marker? = null
    /**
     * Built by drawAoiBoundary by appending to the list, so a second call would add every boundary
     * point again.
     */
    private var boundaryPoints: ArrayList<LatLng>? = null
    /**
     * Created lazily by getBoundsBuilder from whatever boundaryPoints holds at that moment, and
     * kept afterwards without being rebuilt.
     */
    private var boundsBuilder: LatLngBounds.Builder? = null
    private var aoiMarker: Marker? = null
    /**
     * Building labels currently on the map, keyed by building. Together with
     * pendingBuildingOptions it splits buildingOptions into shown and waiting entries.
     */
    private var buildingMarkers: HashMap<AoiBuilding, Marker>? = null
    private var gateMarkers: ArrayList<Marker>? = null
    /**
     * One MarkerOptions per AOI building, built once on the first updateBuildingMarkers call and
     * reused on every later zoom pass.
     */
    private var buildingOptions: HashMap<AoiBuilding, MarkerOptions>? = null
    private var pendingBuildingOptions: HashMap<AoiBuilding, MarkerOptions>? = null
    /**
     * Zoom level at the last building and gate refresh. Its comparison with the new zoom picks
     * between the add pass (zooming in) and the prune pass (zooming out). Only onMapStatusChange
     * updates it, so it starts at 0 and the first refresh always runs the add pass.
     */
    private var lastZoom: Float = 0f
    /**
     * Bounds of the AOI boundary, set by drawAoiBoundary. isInBounds and showTargetRoute test
     * currentLocation against it, and both treat a missing value as "outside".
     */
    private var routeBounds: LatLngBounds? = null
    /**
     * DistanceUtil distance between the westmost and eastmost AOI boundary points.
     * updateReceiverIcon scales it by mapLevel to judge how large the AOI looks on screen.
     */
    private var routeDistance: Double = 0.0
    private var nearReceiver: Boolean = false
    /**
     * Pixel limit for updateReceiverIcon. It stays 0 until setNearThreshold is called, and the
     * computed size is never negative, so nearReceiver cannot become true before then.
     */
    private var nearThreshold: Int = 0
    /**
     * Collects the points of every overlay passed to applyRouteOverlay, across all calls. The
     * min/max box derived from it therefore only ever grows.
     */
    private val routePoints = ArrayList<LatLng>()
    /**
     * Index into the sender and receiver lists. That entry gets the highest zIndex and the
     * matching icon, and drawRouteMarkers uses it to pick the route endpoints from those lists.
     */
    private var selectedIndex: Int = 0
    // Radius of the infoStatus 6 circle in km; no builder sets it, so that circle is not drawn.
    private var circleRadiusKm: Int = 0

    /**
     * Prefers mapView and falls back to textureMapView. The non-null assertion throws if neither
     * view was supplied.
     */
    override fun getContext(): Context =
        if (mapView != null) mapView!!.context else textureMapView!!.context


    /**
     * Setting the store info also rebuilds the store marker. The current sender marker's bitmap is
     * passed along, so the guide view can reuse the sender pin artwork.
     */
    override var storeSupplierInfo: FindStoreSupplierInfo?
        get() = super.storeSupplierInfo
        set(it) {
            super.storeSupplierInfo = it
            updateStoreMarker(senderMarker?.icon?.bitmap)
        }

    /**
     * Building labels only appear above zoom 18 and gate labels only above 17, so gates show one
     * zoom step earlier than buildings.
     */
    private val buildingZoomLevel: Float = 18f
    private val gateZoomLevel: Float = 17f
    /**
     * Extra gap in screen pixels that isSeparated adds to the half-widths and half-heights before
     * two labels count as apart.
     */
    private val markerPadding: Int = 12

    /**
     * Kotlin runs property initializers and init blocks in textual order, so every field declared
     * above is already set when initSensor runs. The inherited properties must be assigned before
     * initSensor, because bindMapListeners and drawRouteMarkers read planIndex, infoStatus and
     * selectedIndex.
     */
    init {
        this.parkRouteShown = parkRouteShown
        this.infoStatus = infoStatus
        this.planIndex = planIndex
        this.lastDistance = lastDistance
        this.selectedIndex = dataType
        this.markerType = markerType
        this.autoZoom = autoZoom
        initSensor()
    }

    /**
     * Normalises a heading into 0..360 and animates the location marker towards it. For example,
     * -30 becomes (-30 % 360) + 360 = 330. The inherited minDistance holds the angle applied last.
     * Its sentinel value 999999f marks the first reading, which is set directly without animation.
     * Changes under 1 degree are ignored, so sensor jitter does not restart the 200 ms
     * RotateAnimation on every event.
     */
    fun rotateLocationMarker(angle: Float) {
        var newAngle = angle
        if (newAngle < 0) {
            newAngle = (newAngle % 360) + 360
        }
        if (minDistance < 0) {
            minDistance = (minDistance % 360) + 360
        }
        if (minDistance == 999999f) {
            minDistance = newAngle
            locationMarker?.rotate = minDistance
            return
        }
        if (Math.abs(newAngle - minDistance) < 1) {
            return
        }
        val ra = RotateAnimation(minDistance, newAngle)
        minDistance = newAngle
        ra.setDuration(200L)
        locationMarker?.setAnimation(ra)
        locationMarker?.startAnimation()
    }

    /**
     * The steps below run in a deliberate order. clear() runs before anything is drawn. Road areas
     * (zIndex 1) and the AOI outline (zIndex 2) come first. The AOI marker must exist before
     * updateBuildingMarkers, which measures overlap against it. drawAoiBoundary also computes
     * routeDistance and nearReceiver, and drawRouteMarkers relies on that value when it picks the
     * first receiver icon.
     */
    override fun initSensor() {
        super.initSensor()
        currentLocation = LatLng(PhoneInfo.lat, PhoneInfo.lng)
        // 调试包可使用开发者设置的位置
        if (DevUtil.isDebug() || DevUtil.isDebugFromRelease()) {
            val devLat = DevPrefs.preferences.getString("dev_lat", "")
            val devLng = DevPrefs.preferences.getString("dev_lng", "")
            if (!TextUtils.isEmpty(devLat) && !TextUtils.isEmpty(devLng)) {
                currentLocation = LatLng(devLat!!.toDouble(), devLng!!.toDouble())
            }
        }
        mapView?.showZoomControls(false)
        mapView?.showScaleControl(false)
        textureMapView?.showZoomControls(false)
        textureMapView?.showScaleControl(false)
        // With neither view supplied, baiduMap stays null and the whole drawing block below is
        // skipped.
        baiduMap = if (mapView != null) mapView!!.map else textureMapView?.map
        if (baiduMap != null) {
            applyMapStyle(mapView, textureMapView)
            // Rotate and overlook gestures are turned off, so the map stays north-up and flat.
            // rotateLocationMarker then only has to account for the device heading.
            baiduMap!!.uiSettings.isRotateGesturesEnabled = false
            baiduMap!!.uiSettings.isOverlookingGesturesEnabled = false
            baiduMap!!.clear()
            bindMapListeners()
            drawRoadAreas()
            drawAoiBoundary()
            updateAoiMarker()
            updateBuildingMarkers(baiduMap?.mapStatus?.zoom ?: 0f)
            updateGateMarkers(baiduMap?.mapStatus?.zoom ?: 0f)
            drawRouteMarkers()
            drawRunningMarkers()
        }
    }

    /**
     * Only runs when the AOI has boundary points. It draws a filled polygon and a dashed outline
     * of the same points, both at zIndex 2, which is above road areas and below route lines.
     */
    private fun drawAoiBoundary() {
        if (aoiInfo?.aoiDisplayInfo?.boundaryList?.isNotEmpty() == true) {
            if (boundaryPoints == null) {
                boundaryPoints = java.util.ArrayList()
            }
            aoiInfo?.aoiDisplayInfo?.boundaryList?.forEach {
                boundaryPoints?.add(LatLng(it.lat, it.lng))
            }
            val polygonOptions = PolygonOptions()
            polygonOptions.points(boundaryPoints)
                .fillColor(Color.parseColor("#231279FF"))
                .stroke(Stroke(0, Color.parseColor("#00000000")))
                .zIndex(2)

            baiduMap?.addOverlay(polygonOptions)

            val newOptions = PolylineOptions()
            newOptions.points(boundaryPoints)
                .color(Color.parseColor("#3787FF"))
                .width(DisplayUtils.dp2px(AppContextHolder.getContext(), 2f).toInt())
                .dottedLine(true)
                .zIndex(2)

            baiduMap?.addOverlay(newOptions)

            // getBoundsBuilder caches the builder here, while boundaryPoints is already filled.
            // Later isInBounds checks and showTargetRoute decisions use this box.
            routeBounds = getBoundsBuilder()?.build()
            boundaryPoints?.let {
                // Sorting by longitude, then latitude, puts the westmost point first and the
                // eastmost last. For boundary longitudes 116.30, 116.31 and 116.32, the distance
                // is measured between the 116.30 and 116.32 points.
                routeDistance = DistanceUtil.getDistance(it.sortedWith(LongitudeComparator()).first(), it.sortedWith(LongitudeComparator()).last())
            }
            //先执行一次，后续地图状态变化时触发更新
            updateReceiverIcon()
        }
    }

    /**
     * Shows AOI building labels without overlap. At zoom 18 or below, every label is removed and
     * all options go back to pending. Above 18, zooming in tries to place pending labels that
     * clear both the shown labels and the AOI marker. Zooming out instead removes shown labels
     * that now collide with another one. The matched building is never labelled here, because
     * updateAoiMarker already draws it.
     */
    private fun updateBuildingMarkers(zoom: Float) {
        if (aoiInfo == null) return

        if (buildingOptions == null) {
            buildingOptions = hashMapOf()
            aoiInfo?.aoiDisplayInfo?.buildingList?.forEach {
                // A building without a location is placed at 0,0.
                val latLng = LatLng(it.location?.lat ?: 0.0, it.location?.lng ?: 0.0)
                val iconBmp = MapNavigator.createAoiGateBuildingView(it.shortName, null, 0, R.color.color_333333, 6f, "#ffffff", "", false)
                val icon = BitmapDescriptorFactory.fromView(iconBmp)
                buildingOptions?.put(it, MarkerOptions().position(latLng).draggable(false).icon(icon).zIndex(4))
            }
        }

        if (zoom <= buildingZoomLevel) {
            buildingMarkers?.values?.forEach {
                it.remove()
            }
            buildingMarkers?.clear()
            pendingBuildingOptions?.clear()
            // Refilling pending from the full set means the next zoom-in above 18 evaluates every
            // building again from scratch.
            buildingOptions?.let { pendingBuildingOptions?.putAll(it) }
            return
        }

        if (buildingMarkers == null) {
            buildingMarkers = hashMapOf()
        }
        // On the first pass above 18, every building starts as pending.
        if (pendingBuildingOptions == null) {
            pendingBuildingOptions = hashMapOf()
            buildingOptions?.let { pendingBuildingOptions?.putAll(it) }
        }

        // An unchanged zoom also lands in the prune branch below, which only removes labels and
        // never adds any.
        if (zoom > lastZoom) {
            val iterator = pendingBuildingOptions?.iterator()
            while (iterator != null && iterator.hasNext()) {
                val entry = iterator.next()
                var canShow = true
                // 与已显示的楼栋标记及匹配楼栋标记都不重叠时才显示
                val currentPoint = baiduMap?.projection?.toScreenLocation(entry.value.position)

                buildingMarkers?.values?.let { markers ->
                    for (itemMarker in markers) {
                        val markerPoint = baiduMap?.projection?.toScreenLocation(itemMarker.position)
                        canShow = isSeparated(currentPoint, markerPoint, entry.value.icon, itemMarker.icon)
                        if (!canShow) break
                    }
                }

                val markerPoint = baiduMap?.projection?.toScreenLocation(aoiMarker?.position)
                if (entry.key.id != aoiInfo?.aoiMatchedBuilding?.id) {
                    if (!isSeparated(currentPoint, markerPoint, entry.value.icon, aoiMarker?.icon)) {
                        canShow = false
                    }
                } else {
                    canShow = false
                }

                if (canShow) {
                    // Shown labels are not clickable. Each placed entry leaves the pending map
                    // through the iterator, so it is not tried again while it stays shown.
                    val marker = baiduMap?.addOverlay(entry.value) as? Marker
                    marker?.isClickable = false
                    if (marker != null) {
                        buildingMarkers?.put(entry.key, marker)
                        iterator.remove()
                    }
                }
            }
        } else {
            // Labels are tested in map iteration order. When two shown labels overlap, the first
            // one visited is removed and sent back to pending, and the second then has no partner
            // left, so it stays.
            val iterator = buildingMarkers?.iterator()
            while (iterator != null && iterator.hasNext()) {
                val entry = iterator.next()
                val currentPoint = baiduMap?.projection?.toScreenLocation(entry.value.position)

                // 与其他楼栋标记重叠时移除，放回待显示列表
                val isOverlapped = buildingMarkers?.values?.any {
                    if (entry.value != it && !entry.value.isRemoved) {
                        val visiblePoint = baiduMap?.projection?.toScreenLocation(it.position)
                        !isSeparated(currentPoint, visiblePoint, entry.value.icon, it.icon)
                    } else false
                } ?: false

                if (isOverlapped) {
                    entry.value.remove()
                    iterator.remove()
                    buildingOptions?.get(entry.key)?.let { pendingBuildingOptions?.put(entry.key, it) }
                }
            }
        }
    }

    /**
     * Gate labels show above zoom 17 and all of them go away at 17 or below. There is no overlap
     * filtering, and the non-empty check means they are created once per zoom-in, not on every
     * status change.
     */
    private fun updateGateMarkers(zoom: Float) {
        if (aoiInfo == null) return
        if (zoom <= gateZoomLevel) {
            gateMarkers?.forEach {
                it.remove()
            }
            gateMarkers?.clear()
            return
        }

        if (gateMarkers?.isNotEmpty() == true) return

        // A gate without a location is placed at 0,0. Each label carries the gate icon, the gate
        // name and its crossing description, at zIndex 6, which is above building labels.
        aoiInfo?.aoiDisplayInfo?.gateList?.forEach {
            val marker = baiduMap?.addOverlay(MarkerOptions()
                    .position(LatLng(it.location?.lat ?: 0.0, it.location?.lng ?: 0.0))
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromView(MapNavigator.createAoiGateBuildingView(it.gateName, it.crossStatusDesc,
                            R.drawable.ic_aoi_gate, R.color.blue_008cff, 6f, "#ffffff", "", false)))
                    .zIndex(6)
            ) as? Marker
            marker?.isClickable = false
            if (marker != null) {
                if (gateMarkers == null) {
                    gateMarkers = arrayListOf()
                }
                gateMarkers?.add(marker)
            }
        }
    }

    /**
     * Removes the previous AOI marker first, so calling this again after setMatchedBuilding leaves
     * a single label. The matched building gets zIndex 7, the top layer used here, with its
     * stair-type text.
     */
    private fun updateAoiMarker() {
        aoiMarker?.remove()

        aoiInfo?.aoiMatchedBuilding?.let { building ->
            val marker = baiduMap?.addOverlay(MarkerOptions()
                    .position(LatLng(building.location?.lat ?: 0.0, building.location?.lng ?: 0.0))
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromView(MapNavigator.createAoiGateBuildingView(building.shortName, building.stairTypeDesc,
                            0, R.color.red_ff1100, 6f, "#ffffff", "", false)))
                    .zIndex(7)
            ) as? Marker

            aoiMarker = marker
            aoiMarker?.isClickable = false
        }
    }

    /**
     * Road-area polygons sit at zIndex 1, under every other overlay. A border is only drawn when a
     * wire thickness string is given, and the colours go through ColorParser.parseColorOrDefault
     * with fixed fallback strings.
     */
    private fun addAreaPolygon(wireThickness: String?, wireColor: String?, fillColor: String?, pointList: List<LatLng>) {
        val polygonOptions = PolygonOptions()
        polygonOptions.points(pointList)
                .stroke(wireThickness?.let { Stroke(it.toInt(), ColorParser.parseColorOrDefault(wireColor, "#FF7D00")) })
                .fillColor(ColorParser.parseColorOrDefault(fillColor, "#66F6E9DA"))
                .zIndex(1)

        baiduMap?.addOverlay(polygonOptions) as Polygon
    }

    /**
     * The marker is hidden first, so every early return leaves it hidden. It needs store info with
     * either a positive aoiId or non-empty floor text. It is created once at senderLocation, or at
     * the only entry of senderLocations, anchored at its bottom-left corner. Later calls only swap
     * the icon. Only a positive aoiId makes it clickable, and a click then posts
     * StoreMarkerClickEvent.
     */
    private fun updateStoreMarker(icon: Bitmap?) {
        storeMarker?.isClickable = false
        storeMarker?.isVisible = false

        var sInfo = storeSupplierInfo ?: return
        if ((sInfo.aoiId ?: 0L) <= 0L && (sInfo.floorDescHtml?.length ?: 0) <= 0) return
        val iconView = MapNavigator.createFindStoreGuideView(sInfo, icon, false, styleEnabled)
        val iconBmp = BitmapDescriptorFactory.fromView(iconView)
        if (storeMarker == null) {
            var bdLatLng = senderLocation
            if (bdLatLng == null && (senderLocations?.size == 1)) {
                bdLatLng = senderLocations!![0]
            }
            if (bdLatLng != null) {
                storeMarker = baiduMap?.addOverlay(
                        MarkerOptions().position(bdLatLng).icon(iconBmp).zIndex(7)
                ) as? Marker
                storeMarker?.setAnchor(0f, 1f)
            } else {
                return
            }
        } else {
            storeMarker!!.icon = iconBmp
        }
        if (storeMarker != null) {
            storeMarker?.isClickable = (sInfo.aoiId ?: 0L) > 0L
            storeMarker?.isVisible = true
            MapLoadLogUtil.INSTANCE.logOrderMark(view?.order?.id, sInfo.floorDescHtml)
        }
    }

    /**
     * With planIndex 8 only the load callback is bound, so markers do not react to taps. The
     * gesture and status listeners are bound only when AOI data exists, because everything they
     * refresh belongs to the AOI.
     */
    private fun bindMapListeners() {
        baiduMap?.setOnMapLoadedCallback(this)

        if(planIndex != 8) {
            baiduMap?.setOnMarkerClickListener(this)
            if (aoiInfo != null) {
                baiduMap?.setOnMapGestureListener(object : BaiduMap.onMapGestureListener {

                    // The gesture listener's finish hook is the only caller of reportMapZoom.
                    // Every gesture below sets routeVisible and returns false, so the map still
                    // handles the gesture and the next finished change is reported once.
                    override fun onMapStatusChangeFinish(status: MapStatus?) { reportMapZoom(routeVisible) }

                    override fun onMapDoubleTouch(point: Point?, status: MapStatus?): Boolean {
                        routeVisible = true
                        return false
                    }

                    override fun onMapFling(event: MotionEvent?, velocityX: Float, velocityY: Float, status: MapStatus?): Boolean {
                        routeVisible = true
                        return false
                    }

                    override fun onMapKneading(point1: Point?, point2: Point?, status: MapStatus?): Boolean {
                        routeVisible = true
                        return false
                    }

                    override fun onMapOverLooking(point1: Point?, point2: Point?, status: MapStatus?): Boolean {
                        routeVisible = true
                        return false
                    }

                    override fun onMapTwoClick(point1: Point?, point2: Point?, status: MapStatus?): Boolean {
                        routeVisible = true
                        return false
                    }

                    override fun onMapScroll(point: Point?, point2: Point?, status: MapStatus?): Boolean {
                        routeVisible = true
                        return false
                    }

                })
                baiduMap?.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
                    override fun onMapStatusChangeStart(status: MapStatus?) { }

                    override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) { }

                    // updateReceiverIcon runs on every status change. Building and gate labels are
                    // refreshed only when zoom has moved by 0.2 or more since lastZoom. With
                    // lastZoom 17.0, zoom 17.15 is skipped and 17.25 triggers a refresh.
                    // runCatching swallows any exception thrown during these updates.
                    override fun onMapStatusChange(status: MapStatus?) {
                        kotlin.runCatching {
                            updateReceiverIcon()
                            if(kotlin.math.abs((status?.zoom ?: 0f) - lastZoom) < 0.2f) return
                            updateBuildingMarkers(status?.zoom ?: 0f)
                            updateGateMarkers(status?.zoom ?: 0f)
                            lastZoom = status?.zoom ?: 0f
                        }
                    }

                    override fun onMapStatusChangeFinish(status: MapStatus?) { }
                })
            }
        }
    }

    /**
     * planIndex 1 leaves out the rider and sender markers, and it switches the receiver list to
     * selected/not-selected icons. Several distinct senders each get a marker, unless
     * isMedicineChanged filters that index out, and the selected one is raised to zIndex size + 7.
     * A single sender, or a list whose first point repeats, gets one marker at the first point.
     * After the markers, infoStatus chooses which routes and range circles to add.
     */
    fun drawRouteMarkers() {
        if (planIndex != 1) {
            if (WorkModeUtils.isFreightMode()) {
                locationMarker = baiduMap!!.addOverlay(MarkerOptions().position(currentLocation).anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_freight_mark_with_arrow))
                        .zIndex(7)) as? Marker
                locationGuideMarker = baiduMap!!.addOverlay(MarkerOptions().position(currentLocation).anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_freight_mark))
                        .zIndex(7)) as? Marker
            } else {
                locationMarker = baiduMap!!.addOverlay(MarkerOptions().position(currentLocation).anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_current_locate))
                        .zIndex(7)) as? Marker
            }
            if (CollectionUtils.isNotEmpty(senderLocations)) {
                // hasDuplicatePoint only compares entries with the first one. [A, B, A] collapses
                // to a single pin at A, while [A, B, B] still draws all three.
                if (senderLocations?.size != 1 && !hasDuplicatePoint(senderLocations!!)) {
                    senderMarkers = ArrayList()
                    val size = senderLocations!!.size
                    for (i in 0 until size) {
                        if (!isMedicineChanged(hiddenIndexes, i, selectedIndex)) {
                            val iconRes = resolveSenderIcon(hiddenIndexes, i)
                            val options = MarkerOptions().position(senderLocations!![i])
                                    .icon(BitmapDescriptorFactory.fromResource(iconRes)).zIndex(7)
                            if (i == selectedIndex) {
                                options.zIndex(senderLocations!!.size + 7)
                            }
                            val marker = baiduMap!!.addOverlay(options) as Marker
                            senderMarkers!!.add(marker)
                        }
                    }
                } else {
                    // 只有一个发货点或坐标重复时，只显示一个发货标记
                    val senderIcon = if (senderLocations?.size == 1) {
                        val icon = BitmapDescriptorFactory.fromView(MapNavigator.createSenderReceiverMarkerView(R.drawable.icon_sender, styleEnabled))
                        updateStoreMarker(icon.bitmap)
                        icon
                    } else {
                        BitmapDescriptorFactory.fromResource(R.drawable.icon_sender)
                    }
                    senderMarker = baiduMap?.addOverlay(MarkerOptions().position(senderLocations!![0]).icon(senderIcon).zIndex(7)) as? Marker
                    senderMarker?.isClickable = true
                }
            } else if (senderLocation != null) {
                val senderIcon = BitmapDescriptorFactory.fromView(MapNavigator.createSenderReceiverMarkerView(R.drawable.icon_sender, styleEnabled))
                updateStoreMarker(senderIcon.bitmap)
                senderMarker = baiduMap?.addOverlay(MarkerOptions().position(senderLocation).icon(senderIcon).zIndex(7)) as? Marker
                senderMarker?.isClickable = true
            }
        }
        if (CollectionUtils.isNotEmpty(receiverLocations)) {
            // A single receiver starts with the guide icon if nearReceiver is already true, and it
            // is clickable only in that case, which is when onMarkerClick opens the AOI guide.
            if (receiverLocations?.size == 1) {
                receiverIcon = BitmapDescriptorFactory.fromView(MapNavigator.createSenderReceiverMarkerView(R.drawable.icon_receiver, styleEnabled))
                receiverGuideIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_receiver_guide)
                receiverMarker = baiduMap?.addOverlay(MarkerOptions().position(receiverLocations!![0])
                        .icon(if (nearReceiver) receiverGuideIcon else receiverIcon).zIndex(7)) as? Marker
                receiverMarker?.isClickable = nearReceiver
            } else {
                receiverMarkers = ArrayList()
                val size = receiverLocations!!.size
                for (i in 0 until size) {
                    if (!isMedicineChanged(hiddenIndexes, i, selectedIndex)) {
                        val iconRes = if (planIndex == 1) {
                            if (i == selectedIndex) R.drawable.icon_receiver else R.drawable.icon_receiver_not_selected
                        } else {
                            resolveReceiverIcon(hiddenIndexes, i)
                        }
                        val options = MarkerOptions().position(receiverLocations!![i])
                                .icon(BitmapDescriptorFactory.fromResource(iconRes)).zIndex(7)
                        if (i == selectedIndex) {
                            options.zIndex(receiverLocations!!.size + 7)
                        }
                        val marker = baiduMap!!.addOverlay(options) as Marker
                        receiverMarkers!!.add(marker)
                    }
                }
            }
        } else if (receiverLocation != null) {
            receiverIcon = BitmapDescriptorFactory.fromView(MapNavigator.createSenderReceiverMarkerView(R.drawable.icon_receiver, styleEnabled))
            receiverGuideIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_receiver_guide)
            receiverMarker = baiduMap?.addOverlay(MarkerOptions().position(receiverLocation)
                    .icon(if (nearReceiver) receiverGuideIcon else receiverIcon).zIndex(7)) as? Marker
            receiverMarker?.isClickable = nearReceiver
        }
        // infoStatus 3 shows markers only, without routes or circles.
        if (infoStatus == 3) {
            return
        }
        // The endpoints come from the lists at selectedIndex when the lists are non-empty,
        // otherwise from the single positions.
        val senderPoint = if (CollectionUtils.isNotEmpty(senderLocations)) senderLocations!![selectedIndex] else senderLocation
        val receiverPoint = if (CollectionUtils.isNotEmpty(receiverLocations)) receiverLocations!![selectedIndex] else receiverLocation
        naviTipView?.visibility = View.GONE
        when (infoStatus) {
            // Draws the sender-to-receiver leg as the receiver line first. After a 500 ms timer on
            // the main thread, it draws the rider-to-sender leg as a sender line. Both requests
            // are asynchronous.
            1 -> {
                drawRoute(senderPoint, receiverPoint, 0)
                Observable.timer(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<Long> {
                            override fun onNext(t: Long) {
                                drawRoute(currentLocation, senderPoint, 1)
                            }

                            override fun onComplete() {}

                            override fun onError(e: Throwable) {}

                            override fun onSubscribe(d: Disposable) {}
                        })
            }
            2 -> showTargetRoute(targetLocation, autoZoom)
            // The circle radius is lastDistance truncated to an int, or 300 when it is 0. So 0
            // gives 300 and 450.7 gives 450. The same rule applies to infoStatus 5, 7 and 8.
            4 -> {
                drawRoute(currentLocation, senderLocation, 1)
                baiduMap?.addOverlay(CircleOptions().center(senderLocation)
                        .fillColor(context.resources.getColor(R.color.blue_441c89ea))
                        .radius((if (lastDistance != 0f) lastDistance else 300f).toInt())
                        .stroke(Stroke(1, context.resources.getColor(R.color.blue_1c89ea))))
            }
            5 -> {
                drawRoute(currentLocation, receiverLocation, 0)
                baiduMap?.addOverlay(CircleOptions().center(receiverLocation)
                        .fillColor(context.resources.getColor(R.color.blue_441c89ea))
                        .radius((if (lastDistance != 0f) lastDistance else 300f).toInt())
                        .stroke(Stroke(1, context.resources.getColor(R.color.blue_1c89ea))))
            }
            6 -> if (circleRadiusKm != 0) {
                baiduMap?.addOverlay(CircleOptions().center(centerPoint)
                        .fillColor(context.resources.getColor(R.color.blue_441c89ea))
                        .radius(circleRadiusKm * 1000)
                        .stroke(Stroke(1, context.resources.getColor(R.color.blue_1c89ea))))
            }
            7 -> {
                baiduMap?.addOverlay(CircleOptions().center(receiverLocation)
                        .fillColor(context.resources.getColor(R.color.blue_441c89ea))
                        .radius((if (lastDistance != 0f) lastDistance else 300f).toInt())
                        .stroke(Stroke(1, context.resources.getColor(R.color.blue_1c89ea))))
            }
            8 -> {
                baiduMap?.addOverlay(CircleOptions().center(senderLocation)
                        .fillColor(context.resources.getColor(R.color.blue_441c89ea))
                        .radius((if (lastDistance != 0f) lastDistance else 300f).toInt())
                        .stroke(Stroke(1, context.resources.getColor(R.color.blue_1c89ea))))
            }
            else -> {
            }
        }
    }

    /**
     * Areas are drawn one by one, and a malformed area only skips its own polygon or label.
     */
    private fun drawRoadAreas() {
        if (CollectionUtils.isEmpty(roadAreas)) {
            return
        }
        for (roadArea in roadAreas!!) {
            drawRoadArea(roadArea)
        }
    }

    private fun drawRoadArea(roadArea: RoadArea) {
        val coordinateList = roadArea.coordinateList
        if (!CollectionUtils.isEmpty(coordinateList)) {
            // At least three coordinates are needed for a polygon. Coordinates lacking lat or lng
            // are dropped afterwards, and the polygon is skipped if fewer than three remain.
            if (coordinateList!!.size >= 3) {
                val pointList = ArrayList<LatLng>()
                for (coordinate in coordinateList) {
                    coordinate.lat?.let { lat ->
                        coordinate.lng?.let { lng ->
                            pointList.add(LatLng(lat.toDouble(), lng.toDouble()))
                        }
                    }
                }
                if (pointList.size >= 3) {
                    addAreaPolygon(roadArea.roadAreaWireThickness, roadArea.roadAreaWireColor, roadArea.roadAreaFillColor, pointList)
                }
                // The name label depends only on the centre coordinates, so it is drawn even when
                // the polygon was skipped for having fewer than three usable points.
                val center = roadArea.roadAreaCenterLat?.let { lat ->
                    roadArea.roadAreaCenterLng?.let { lng -> LatLng(lat.toDouble(), lng.toDouble()) }
                } ?: return
                val nameOptions = MarkerOptions().position(center)
                        .icon(BitmapDescriptorFactory.fromView(MapNavigator.createAreaView(roadArea.name,
                                roadArea.roadAreaNameAndAliasColor, roadArea.roadAreaNameAndAliasWireThickness,
                                roadArea.roadAreaNameAndAliasWireColor)))
                        .zIndex(1)
                baiduMap?.addOverlay(nameOptions) as Marker
            }
        }
    }

    /**
     * Running send and receive points are added in one addOverlays batch per kind. They are not
     * kept in fields, so only the clear() in initSensor removes them.
     */
    private fun drawRunningMarkers() {
        if (!runningSendPoints.isNullOrEmpty()) {
            val sendIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_running_send)
            runningSendPoints?.let { points ->
                val optionsList = points.map<LatLng, OverlayOptions> { MarkerOptions().position(it).icon(sendIcon).zIndex(7) }
                baiduMap?.addOverlays(optionsList)
            }
        }
        if (!runningReceivePoints.isNullOrEmpty()) {
            val receiveIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_running_receive)
            runningReceivePoints?.let { points ->
                val optionsList = points.map<LatLng, OverlayOptions> { MarkerOptions().position(it).icon(receiveIcon).zIndex(7) }
                baiduMap?.addOverlays(optionsList)
            }
        }
    }

    /**
     * 两个标记在屏幕上的间距大于图标尺寸一半之和加上间隔时返回 true
     */
    private fun isSeparated(point: Point?, otherPoint: Point?, icon: BitmapDescriptor?, otherIcon: BitmapDescriptor?): Boolean {
        // Worked example: icons 100 and 80 pixels wide count as horizontally close when dx <= 90 +
        // 12 = 102. With heights 40 and 40 the vertical limit is 52, so dx 102 with dy 30 returns
        // false. A gap on either axis is enough to return true. A missing point counts as 0,0 and
        // a missing icon as size 0.
        val dx = Math.abs((point?.x ?: 0) - (otherPoint?.x ?: 0))
        val width = icon?.bitmap?.width ?: 0
        val otherWidth = otherIcon?.bitmap?.width ?: 0
        if (dx <= (width + otherWidth) / 2 + markerPadding) {
            val dy = Math.abs((point?.y ?: 0) - (otherPoint?.y ?: 0))
            val height = icon?.bitmap?.height ?: 0
            val otherHeight = otherIcon?.bitmap?.height ?: 0
            if (dy <= (height + otherHeight) / 2 + markerPadding) {
                return false
            }
        }
        return true
    }

    /**
     * Reports at most once per gesture, because it resets routeVisible before anything else. It
     * stays silent without an AOI boundary and at zoom 17 or below. The receiver's screen position
     * goes to the view with the zoom, and it is null when receiverLocation is null.
     */
    private fun reportMapZoom(routeVisible: Boolean) {
        if (!routeVisible) return
        this.routeVisible = false
        val boundaries = aoiInfo?.aoiDisplayInfo?.boundaryList
        if (boundaries.isNullOrEmpty()) return
        val currentZoom = baiduMap?.mapStatus?.zoom ?: 0f
        if (currentZoom <= gateZoomLevel) return
        val receiverPoint = receiverLocation?.let { baiduMap?.projection?.toScreenLocation(it) }
        view?.onMapZoomChanged(currentZoom, "百度", receiverPoint)
    }

    /**
     * planIndex 4 centres on the store at zoom 14. infoStatus 4 or 5, or parkRouteShown, fits
     * buildBounds into the map with a padding of 60 on each side. In every other case the builder
     * is posted as a sticky EventBus event, so a subscriber can still frame the map after
     * registering later.
     */
    override fun onMapLoaded() {
        MapLoadLogUtil.INSTANCE.logMapLoadFinish(view?.order?.id, view?.orderStatus, aoiInfo != null, 2)
        if (planIndex == 4) {
            baiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(storeLocation, 14f))
        } else {
            val boundsBuilder: LatLngBounds.Builder = buildBounds()
            if (infoStatus == 4 || infoStatus == 5) {
                baiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(boundsBuilder.build(), 60, 60, 60, 60))
            } else {
                if (parkRouteShown) {
                    baiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(boundsBuilder.build(), 60, 60, 60, 60))
                } else {
                    EventBus.getDefault().postSticky(boundsBuilder)
                }
            }
        }
    }

    /**
     * The guide check compares icon identity, so it only matches while the receiver marker shows
     * receiverGuideIcon, and the AOI guide is told whether the rider is inside the AOI bounds.
     * Store and sender taps are consumed. Any other marker returns false and keeps the map's
     * default handling.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        if (marker?.icon == receiverGuideIcon) {
            val inBounds = isInBounds(currentLocation)
            view?.showAoiGuide(inBounds, true, false)
            return true
        }
        if (marker == storeMarker) {
            val event = StoreMarkerClickEvent()
            EventBus.getDefault().post(event)
            return true
        }
        if (marker == senderMarker) {
            return true
        }
        return false
    }

    fun getBaiduMap() = baiduMap

    /**
     * Used only to find the westmost and eastmost AOI boundary points for routeDistance.
     * compareValues places null coordinates first.
     */
    private class LongitudeComparator : java.util.Comparator<LatLng> {
        override fun compare(o1: LatLng?, o2: LatLng?): Int {
            // 先进行经度的升序比较，如果经度相等则进行纬度的升序比较
            val result = compareValues(o1?.longitude, o2?.longitude)
            return if (result != 0) result else compareValues(o1?.latitude, o2?.latitude)
        }
    }

    /**
     * planIndex 1 leaves out the rider and the senders. infoStatus 2 leaves out only the senders,
     * and infoStatus 6 adds centerPoint. Receivers are always included. Once applyRouteOverlay has
     * moved all four min/max values off their sentinels, the box's four corners are added so the
     * drawn route also fits.
     */
    fun buildBounds(): LatLngBounds.Builder {
        val builder = LatLngBounds.Builder()
        if (planIndex != 1) {
            builder.include(currentLocation)
            if (infoStatus != 2) {
                if (CollectionUtils.isNotEmpty(senderLocations)) {
                    for (latLng in senderLocations!!) {
                        builder.include(latLng)
                    }
                } else {
                    if (senderLocation != null) {
                        builder.include(senderLocation)
                    }
                }
            }
            if (infoStatus == 6) {
                builder.include(centerPoint)
            }
        }

        if (CollectionUtils.isNotEmpty(receiverLocations)) {
            for (latLng in receiverLocations!!) {
                builder.include(latLng)
            }
        } else {
            if (receiverLocation != null) {
                builder.include(receiverLocation)
            }
        }

        if (minLat != Double.MAX_VALUE
                && minLng != Double.MAX_VALUE
                && maxLng != Double.MIN_VALUE
                && maxLat != Double.MIN_VALUE) {
            builder.include(LatLng(minLat, minLng))
            builder.include(LatLng(minLat, maxLng))
            builder.include(LatLng(maxLat, minLng))
            builder.include(LatLng(maxLat, maxLng))
        }
        return builder
    }

    /**
     * Overwrites currentLocation as a side effect but does not move the markers;
     * setCurrentLocation does that.
     */
    fun buildBoundsAt(currentLatitude: Double, currentLongitude: Double): LatLngBounds.Builder {
        currentLocation = LatLng(currentLatitude, currentLongitude)
        return buildBounds()
    }

    /**
     * Frames a small box around the rider: 0.001 degrees each way, which is roughly 110 m of
     * latitude. It falls back to PhoneInfo when no location is stored yet.
     */
    fun buildCurrentBounds(): LatLngBounds.Builder {
        val builder = LatLngBounds.Builder()
        if (currentLocation == null) {
            currentLocation = LatLng(PhoneInfo.lat, PhoneInfo.lng)
        }
        builder.include(currentLocation)
        if (currentLocation != null) {
            builder.include(LatLng(currentLocation!!.latitude + 0.001, currentLocation!!.longitude))
            builder.include(LatLng(currentLocation!!.latitude, currentLocation!!.longitude + 0.001))
            builder.include(LatLng(currentLocation!!.latitude, currentLocation!!.longitude - 0.001))
            builder.include(LatLng(currentLocation!!.latitude - 0.001, currentLocation!!.longitude))
        }
        return builder
    }

    /**
     * The first call fixes the builder's contents. Boundary points added after that are not
     * reflected, because the cached builder is returned as it is.
     */
    fun getBoundsBuilder(): LatLngBounds.Builder? {
        if (boundsBuilder == null) {
            boundsBuilder = LatLngBounds.Builder()
            boundsBuilder!!.include(boundaryPoints)
        }
        return boundsBuilder
    }

    /**
     * true frames just the rider and the single receiverLocation. false reuses the cached AOI
     * boundary builder.
     */
    fun buildBoundsWith(useCurrent: Boolean): LatLngBounds.Builder? {
        return if (useCurrent) {
            val currentAndTargetBuilder = LatLngBounds.Builder()
            currentAndTargetBuilder.include(currentLocation)
            currentAndTargetBuilder.include(receiverLocation)
            currentAndTargetBuilder
        } else {
            getBoundsBuilder()
        }
    }

    fun getRouteCodes(): List<Int>? {
        return routeCodes
    }

    fun getAoiInfo(): ReceiveAddressAoiInfo? {
        return aoiInfo
    }

    /**
     * Expects a non-empty list, since it reads index 0 first; drawRouteMarkers only calls it after
     * its isNotEmpty check. Only exact coordinate equality with the first entry counts as a
     * duplicate.
     */
    fun hasDuplicatePoint(latLngList: List<LatLng>): Boolean {
        val firstLatlng = latLngList[0]
        if (latLngList.size > 1) {
            for (index in 1 until latLngList.size) {
                val itemLatlng = latLngList[index]
                if (firstLatlng.latitude == itemLatlng.latitude && firstLatlng.longitude == itemLatlng.longitude) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns false whenever routeBounds is unset, that is, when no AOI boundary was drawn.
     */
    fun isInBounds(currentLocation: LatLng?) = routeBounds?.contains(this.currentLocation) ?: false

    /**
     * Copies each polyline point of the overlay into routePoints, then widens the inherited
     * min/max box over all points collected so far. RefreshMapWhenOverLineOverEvent is posted so a
     * listener can reframe the map with the larger buildBounds.
     */
    fun applyRouteOverlay(routeOverlay: RouteOverlay?) {
        val polylines = routeOverlay?.polylines
        polylines?.forEach { po ->
            po?.points?.forEach { point ->
                routePoints.add(LatLng(point.latitude, point.longitude))
            }
        }
        routePoints.forEach { point ->
            if (point.longitude < minLng) minLng = point.longitude
            if (point.longitude > maxLng) maxLng = point.longitude
            if (point.latitude < minLat) minLat = point.latitude
            if (point.latitude > maxLat) maxLat = point.latitude
        }
        EventBus.getDefault().post(RefreshMapWhenOverLineOverEvent())
    }

    /**
     * Only the AOI marker is redrawn. Building labels keep their current filtering until the next
     * zoom change runs updateBuildingMarkers.
     */
    fun setMatchedBuilding(matchedBuilding: AoiBuilding?) {
        aoiInfo?.aoiMatchedBuilding = matchedBuilding
        updateAoiMarker()
    }

    /**
     * All three points are required. The route is planned as two legs that run in parallel: start
     * to middle with the resolved plan type, and middle to target with type 0. They are then
     * merged into one summary. Duration is always summed, but distance and steps are filled in
     * only when both legs are valid. The request times out after 5 seconds, and errors, the
     * timeout included, are swallowed by the empty error consumer.
     */
    @SuppressLint("CheckResult")
    fun requestRoute(startLatLng: LatLng?, middleLatLng: LatLng?, targetLatLng: LatLng?) {
        if (startLatLng != null && targetLatLng != null && middleLatLng != null) {
            val first = RoutePlanHelper.INSTANCE.resolveDetailPlanType(routePlanType, routeCodes)
            Observable.zip(RoutePlotUtils.observeRoute(
                    first,
                    2,
                    startLatLng.latitude,
                    startLatLng.longitude,
                    middleLatLng.latitude,
                    middleLatLng.longitude,
                    false),
                    RoutePlotUtils.observeRoute(
                            0,
                            2,
                            middleLatLng.latitude,
                            middleLatLng.longitude,
                            targetLatLng.latitude,
                            targetLatLng.longitude,
                            false),
                    object : BiFunction<RouteSummary, RouteSummary, RouteSummary> {

                        override fun apply(a: RouteSummary, b: RouteSummary): RouteSummary {
                            val newRouteSummary = RouteSummary()
                            newRouteSummary.startPos = BaiduLatLngConverter.toDadaLatLng(startLatLng)
                            newRouteSummary.targetPos = BaiduLatLngConverter.toDadaLatLng(targetLatLng)
                            newRouteSummary.anchorPos = BaiduLatLngConverter.toDadaLatLng(middleLatLng)
                            newRouteSummary.duration = a.duration + b.duration
                            newRouteSummary.isForced = false
                            if (a.isValid && b.isValid) {
                                newRouteSummary.distance = a.distance + b.distance
                                val routePoints = ArrayList<Step>()
                                a.steps?.let { routePoints.addAll(it) }
                                b.steps?.let { routePoints.addAll(it) }
                                newRouteSummary.steps = routePoints
                            }
                            val orderId = view?.order?.id
                            val orderStatus = view?.orderStatus
                            val aoiId = aoiInfo?.aoiDisplayInfo?.aoiId
                            MapLoadLogUtil.INSTANCE.logReceiverMidPointRoute(orderId, orderStatus, aoiId,
                                    newRouteSummary.startPos, newRouteSummary.anchorPos, newRouteSummary.targetPos,
                                    a.distance, b.distance, 2)
                            return newRouteSummary
                        }
                    }).timeout(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<RouteSummary> {

                        // On a valid merged route, the distance info window opens when an infoView
                        // exists. The old receiver line is then cleared and replaced, and the new
                        // line is fed to applyRouteOverlay so that framing includes it.
                        override fun accept(data: RouteSummary) {
                            if (data.isValid) {
                                val infoView: View? = infoView
                                if (infoView != null) {
                                    val privacyDestination = AppContextHolder.getContext().getString(R.string.receiver_destination)
                                    showDistanceInfo(privacyDestination, data.distance)
                                    showViewInfoWindow(infoView)
                                }
                                routeOverlay?.clear()
                                routeOverlay = ReceiverRouteLine(baiduMap!!)
                                val orderId = view?.order?.id
                                MapLoadLogUtil.INSTANCE.logAddPolyLineStart(orderId, view?.orderStatus, aoiInfo != null, true, 2)
                                routeOverlay?.drawRoute(data)
                                routeOverlay?.setVisible4(false)
                                sendRouteLog("途经点", 2, view?.order?.id)
                                applyRouteOverlay(routeOverlay)
                            }
                        }
                    }, Consumer<Throwable> { })
        }
    }

    /**
     * The window is built from getDistanceView at the given point, offset -60 on the y axis so it
     * sits above the marker. Clicks go to onInfoWindowClick.
     */
    fun createInfoWindow(latLng: LatLng): InfoWindow {
        val locationIV = BitmapDescriptorFactory.fromView(getDistanceView())
        return InfoWindow(locationIV, latLng, -60, this)
    }

    /**
     * Always moves the markers. The window is skipped for infoStatus 3 and planIndex 8, and any
     * open info window is hidden first.
     */
    fun showLocationInfo(latLng: LatLng) {
        setCurrentLocation(latLng)
        if (infoStatus != 3 && planIndex != 8) {
            baiduMap?.hideInfoWindow()
            if (locationMarker != null) {
                val latlng = locationMarker!!.position
                locationMarker!!.showInfoWindow(createInfoWindow(latlng))
            }
        }
    }

    fun setCurrentLocation(currentLocation: LatLng) {
        this.currentLocation = currentLocation
        locationMarker?.position = currentLocation
        locationGuideMarker?.position = currentLocation
    }

    override fun onInfoWindowClick() {
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * A plain draw with no result callback and no destination info window; it also refreshes the
     * navigation tip visibility.
     */
    fun drawRoute(startPoint: LatLng?, endPoint: LatLng?, distType: Int) {
        updateNaviTipVisibility()
        this.drawRouteInternal(startPoint, endPoint, distType, null, false)
    }

    /**
     * The distType argument only picks the overlay kind: 0 draws a receiver line that replaces
     * routeOverlay, anything else a new SenderRouteLine. The type sent to the planner is 2 when
     * routePlanMatch is set, otherwise the inherited distType property. A sender line is not
     * stored in a field, so later draws do not clear it. mapCallback learns about failure or
     * success, and success also hands it the drawn overlay.
     */
    fun drawRouteInternal(startPoint: LatLng?, endPoint: LatLng?, distType: Int, mapCallback: BaseMapPresenter.MapCallback<RouteOverlay>? = null, targetVisible: Boolean = false) {
        if (startPoint != null && endPoint != null) {
            val realDistType = if (this.routePlanMatch) 2 else this.distType
            RoutePlotUtils.replotRoute(
                    RoutePlanHelper.INSTANCE.resolveDetailPlanType(routePlanType, routeCodes),
                    realDistType,
                    startPoint.latitude,
                    startPoint.longitude,
                    endPoint.latitude,
                    endPoint.longitude,
                    false,
                    object : RoutePlotUtils.RouteCallback {

                        override fun onFail() {
                            mapCallback?.onHide()
                        }

                        override fun onSuccess(data: RouteSummary) {
                            mapCallback?.onShow()
                            var drawOverlay: RouteOverlay
                            if (distType == 0) {
                                if (targetVisible) {
                                    val infoView = infoView
                                    if (infoView != null) {
                                        val privacyDestination = AppContextHolder.getContext().getString(R.string.receiver_destination)
                                        showDistanceInfo(privacyDestination, data.distance)
                                        showViewInfoWindow(infoView)
                                    }
                                }
                                routeOverlay?.clear()
                                routeOverlay = ReceiverRouteLine(baiduMap!!)
                                MapLoadLogUtil.INSTANCE.logAddPolyLineStart(view?.order?.id, view?.orderStatus, aoiInfo != null, false, 2)
                                drawOverlay = routeOverlay!!
                            } else {
                                drawOverlay = SenderRouteLine(baiduMap!!)
                            }
                            drawOverlay.clear()
                            drawOverlay.drawRoute(data)
                            drawOverlay.setVisible4(false)
                            mapCallback?.onResult(drawOverlay)
                            sendRouteLog(if (distType == 0) "送" else "取", 2, view?.order?.id)
                            applyRouteOverlay(drawOverlay)
                        }
                    })
        }
    }

    /**
     * The texture is decoded once, scaled to 32x32 and cached in the companion, so every presenter
     * shares it. If decoding throws, the unscaled resource is returned without caching, and the
     * next call tries again.
     */
    inner class SenderRouteLine(map: BaiduMap) : RouteOverlay(map) {

        override fun getTexture(): BitmapDescriptor {
            if (senderRouteIcon == null) {
                try {
                    val source = BitmapFactory.decodeResource(AppContextHolder.getContext().resources, R.drawable.icon_sender_route_baidu)
                    senderRouteIcon = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(source, 32, 32, true))
                    source.recycle()
                } catch (error: Exception) {
                    return BitmapDescriptorFactory.fromResource(R.drawable.icon_sender_route_baidu)
                }
            }
            return senderRouteIcon!!
        }

        /**
         * The width is the smaller of 36 px and 16 dp. At density 2 that is min(36, 32) = 32, and
         * at density 3 it is min(36, 48) = 36.
         */
        override fun getLineWidth() = 36.coerceAtMost(DisplayUtils.dp2px(AppContextHolder.getContext(), 16f).toInt())

        /**
         * zIndex 3 puts route lines above the AOI outline (2) and below building labels (4).
         */
        override fun getZIndex(): Int {
            return 3
        }
    }

    /**
     * Does nothing beyond storing the arguments when autoZoom is false. A rider inside the AOI
     * bounds, or a missing target, gets a direct route to receiverLocation with the destination
     * info window. A rider outside the AOI is routed through targetLocation as the middle point.
     */
    fun showTargetRoute(targetLocation: LatLng?, autoZoom: Boolean) {
        this.targetLocation = targetLocation
        this.autoZoom = autoZoom
        if (autoZoom) {
            updateNaviTipVisibility()
            if (targetLocation != null) {
                val inTargetLatLng = routeBounds?.contains(currentLocation) ?: false
                if (inTargetLatLng) {
                    drawRouteInternal(currentLocation, receiverLocation, 0, null, true)
                } else {
                    requestRoute(currentLocation, targetLocation, receiverLocation)
                }
            } else {
                drawRouteInternal(currentLocation, receiverLocation, 0, null, true)
            }
        }
    }

    /**
     * A no-op when nothing was saved. The saved status is discarded only after it has been applied
     * to an existing map.
     */
    fun restoreMapStatus() {
        if (savedMapStatus != null) {
            if (baiduMap != null) {
                baiduMap!!.setMapStatus(MapStatusUpdateFactory.newMapStatus(savedMapStatus))
                savedMapStatus = null
            }
        }
    }

    fun saveMapStatus() {
        baiduMap?.let { savedMapStatus = it.mapStatus }
    }

    /**
     * Re-evaluates the receiver icon right away, so the new threshold takes effect without waiting
     * for a map move.
     */
    fun setNearThreshold(nearThreshold: Int) {
        this.nearThreshold = nearThreshold
        updateReceiverIcon()
    }

    /**
     * Stores the view in the inherited infoView, then reopens the info window on the location
     * marker, provided that marker exists.
     */
    fun showViewInfoWindow(view: View) {
        infoView = view
        baiduMap?.hideInfoWindow()
        if (locationMarker != null) {
            val latlng = locationMarker!!.position
            locationMarker!!.showInfoWindow(createInfoWindow(latlng))
        }
    }

    override val order: BaseOrder?
        get() = view?.order

    /**
     * Works only with AOI data and a positive mapLevel. The AOI width is converted to millimetres
     * as routeDistance / mapLevel * 10, then to pixels. For example, 200 / 50 * 10 = 40 mm, which
     * is about 504 px on a 320 dpi axis. near is true when that size is below nearThreshold. The
     * icon and clickability change only when near flips, which avoids resetting the icon on every
     * map move.
     */
    private fun updateReceiverIcon() {
        if(aoiInfo == null) return
        val mapLevel = mapView?.mapLevel ?: textureMapView?.mapLevel
        if(mapLevel != null && mapLevel > 0) {
            val distPxSize = (routeDistance / mapLevel * 10).toFloat()
            val largeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, distPxSize, AppContextHolder.getContext().resources.displayMetrics)
            val near = routeDistance > 0 && (largeSize < nearThreshold)
            if (nearReceiver != near) {
                nearReceiver = near
                receiverMarker?.icon = if(nearReceiver) receiverGuideIcon else receiverIcon
                receiverMarker?.isClickable = nearReceiver
            }
        }
    }

    /**
     * Reads the azimuth of the orientation sensor and negates it. rotateLocationMarker then maps
     * the negative angle back into 0..360.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event != null && event.sensor.type == Sensor.TYPE_ORIENTATION) {
            val degree = event.values[0]
            rotateLocationMarker(-degree)
        }
    }

    /**
     * Same scheme as SenderRouteLine, with its own cached texture, the same width rule and the
     * same zIndex.
     */
    inner class ReceiverRouteLine(map: BaiduMap) : RouteOverlay(map) {

        override fun getTexture(): BitmapDescriptor {
            if (receiverRouteIcon == null) {
                try {
                    val source = BitmapFactory.decodeResource(
                            AppContextHolder.getContext().resources,
                            R.drawable.icon_receiver_route_baidu
                    )
                    receiverRouteIcon = BitmapDescriptorFactory.fromBitmap(
                            Bitmap.createScaledBitmap(source, 32, 32, true))
                    source.recycle()
                } catch (error: Exception) {
                    return BitmapDescriptorFactory.fromResource(R.drawable.icon_receiver_route_baidu)
                }
            }
            return receiverRouteIcon!!
        }

        override fun getLineWidth() = 36.coerceAtMost(DisplayUtils.dp2px(AppContextHolder.getContext(), 16f).toInt())

        override fun getZIndex(): Int {
            return 3
        }
    }

    /**
     * The navigation tip shows only in crowd/full-time, hotel or smart-service work modes.
     * drawRouteMarkers hides it first, and the route methods call this to decide again.
     */
    private fun updateNaviTipVisibility() {
        if (WorkModeUtils.isCrowdOrFullTimeMode()
          || WorkModeUtils.isHotelMode()
          || WorkModeUtils.isSmartServiceMode()
          ) {
            naviTipView?.visibility = View.VISIBLE
        } else {
            naviTipView?.visibility = View.GONE
        }
    }

    /**
     * Defaults: routePlanType -1, autoZoom true, everything else zero, false or null. The map is
     * supplied only as a TextureMapView through mapView(), so presenters built here leave their
     * MapView null.
     */
    class RouteMapBuilder {
        private var mapView: MapView? = null
        private var textureView: TextureMapView? = null
        private var senderLatLngList: ArrayList<LatLng>? = null
        private var receiverLatLngList: ArrayList<LatLng>? = null
        private var targetLocation: LatLng? = null
        private var senderPosition: LatLng? = null
        private var receiverPosition: LatLng? = null
        private var runningSendPoints: List<LatLng>? = null
        private var runningReceivePoints: List<LatLng>? = null
        private var storeLocation: LatLng? = null
        private var centerPoint: LatLng? = null
        private var parkRouteShown: Boolean = false
        private var dataType: Int = 0
        private var infoIndex: Int = 0
        private var planIndex: Int = 0
        private var lastDistance: Float = 0f
        private var markerType: Int = 0
        private var naviTipView: RoutePlotNaviTipView? = null
        private var routeCodes: List<Int>? = null
        private var routePlanType: Int = -1
        private var roadAreas: ArrayList<RoadArea>? = null
        private var aoiInfo: ReceiveAddressAoiInfo? = null
        private var autoZoom: Boolean = true
        private var hiddenIndexes: List<Int>? = null

        /**
         * infoIndex becomes the presenter's infoStatus, and dataType becomes its selectedIndex.
         */
        fun build(): BdMapPresenter {
            return BdMapPresenter(
                    parkRouteShown, mapView, textureView, senderPosition, receiverPosition,
                    senderLatLngList, receiverLatLngList, runningSendPoints, runningReceivePoints,
                    infoIndex, planIndex, lastDistance, dataType, centerPoint,
                    markerType, storeLocation, roadAreas, routeCodes, naviTipView,
                    routePlanType, aoiInfo, targetLocation, autoZoom, hiddenIndexes
            )
        }

        /**
         * The style becomes the presenter's markerType.
         */
        fun setStyle(markerType: Int): RouteMapBuilder {
            this.markerType = markerType
            return this
        }

        /**
         * Becomes selectedIndex. It must be a valid index into the non-empty sender and receiver
         * lists, because drawRouteMarkers reads both lists at that index.
         */
        fun dataType(dataType: Int): RouteMapBuilder {
            this@RouteMapBuilder.dataType = dataType
            return this
        }

        /**
         * Radius for the range circles of infoStatus 4, 5, 7 and 8. 0 means the 300 default.
         */
        fun lastDistance(lastDistance: Float): RouteMapBuilder {
            this@RouteMapBuilder.lastDistance = lastDistance
            return this
        }

        /**
         * The presenter treats 1, 4 and 8 specially: 1 hides the rider and sender, 4 centres on
         * the store when the map loads, and 8 disables marker taps and info windows.
         */
        fun planIndex(planIndex: Int): RouteMapBuilder {
            this.planIndex = planIndex
            return this
        }

        fun routeCodes(routeCodes: List<Int>?): RouteMapBuilder {
            this.routeCodes = routeCodes
            return this
        }

        fun receiverPosition(receiverPosition: LatLng?): RouteMapBuilder {
            this.receiverPosition = receiverPosition
            return this
        }

        /**
         * Copies into a new ArrayList, and null becomes an empty list, so the presenter never
         * receives a null list from this setter. The same rule holds for roadAreas and
         * senderLatLngList.
         */
        fun receiverLatLngList(receiverLatLngList: List<LatLng>?): RouteMapBuilder {
            this.receiverLatLngList = receiverLatLngList?.let { arrayListOf(*it.toTypedArray()) }
                    ?: arrayListOf()
            return this
        }

        fun roadAreas(roadAreas: List<RoadArea>?): RouteMapBuilder {
            this.roadAreas = roadAreas?.let { arrayListOf(*it.toTypedArray()) } ?: arrayListOf()
            return this
        }

        /**
         * Passed with each index to isMedicineChanged and to the icon resolvers that decide which
         * list entries are drawn and how.
         */
        fun hiddenIndexes(hiddenIndexes: List<Int>?): RouteMapBuilder {
            this.hiddenIndexes = hiddenIndexes
            return this
        }

        fun naviTipView(view: RoutePlotNaviTipView): RouteMapBuilder {
            this.naviTipView = view
            return this
        }

        /**
         * Selects which routes and circles drawRouteMarkers adds, and how onMapLoaded frames the
         * map.
         */
        fun infoIndex(infoIndex: Int): RouteMapBuilder {
            this.infoIndex = infoIndex
            return this
        }

        fun runningReceivePoints(runningReceivePoints: List<LatLng>?): RouteMapBuilder {
            this@RouteMapBuilder.runningReceivePoints = runningReceivePoints
            return this
        }

        fun runningSendPoints(runningSendPoints: List<LatLng>?): RouteMapBuilder {
            this@RouteMapBuilder.runningSendPoints = runningSendPoints
            return this
        }

        fun senderPosition(senderPosition: LatLng?): RouteMapBuilder {
            this.senderPosition = senderPosition
            return this
        }

        fun senderLatLngList(senderLatLngList: List<LatLng>?): RouteMapBuilder {
            this.senderLatLngList = senderLatLngList?.let { arrayListOf(*it.toTypedArray()) }
                    ?: arrayListOf()
            return this
        }

        fun autoZoom(autoZoom: Boolean): RouteMapBuilder {
            this.autoZoom = autoZoom
            return this
        }

        fun targetLocation(targetLocation: LatLng?): RouteMapBuilder {
            this.targetLocation = targetLocation
            return this
        }

        fun aoiInfo(aoiInfo: ReceiveAddressAoiInfo?): RouteMapBuilder {
            this.aoiInfo = aoiInfo
            return this
        }

        fun routePlanType(routePlanType: Int): RouteMapBuilder {
            this.routePlanType = routePlanType
            return this
        }

        fun mapView(mapView: TextureMapView?): RouteMapBuilder {
            this.textureView = mapView
            return this
        }
    }

    /**
     * The route textures live here, so they are shared by every presenter and last as long as the
     * class is loaded.
     */
    companion object MapStyleHelper {

        private var receiverRouteIcon: BitmapDescriptor? = null

        private var senderRouteIcon: BitmapDescriptor? = null

        /**
         * Copies the style asset into the app directory only when the file is missing. An existing
         * file is reused without being rewritten. The custom style is enabled on both views only
         * when the file exists or was written successfully.
         */
        @JvmStatic
        fun applyMapStyle(mapView: MapView?, textureView: TextureMapView?) {
            val baseDir = FileUtil.getDadaKnightDir(AppContextHolder.getContext())
            val filePath = baseDir + "custom_dada_baidu.sty"
            val styleReady = if (!File(filePath).exists()) {
                FileUtil.writeTextByPath(filePath, FileUtil.readAssetText("custom_dada_baidu.sty"), true)
            } else {
                true
            }
            if (styleReady) {
                mapView?.setMapCustomStylePath(filePath)
                mapView?.setMapCustomStyleEnable(true)
                textureView?.setMapCustomStylePath(filePath)
                textureView?.setMapCustomStyleEnable(true)
            }
        }
    }
}
