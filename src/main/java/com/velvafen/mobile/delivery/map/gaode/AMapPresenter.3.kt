package com.velvafen.mobile.delivery.map.gaode

import android.content.Context
import android.hardware.SensorEventListener
import android.view.View
import app.common.permission.WorkModeUtils
import app.delivery.map.presenter.BaseMapPresenter
import app.route.convert.RouteSummary
import route.draw.RouteOverlay
import app.util3.AppContextHolder
import app.toolkit.base.util.CollectionUtils
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.FindStoreSupplierInfo
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.velvafen.mobile.delivery.view.RoutePlotNaviTipView
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

class AMapPresenter : BaseMapPresenter<AMapPresenter>(), AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, SensorEventListener {
    @JvmField var aiGuideIcon: BitmapDescriptor? = null
    @JvmField var aoiGuideIcon: BitmapDescriptor? = null
    @JvmField var cabinetIconDescriptor: BitmapDescriptor? = null
    @JvmField var currentLatLng: LatLng? = null
    @JvmField var followMarker: Marker? = null
    @JvmField var cameraPosition: CameraPosition? = null
    @JvmField var lineRoute: RouteOverlay? = null
    @JvmField var activeRenderer: RouteOverlay? = null
    @JvmField var aMap: AMap? = null
    @JvmField var buildingMarkers: ConcurrentHashMap<AoiBuilding, MarkerOptions>? = null
    @JvmField var iconMode: Int = 0
    @JvmField var boundaryPoints: List<LatLng>? = null
    @JvmField var boundsBuilder: LatLngBounds.Builder? = null
    @JvmField var routeBounds: LatLngBounds? = null
    @JvmField var receiverMarker: Marker? = null
    @JvmField var carMarker: Marker? = null
    @JvmField var courierIcon: BitmapDescriptor? = null
    @JvmField var selectedIndex: Int = -1
    @JvmField var mapMode: Int = -1
    @JvmField var mapView: MapView? = null
    @JvmField var textureMapView: TextureMapView? = null
    @JvmField var startLatLng: LatLng? = null
    @JvmField var endLatLng: LatLng? = null
    @JvmField var startPoints: ArrayList<LatLng>? = null
    @JvmField var endPoints: ArrayList<LatLng>? = null
    @JvmField var pathPoints: List<LatLng>? = null
    @JvmField var cameraTarget: LatLng? = null
    @JvmField var iconIndexes: List<Int>? = null
    @JvmField var naviTipView: RoutePlotNaviTipView? = null
    @JvmField var receiveAddressAoi: ReceiveAddressAoiInfo? = null
    @JvmField var endLocation: LatLng? = null
    @JvmField var aoiNaviData: RouteSummary? = null
    @JvmField var aoiChanged: Boolean = false
    @JvmField var aoiNaviInfo: AoiNaviMidPointAndRouteInfo? = null
    @JvmField var aoiIds: List<Int>? = null


