package com.velvafen.mobile.delivery.map.gaode

import android.graphics.Color
import android.hardware.SensorEventListener
import app.delivery.map.presenter.BaseMapPresenter
import app.map.geo.MapNavigator
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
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
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo
import java.util.concurrent.ConcurrentHashMap

class AMapPresenter : BaseMapPresenter<AMapPresenter>(), AMap.OnMapLoadedListener,
    AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, SensorEventListener {

    private var aMap: AMap? = null

    private var mapModel = -1
    private var mapZoom = 0f

    // 楼标记显示的缩放阈值
    private val buildingMarkerMinZoom: Float

    // 大门标记显示的缩放阈值
    private val gateMarkerMinZoom: Float

    private val highlightReceiver: Boolean

    private var endLatLng: LatLng? = null
    private var endPoints: ArrayList<LatLng>? = null
    private var routePoints: List<LatLng>? = null

    private var areaPolygon: Polygon? = null
    private var dottedLine: Polyline? = null
    private var buildingMarker: Marker? = null
    private var gateMarkers: MutableList<Marker>? = null

    private var buildingMarkerMap: HashMap<AoiBuilding, Marker>? = null
    private var buildingMarkers: ConcurrentHashMap<AoiBuilding, MarkerOptions>? = null
    private var buildingOptions: ConcurrentHashMap<AoiBuilding, MarkerOptions>? = null

    private var totalDistance = 0f
    private var boundsPaddingY = 0f

    private var receiveAddressAoi: ReceiveAddressAoiInfo? = null
    private var aoiNaviInfo: AoiNaviMidPointAndRouteInfo? = null

    private var boundaryPoints: MutableList<LatLng>? = null
    private var routeBounds: LatLngBounds? = null

    /**
     * 地图icon类型
     */
    enum class ReceiverIconKind {
        AI_GUIDE,
        AOI_GUIDE,
        RECOMMEND,
        PLAIN
    }

    override fun setDistance(dis: Float) {
        super.setDistance(dis)
        // The info window check runs after the base class has taken the new distance.
        showInfoWindowIfNeeded()
    }

    /**
     * The destination is the first of endPoints when that list is non-empty, otherwise endLatLng.
     * It must equal a cabinet's coordinates exactly, since doubles are compared with ==. A null or
     * empty cabinet list gives false.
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

    fun drawAoiBoundary() {
        // The jdl boundary, when present, takes precedence over the receive-address AOI boundary.
        if (!aoiNaviInfo?.jdlAoiBoundry.isNullOrEmpty()) {
            drawAoiBoundary2()
        } else {
            // 没有 jdl 边界时，使用收货地址 aoi 的边界
            val boundaryList = receiveAddressAoi?.aoiDisplayInfo?.boundaryList
            if (boundaryList != null) {
                // A sender AOI boundary is drawn only when mapModel is 2.
                if (receiveAddressAoi?.isSenderAoi == true) {
                    if (mapModel != 2) {
                        return
                    }
                }
                if (boundaryList.isNotEmpty()) {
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
                    // isInAoiBounds reads these bounds. Until they are built it returns false for
                    // any point.
                    routeBounds = getAllPointsBounds()?.build()
                    // 取排序后首尾两点的距离
                    val sortedPoints = boundaryPoints?.sortedWith(LongitudeComparator())
                    val start = sortedPoints?.first()
                    val end = sortedPoints?.last()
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
     * Building markers move between three maps: buildingMarkers holds every candidate,
     * buildingOptions the candidates not on the map, and buildingMarkerMap the markers on the map.
     * A building is never in both buildingOptions and buildingMarkerMap.
     */
    fun updateBuildingMarkers(zoom: Float) {
        if (isRouteDistanceEnabled()) {
            return
        }
        // 缩放等级不大于阈值时，清除所有 楼标记 和 楼标记配置
        if (zoom <= buildingMarkerMinZoom) {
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
                // An entry must pass the check against every shown marker. With no shown markers,
                // or a null map, it passes.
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
                // The receiver's own matched building never gets a building marker, whatever the
                // overlap result.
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
                // A shown marker is pulled back when the check flags it against any other live
                // shown marker. Comparing it with itself, or when it is already removed, never
                // counts.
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
                    // Removing through the iterator keeps the HashMap iteration valid. The marker
                    // has already been taken off the map on the line above.
                    iterator.remove()
                }
            }
        }
    }

    fun isGuideIcon(kind: ReceiverIconKind): Boolean {
        return kind == ReceiverIconKind.AI_GUIDE || kind == ReceiverIconKind.AOI_GUIDE
    }

    fun drawGateMarkers(zoom: Float) {
        // A non-empty jdl gate list takes precedence. The receive-address gates below are then not
        // drawn.
        if (aoiNaviInfo?.jdlGateList?.isNotEmpty() == true) {
            addGateMarkers(zoom)
            return
        }
        // 有停车点大门信息且处于展开状态时，不展示地图上大门图标
        val naviInfo = getNaviInfo()
        // This returns without clearing, so gate markers already on the map stay.
        if (naviInfo?.parkDoorInfo?.doorList?.isNotEmpty() == true
            && isExpanded
        ) return

        if (receiveAddressAoi == null) {
            clearMarkers2()
            return
        }
        if (zoom <= gateMarkerMinZoom) {
            clearMarkers2()
            return
        }
        // Gates are drawn once. Later calls above the threshold keep the existing markers, so a
        // change in highlight shows only after they are cleared.
        if (gateMarkers?.isNotEmpty() == true) return
        receiveAddressAoi?.aoiDisplayInfo?.gateList?.forEach {
            // A gate is highlighted only when the view is expanded, highlightReceiver is set, and
            // the gate has a non-empty tip.
            val gateMarkerHighlight = isExpanded && highlightReceiver && it.gateTip.isNullOrEmpty().not()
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
                            MapNavigator.createAoiGateView(
                                gateName = it.gateName,
                                crossStatusDesc = it.crossStatusDesc,
                                drawableResId = if (gateMarkerHighlight) {
                                    R.drawable.ic_aoi_gate_702a04
                                } else {
                                    R.drawable.ic_aoi_gate
                                },
                                textColorResId = R.color.blue_008cff,
                                textSize = 6F,
                                bgColorStr = "#ffffff",
                                gateTip = it.gateTip,
                                highlight = gateMarkerHighlight
                            )
                        )
                    )
                    .zIndex(6F)
            )
            // Gate markers are made non-clickable, so tapping them does not go through the marker
            // click listener.
            marker?.isClickable = false
            if (marker != null) {
                if (gateMarkers == null) {
                    gateMarkers = mutableListOf()
                }
                gateMarkers?.add(marker)
            }
        }
    }
}
