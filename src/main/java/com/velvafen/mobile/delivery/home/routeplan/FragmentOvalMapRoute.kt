/*
 * Draws a delivery route on an overlay canvas above an AMap: the device location, then each route
 * node in list order, joined by arcs and marked with tappable numbered bubbles. The overlay works
 * in screen pixels, so every camera change re-projects all points through drawRoute. updateSpots
 * is the entry point: it stores the nodes, redraws, and fits the camera around the device and all
 * nodes, waiting a second if the map has not loaded. Tapping a bubble makes that node the only
 * selected one, redraws it enlarged and notifies the listener. Pending delayed calls are dropped
 * when the view is destroyed.
 */
package com.velvafen.mobile.delivery.home.routeplan

import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.map.gaode.CollapsibleAMapFragment
import com.velvafen.mobile.delivery.pojo.RouteNodeInfo
import com.velvafen.mobile.delivery.view.MapCanvasView
import com.pelbeza.commons.pojo.PhoneInfo
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import com.pelbeza.commons.tools.ListUtil as ListChecker
import app.core.click.ClickDebounceUtils

class FragmentOvalMapRoute : CollapsibleAMapFragment() {

    /**
     * Created and added in initView; drawRoute does nothing while this is null.
     */
    private var mapCanvas: MapCanvasView? = null
    /**
     * Coordinates of the previous stop while drawRoute chains arcs; reset to the device location
     * at the start of each pass.
     */
    private var lastLat = 0.0
    private var lastLng = 0.0
    private var spots: List<RouteNodeInfo>? = null
    private var points: MutableList<MapCanvasView.PointMarker>? = null
    private var pointClickListener: OnPointClickListener? = null

    /**
     * Set once the map reports loaded; before that, camera moves from updateSpots and showSpots
     * are delayed by one second.
     */
    private var mapLoaded = false

    private var handler: Handler? = Handler(Looper.getMainLooper())

