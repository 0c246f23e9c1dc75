package com.velvafen.mobile.delivery.map.gaode

import android.hardware.SensorEventListener
import android.view.View
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.ListChecker
import app.common.permission.WorkModeUtils
import route.draw.RouteOverlay
import app.route.convert.RouteSummary
import app.delivery.map.presenter.BaseMapPresenter
import app.map.geo.MapNavigator
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.view.RoutePlotNaviTipView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Draws the current position, origin and receiver markers, the route and the range circles on an
 * AMap, choosing what to draw from planIndex, infoStatus and dataType.
 */
class AMapPresenter : BaseMapPresenter<AMapPresenter>(), AMap.OnMapLoadedListener, AMap.InfoWindowAdapter,
        AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, SensorEventListener {

    /**
     * The icon kind for a lone receiver marker; it picks the icon through getIconForKind and
     * decides through isGuideIcon whether the marker takes clicks.
     */
    enum class ReceiverIconKind {
        AI_GUIDE,
        AOI_GUIDE,
        RECOMMEND,
        PLAIN
    }

    var carMarker: Marker? = null
    var followMarker: Marker? = null
    var senderMarkers2: ArrayList<Marker>? = null
    var receiverMarker: Marker? = null
    var markerList: ArrayList<Marker>? = null
    var startLatLng: LatLng? = null
    var endLatLng: LatLng? = null
    var startPoints: ArrayList<LatLng>? = null
    var endPoints: ArrayList<LatLng>? = null
    val highlightReceiver: Boolean = false

    var currentLatLng: LatLng? = null
    var aMap: AMap? = null
    var aiGuide: Boolean = false

    /**
     * Nullable, so only an exact true counts as following; null behaves like false when the circle
     * radius is chosen.
     */
    var autoFollow: Boolean? = true


    var cameraTarget: LatLng? = null

    var routePoints: List<LatLng>? = null
    var freightMarker: Marker? = null

    var naviTipView: RoutePlotNaviTipView? = null
    var naviLatLng: LatLng? = null
    var endLocation: LatLng? = null
    var aoiNaviData: RouteSummary? = null
    var iconIndexes: List<Int>? = null
    var lastLatLng: LatLng? = null

    inner class LanveRoPointLayer(map: AMap?) : RouteOverlay(map) {
        override fun isUseTexture(): Boolean = true

        /**
         * The line width is 16dp but never more than 36px, e.g. 48px on a 3x screen becomes 36px,
         * while 32px on a 2x screen stays 32px.
         */
        override fun getWidth(): Float =
            36f.coerceAtMost(DisplayUtils.dp2px(AppContextHolder.getContext(), 16f))

        override fun getCustomTexture(): BitmapDescriptor =
            BitmapDescriptorFactory.fromResource(R.drawable.ic_king_route_point)

        override fun getLineJoinType(): PolylineOptions.LineJoinType =
            PolylineOptions.LineJoinType.LineJoinRound

        /**
         * Drawn at z 3 so the route line stays under every marker, which all use z 7.
         */
        override fun getZIndex(): Float = 3f
    }

    override fun refreshMarkers() {
        // With planIndex 1 the current position and origins are skipped, and only receivers are
        // drawn.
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
            // Centres the icon on the coordinate instead of the default bottom-centre anchor.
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
                    if (isStyleEnabled) {
                        // Skipped points add no marker, so positions in markerList need not match
                        // indices in startPoints.
                        if (isMedicineChanged(iconIndexes, i, dataType)) continue
                        val newIcon = if (highlightReceiver && isExpanded) {
                            R.drawable.ic_sender_702a04_new
                        } else R.drawable.icon_sender_new
                        val iconRes = resolveSenderNewIcon(iconIndexes, i, newIcon)
                        // Only indices 0 to 4 get the per-index icon scaled to 66 x 46; from the
                        // sixth point on, every origin shares the plain view icon.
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
                                    .icon(BitmapDescriptorFactory.fromView(MapNavigator.createMarkerView(newIcon, true)))
                                    .zIndex(7f)
                            )
                        }
                        pointMarker?.isClickable = false
                        // All markers share z 7, so the point selected by dataType is raised to
                        // draw above its neighbours.
                        if (i == dataType) {
                            pointMarker?.setToTop()
                        }
                        pointMarker?.let { markerList!!.add(it) }
                    } else {
                        if (isMedicineChanged(iconIndexes, i, dataType)) continue
                        val base = if (highlightReceiver && isExpanded) {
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
                // Only a true single origin calls showFindStoreMarker; several origins at one spot
                // do not.
                if (startPoints != null && startPoints!!.size == 1) {
                    iconRes = if (highlightReceiver && isExpanded) {
                        if (isStyleEnabled) R.drawable.ic_sender_702a04_new else R.drawable.ic_sender_702a04
                    } else {
                        if (isStyleEnabled) R.drawable.icon_sender_new else R.drawable.icon_sender
                    }
                    descriptor = BitmapDescriptorFactory.fromView(
                        MapNavigator.createMarkerView(iconRes, isStyleEnabled)
                    )
                    showFindStoreMarker(descriptor.bitmap)
                } else if (isStyleEnabled) {
                    iconRes = if (highlightReceiver && isExpanded) {
                        R.drawable.ic_sender_702a04_new
                    } else R.drawable.icon_sender_new
                    descriptor = BitmapDescriptorFactory.fromView(MapNavigator.createMarkerView(iconRes, true))
                } else {
                    iconRes = if (highlightReceiver && isExpanded) {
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
                // Unlike the markers for each point, the single origin marker takes clicks.
                followMarker?.isClickable = true
            } else if (startLatLng != null) {
                // Origin known only by coordinate.
                val iconRes = if (highlightReceiver && isExpanded) {
                    if (isStyleEnabled) R.drawable.ic_sender_702a04_new else R.drawable.ic_sender_702a04
                } else {
                    if (isStyleEnabled) R.drawable.icon_sender_new else R.drawable.icon_sender
                }
                val descriptor: BitmapDescriptor = BitmapDescriptorFactory.fromView(
                    MapNavigator.createMarkerView(iconRes, isStyleEnabled)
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
                // Only guide icons react to clicks; a plain receiver marker ignores them.
                receiverMarker?.isClickable = isGuideIcon(kind)
            }
        } else if (ListChecker.isNotEmpty(endPoints)) {
            senderMarkers2 = ArrayList()
            for (i in endPoints!!.indices) {
                if (isStyleEnabled) {
                    if (isMedicineChanged(iconIndexes, i, dataType)) continue
                    val newIcon = if (highlightReceiver && isExpanded) {
                        R.drawable.ic_receiver_702a04_new
                    } else R.drawable.icon_receiver_new
                    val receiverIcon: Marker?
                    if (planIndex == 1) {
                        // In plan 1 the receiver at dataType keeps the normal icon and every other
                        // one is drawn as not selected, with no per-index icon.
                        val iconRes = if (i == dataType) newIcon else R.drawable.icon_receiver_not_selected_new
                        receiverIcon = aMap?.addMarker(
                            MarkerOptions()
                                .position(endPoints!![i])
                                .icon(BitmapDescriptorFactory.fromView(MapNavigator.createMarkerView(iconRes, true)))
                                .zIndex(7f)
                        )
                    } else {
                        val iconRes = resolveReceiverNewIcon(iconIndexes, i, newIcon)
                        // Same rule as the origins: indices 0 to 4 get the scaled per-index icon,
                        // later ones the plain view icon.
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
                                    .icon(BitmapDescriptorFactory.fromView(MapNavigator.createMarkerView(newIcon, true)))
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
                    val base = if (highlightReceiver && isExpanded) {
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

        // State 3 keeps the markers but draws no route and no circle.
        if (infoStatus == 3)
            return
        // --- Route drawing & map circles based on current state ----------------
        val routeStart = if (ListChecker.isNotEmpty(startPoints)) startPoints!![dataType] else startLatLng
        val routeEnd = if (ListChecker.isNotEmpty(endPoints)) endPoints!![dataType] else endLatLng

        // The tip view is hidden on every refresh that gets this far, whatever the state.
        if (naviTipView != null) naviTipView!!.visibility = View.GONE

        when (infoStatus) {
            1 -> {
                if (!hasFindStore()) {
                    // Without a found store, the route is drawn at once from the origin to the
                    // receiver.
                    redrawRoute(routeStart, routeEnd, 0)
                }
                val start = routeStart
                // About 500 ms later, on the main thread, a second route is drawn from the current
                // location to the origin.
                Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(aLong: Any) {
                        // Checked when the timer fires, not when it is scheduled; this reduces to
                        // no found store or a locked route.
                        if (!hasFindStore() || (hasFindStore() && isRouteLocked)) {
                            redrawRoute(getCurrentLatLng(), start, 1)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
            }
            2 -> setNavigationState(naviLatLng, isAiGuideMode(), aoiNaviData, endLocation)

            4 -> {
                redrawRoute(currentLatLng, startLatLng, 1)
                // The radius is in metres, and a last distance of zero falls back to 300 m.
                aMap?.addCircle(
                    CircleOptions().center(startLatLng)
                        .fillColor(getContext().resources.getColor(R.color.blue_441c89ea))
                        .radius(getLastDistance().let { if (it != 0f) it.toDouble() else 300.0 })
                        .strokeColor(getContext().resources.getColor(R.color.blue_1c89ea))
                        .strokeWidth(1f)
                )
            }
            5 -> {
                redrawRoute(currentLatLng, endLatLng, 0)
                aMap?.addCircle(
                    CircleOptions().center(endLatLng)
                        .fillColor(getContext().resources.getColor(R.color.blue_441c89ea))
                        .radius(getLastDistance().let { if (it != 0f) it.toDouble() else 300.0 })
                        .strokeColor(getContext().resources.getColor(R.color.blue_1c89ea))
                        .strokeWidth(1f)
                )
            }
            // A circleR of zero draws no circle; while following, circleR is scaled by 1000, e.g.
            // 2 becomes 2000 m, and otherwise it is used as is.
            6 -> if (circleR != 0) aMap?.addCircle(
                CircleOptions().center(cameraTarget)
                    .fillColor(getContext().resources.getColor(R.color.blue_441c89ea))
                    .radius(if (autoFollow == true) (circleR * 1000).toDouble() else circleR.toDouble())
                    .strokeColor(getContext().resources.getColor(R.color.blue_1c89ea))
                    .strokeWidth(1f)
            )
            // Same circle as state 5 around the receiver, but with no route.
            7 -> aMap?.addCircle(
                CircleOptions().center(endLatLng)
                    .fillColor(getContext().resources.getColor(R.color.blue_441c89ea))
                    .radius(getLastDistance().let { if (it != 0f) it.toDouble() else 300.0 })
                    .strokeColor(getContext().resources.getColor(R.color.blue_1c89ea))
                    .strokeWidth(1f)
            )
            // Same circle as state 4 around the origin, but with no route.
            8 -> aMap?.addCircle(
                CircleOptions().center(startLatLng)
                    .fillColor(getContext().resources.getColor(R.color.blue_441c89ea))
                    .radius(getLastDistance().let { if (it != 0f) it.toDouble() else 300.0 })
                    .strokeColor(getContext().resources.getColor(R.color.blue_1c89ea))
                    .strokeWidth(1f)
            )
        }
    }

}