    /**
     * The saved position is applied once and then cleared; if the map is not ready it stays saved
     * for a later call.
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
     * False when no AOI is set, since null does not equal false.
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

    fun getRecommendIcon(): BitmapDescriptor? {
        if (aoiNaviInfo?.showRecommend != true) {
            return null
        }

        // No recommend icon if any cabinet is already marked as first recommendation.
        aoiNaviInfo?.jdlCabinetList?.forEach {
            if (it.firstRecommend == true) {
                return null
            }
        }

        return BitmapDescriptorFactory.fromResource(R.drawable.icon_map_recommend)
    }
    fun setIconMode(mode: Int) {
        iconMode = mode
        refreshMarkerState()
    }
    fun buildRouteBounds(isClickLanveRoMode: Boolean = false): LatLngBounds.Builder {
        DevUtil.d("kdx-trace--->", "isClickLanveRoMode: $isClickLanveRoMode")
        val builder = LatLngBounds.Builder()
        // 优先使用 activeRenderer，否则使用 lineRoute
        val activePolylines: List<Polyline?>? = activeRenderer?.polylines ?: lineRoute?.polylines
        // In king-route mode the bounds hold only the drawn route points, with activeRenderer
        // taking precedence over lineRoute.
        if (isClickLanveRoMode && !activePolylines.isNullOrEmpty()) {
            DevUtil.d("kdx-trace--->", "isClickLanveRoMode in")
            activePolylines.forEach { polyline ->
                polyline?.let { it.points?.forEach { point -> builder.include(LatLng(point.latitude, point.longitude)) } }
            }
        } else {
            // When planIndex is 1, current position, start points and camera target are all left
            // out.
            if (planIndex != 1) {
                builder.include(currentLatLng)
                // Start points are skipped while infoStatus is 2; a non-empty startPoints list
                // wins over the single startLatLng.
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
            // End points are left out while the find-store view is expanded in grayscale
            // navigation.
            if (!hasFindStore()) {
                if (CollectionUtils.ListChecker.isNotEmpty<LatLng>(endPoints)) {
                    for (item in endPoints!!) {
                        builder.include(item)
                    }
                } else {
                    endLatLng?.let { builder.include(it) }
                }
            }
            // Four corners are added only when none of the four extremes still holds its initial
            // sentinel, so an unset range never stretches the bounds.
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
        super.setInfoView(infoWindowView)
        showInfoWindowIfNeeded()
    }
    fun clearAoiInfo() {
        receiveAddressAoi = null
    }
    fun buildBoundsAt(lat: Double, lng: Double): LatLngBounds.Builder {
        currentLatLng = LatLng(lat, lng)
        return buildRouteBounds()
    }
    fun hasFindStore(): Boolean {
        return isGrayscaleNavi() && isExpanded
    }
    fun buildBoundsAroundCurrent(): LatLngBounds.Builder {
        val builder = LatLngBounds.Builder()
        // Falls back to the phone's last known coordinates when no current position was set.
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
        return mapMode == 2 && GrayscaleUtil.isAoiNaviEnabled()
    }
    fun getAllPointsBounds(): LatLngBounds.Builder? {
        // Built once and cached; later changes to boundaryPoints are not picked up until
        // boundsBuilder is reset to null. With no points the builder stays empty.
        if (boundsBuilder == null) {
            boundsBuilder = LatLngBounds.Builder()
            boundaryPoints?.forEach { point ->
                boundsBuilder?.include(point)
            }
        }
        return boundsBuilder
    }
    fun showInfoWindowIfNeeded() {
        var shouldShow: Boolean
        // The info window is held back only when expanded, the current position lies inside
        // routeBounds, and aoiChanged is set.
        if (isExpanded) {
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
    fun buildBoundsForMode(isEnd: Boolean, isAoi: Boolean): LatLngBounds.Builder? {
        // The AOI flag takes precedence over isEnd.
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
    fun refreshMarkerState() {
        if (receiverMarker != null) {
            // The marker is clickable only while it shows a guide icon.
            val kind = getReceiverIconKind(updateNearReceiver())
            receiverMarker?.setIcon(getIconForKind(kind))
            receiverMarker?.setClickable(isGuideIcon(kind))
        }
    }
    fun getInfoMarker(): Marker? {
        return carMarker
    }
    fun updateNaviTipVisibility() {
        val isVisible = WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode()
        if (isVisible) {
            naviTipView?.updateNaviTip(isExpanded, aoiChanged, getOrder()?.id)
            naviTipView?.visibility = View.VISIBLE
        } else {
            naviTipView?.visibility = View.GONE
        }
    }
    fun getSelectedIndexes(): List<Int>? {
        return iconIndexes
    }
    fun getAoiInfo(): ReceiveAddressAoiInfo? {
        return receiveAddressAoi
    }
    fun getIconForKind(kind: ReceiverIconKind): BitmapDescriptor? {
        return when (kind) {
            AMapPresenter.ReceiverIconKind.AI_GUIDE -> {
                // The AI guide icon is refreshed before it is returned.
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

    /**
     * Prefers the map view's context, then the texture view's, then the application context.
     */
    override val context: Context
        get() = mapView?.context ?: textureMapView?.context ?: AppContextHolder.getAppContext()

    enum class ReceiverIconKind {
        AI_GUIDE,
        AOI_GUIDE,
        RECOMMEND,
        PLAIN
    }

    override fun setStoreSupplierInfo(storeSupplierInfo: FindStoreSupplierInfo?) {
        super.setStoreSupplierInfo(storeSupplierInfo)
        // The find-store marker reuses the follow marker's current bitmap.
        showFindStoreMarker(followMarker?.options?.icon?.bitmap)
    }

    fun getRecommendDoorLatLng(): DadaLatLng? {
        return getNaviInfo()?.parkDoorInfo?.recommendDoor()
    }

    fun getRecommendParkingLatLng(): DadaLatLng? {
        return getNaviInfo()?.parkDoorInfo?.recommendParkingPoint()
    }

    fun hasValidNaviTarget(): Boolean {
        // Grayscale navigation needs either an end location or parking-and-gate data; otherwise
        // both an end location and route data are required.
        return if (isGrayscaleNavi()) {
            endLocation != null || getNaviInfo()?.runParkingAndGateLogic() == true
        } else {
            endLocation != null && aoiNaviData != null
        }
    }

    /**
     * Only the first point is compared: true when any later point matches it exactly, by plain
     * double equality. A single-point list gives false.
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

    fun removeMarkerAt(latitude: Double, longitude: Double) {

        // When endPoints has entries, only its first entry is compared and endLatLng is ignored;
        // coordinates must match exactly.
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


    fun refreshAoiDisplay() {
        // A sender AOI is skipped unless mapMode is 2; with no AOI set, display continues.
        if (receiveAddressAoi?.isSenderAoi == true && mapMode != 2) {
            //发件人AOI边界不展示,mapMode为2时除外
            return
        }
        if (!isRouteDistanceEnabled()) {
            val buildingList = receiveAddressAoi?.aoiDisplayInfo?.buildingList
            if (buildingList != null) {
                // The null check means building markers are mapped once; the distance branch below
                // resets the map to null, so a later call rebuilds it.
                if (buildingMarkers == null) {
                    // Any earlier subscription is disposed first, so at most one building mapping
                    // is in flight and its result is the one stored.
                    disposeDisposable()
                    setDisposable(
                        Flowable.just(buildingList)
                            .subscribeOn(Schedulers.io())
                            .map(AoiMarkerMapper(buildingList))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                buildingMarkers = it
                                // Zoom falls back to 0 when the map or its camera is not yet
                                // available.
                                val zoom = aMap?.cameraPosition?.zoom ?: 0f
                                applyPadding(zoom)
                                applyCameraZoom(zoom)
                                setTrackingEnabled(true)
                            }, {
                                val zoom = aMap?.cameraPosition?.zoom ?: 0f
                                applyPadding(zoom)
                                setTrackingEnabled(true)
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
            setDistanceVisible(true)
        }
    }
}