    interface OnPointClickListener {
        fun onPointClick(view: View, item: RouteNodeInfo)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        requireView().findViewById<LinearLayout>(R.id.ll_map_zoom).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_expand).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_navigate).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_anchor).visibility = View.GONE
        mapCanvas = MapCanvasView(activity)
        // Index 0 keeps the canvas beneath the example view inflated later into the same
        // container.
        clCollapsiblePart.addView(mapCanvas, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        aMap.uiSettings.isRotateGesturesEnabled = false
        aMap.uiSettings.isTiltGesturesEnabled = false

        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(p0: CameraPosition?) {

            }

            // Screen positions go stale on any camera movement, so the overlay is rebuilt during
            // the change, not only when it finishes.
            override fun onCameraChange(p0: CameraPosition?) {
                drawRoute()
            }
        })

        // Fits the camera once the map is ready, covering spots set before loading finished.
        aMap.setOnMapLoadedListener {
            mapLoaded = true
            onClickLocate()
        }

        LayoutInflater.from(activity).inflate(R.layout.view_route_plan_example, clCollapsiblePart, true)
    }

    fun setOnPointClickListener(listener: OnPointClickListener?) {
        pointClickListener = listener
    }

    /**
     * With no spots, centers on the device at zoom 16; otherwise fits a bounds box that holds the
     * device and every node.
     */
    override fun onClickLocate() {
        if (ListChecker.isEmpty(spots)) {
            moveCameraToZoom(LatLng(PhoneInfo.lat, PhoneInfo.lng), 16f)
        } else {
            val bounds = LatLngBounds.Builder()
            bounds.include(LatLng(PhoneInfo.lat, PhoneInfo.lng))
            spots!!.forEach { bounds.include(LatLng(it.lat, it.lng)) }
            val padding = DisplayUtils.converter.toPx(AppContextHolder.provider.context(), 40f)
            // Falls back to toPx(224) when the inherited bottomPadding is 0. For example, the
            // bottom inset becomes toPx(224) + toPx(40), while the other three sides get toPx(40).
            var bottom = bottomPadding
            if (bottom == 0) {
                bottom = DisplayUtils.converter.toPx(AppContextHolder.provider.context(), 224f)
            }
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds.build(), padding, padding, padding, bottom + padding))
        }
    }

    override fun onClickExpand() {}

    fun updateSpots(spots: List<RouteNodeInfo>?) {
        // Null or empty input goes to showSpots, which draws only the device marker.
        if (ListChecker.isEmpty(spots)) {
            showSpots(spots)
            return
        }
        this.spots = spots
        drawRoute()
        // Before load, the camera fit runs once after one second and is not rescheduled.
        if (!mapLoaded) {
            handler?.postDelayed({
                onClickLocate()
            }, 1000)
        } else {
            onClickLocate()
        }
    }

    private fun showSpots(spots: List<RouteNodeInfo>?) {
        this.spots = spots
        mapCanvas?.setPoints(mutableListOf(createLocationMarker()))
        points = mutableListOf(createLocationMarker())
        val routes = mutableListOf<MapCanvasView.ArcRoute>()
        mapCanvas?.setArcRoutes(routes)
        mapCanvas?.setPoints(this.points)
        if (!mapLoaded) {
            // Retries every second while no spots are set, until the map reports loaded, then
            // centers on the device.
            handler?.postDelayed({
                if (ListChecker.isEmpty(this.spots)) showSpots(this.spots)
            }, 1000)
        } else {
            moveCameraToZoom(LatLng(PhoneInfo.lat, PhoneInfo.lng), 16f)
        }
    }

    /**
     * Unselects every node and redraws, so all bubbles return to normal size; does nothing when
     * there are no spots.
     */
    fun clearSelection() {
        if (ListChecker.isEmpty(spots))
            return
        spots?.let {
            for (item in it)
                item.isSelected = false
        }
        drawRoute()
    }

    private fun createLocationMarker(): MapCanvasView.PointMarker {
        val image = ImageView(activity)
        image.setImageResource(R.drawable.icon_current_locate)
        val screenPoint = toScreenPoint(LatLng(PhoneInfo.lat, PhoneInfo.lng))
        return MapCanvasView.PointMarker(screenPoint, image, true)
    }

    /**
     * Rebuilds the whole overlay. With spots A then B it produces arcs device→A and A→B, and
     * markers [device, A, B].
     */
    private fun drawRoute() {
        if (mapCanvas == null)
            return
        if (ListChecker.isEmpty(spots)) {
            val points = mutableListOf<MapCanvasView.PointMarker>()
            points.add(createLocationMarker())
            mapCanvas?.setPoints(points)
            return
        }
        val routes = mutableListOf<MapCanvasView.ArcRoute>()
        lastLat = PhoneInfo.lat
        lastLng = PhoneInfo.lng
        points = mutableListOf<MapCanvasView.PointMarker>()
        points?.add(createLocationMarker())
        spots?.forEach {
            // Each arc starts at the previous stop, which is why lastLat and lastLng advance only
            // after the arc is built.
            val start = toScreenPoint(LatLng(lastLat, lastLng))
            val end = toScreenPoint(LatLng(it.lat, it.lng))
            val route = MapCanvasView.ArcRoute(start, end)
            // Arc color follows the destination node's type: type 1 gets one color and any other
            // type gets the other.
            if (it.type == 1)
                route.color = 0xff003159.toInt()
            else
                route.color = 0xff11ab49.toInt()
            routes.add(route)
            lastLat = it.lat
            lastLng = it.lng
            // Cloned so the marker holds its own copy of the end coordinates, separate from the
            // array held by the arc.
            val marker = createMarkerView(end.clone(), it)
            points?.add(marker)
        }
        mapCanvas?.setArcRoutes(routes)
        mapCanvas?.setPoints(points)
    }

    /**
     * The bubble carries its node as its tag. Size and background are fixed when the bubble is
     * created, so a change of selection needs a full redraw.
     */
    private fun createMarkerView(location: IntArray, data: RouteNodeInfo): MapCanvasView.PointMarker {
        val view = LayoutInflater.from(activity).inflate(R.layout.view_map_bubble, mapCanvas, false) as TextView
        view.text = data.orderIndex.toString()
        view.tag = data
        view.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it))
                return@setOnClickListener
            if (spots != null) {
                spots!!.forEach { item ->
                    item.isSelected = item === view.tag
                }
                drawRoute()
                pointClickListener?.onPointClick(view, view.tag as RouteNodeInfo)
            }
        }
        styleMarker(data.type, data.isSelected, view)
        return MapCanvasView.PointMarker(location, view)
    }

    /**
     * Selected bubbles get the large background, 24sp text and toPx(8) bottom padding; the others
     * get the normal background, 16sp text and toPx(6).
     */
    private fun styleMarker(type: Int, isChecked: Boolean, target: TextView) {
        val converter = DisplayUtils.converter
        val activity = activity!!
        if (isChecked) {
            if (type == 1) {
                target.setBackgroundResource(R.drawable.ic_mark_map_black_large)
            } else {
                target.setBackgroundResource(R.drawable.ic_mark_map_red_large)
            }
            target.setPadding(0, 0, 0, converter.toPx(activity, 8f))
            target.setTextSize(24f)
        } else {
            if (type == 1) {
                target.setBackgroundResource(R.drawable.ic_mark_map_black)
            } else {
                target.setBackgroundResource(R.drawable.ic_mark_map_red)
            }
            target.setTextSize(16f)
            target.setPadding(0, 0, 0, converter.toPx(activity, 6f))
        }
    }

    /**
     * Uses the map's current projection; a null result leaves the point at (0, 0).
     */
    private fun toScreenPoint(latLng: LatLng): IntArray {
        val screenPoint: Point? = aMap.projection.toScreenLocation(latLng)
        val intArray = IntArray(2)
        if (screenPoint != null) {
            intArray[0] = screenPoint.x
            intArray[1] = screenPoint.y
        }
        return intArray
    }

    override fun onDestroyView() {
        // Removes pending delayed fits and retries so none runs after the view is gone; setting
        // the handler to null prevents new posts.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        super.onDestroyView()
    }
}
