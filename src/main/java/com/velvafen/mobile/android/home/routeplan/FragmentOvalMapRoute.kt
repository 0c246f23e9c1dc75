/*
 * Draws a planned delivery route as an overlay on the map: starting at the phone's location, it
 * joins each route node in list order with an arc and puts a numbered bubble on each node.
 * setRouteNodes stores the nodes, rebuilds the overlay through drawRoutes, then fits the camera
 * through onClickLocate, with a delay while the map is still loading. The overlay works in screen
 * pixels, so every camera change re-projects all coordinates and redraws. Tapping a bubble makes
 * that node the only selected one, redraws it in the enlarged style and reports it to the
 * OnPointClickListener.
 */
package com.velvafen.mobile.android.home.routeplan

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
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.order.detail.fragment.CollapsibleMapFragment
import com.velvafen.mobile.delivery.pojo.RouteNodeInfo
import com.velvafen.mobile.android.view.RouteCanvasView
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.CollectionUtils
import com.pelbeza.commons.tools.DensityUtils
import com.pelbeza.commons.tools.HandlerUtils

class FragmentOvalMapRoute : CollapsibleMapFragment() {

    /**
     * Holds the arcs and markers in screen coordinates; it is created in setupMap, so drawRoutes
     * must not run before onActivityCreated.
     */
    private lateinit var canvasView: RouteCanvasView
    private var lastLat = 0.0
    private var lastLng = 0.0
    private var routeNodes: List<RouteNodeInfo>? = null
    /**
     * The location marker comes first, then one bubble per node in route order.
     */
    private var points: MutableList<RouteCanvasView.RouteMarker>? = null
    private var pointClickListener: OnPointClickListener? = null
    /**
     * Set by the map-loaded callback; until then camera moves are retried after a one-second
     * delay.
     */
    private var mapLoaded = false
    /**
     * Set to null in onDestroyView, so the `?.` calls stop posting after that.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())

    fun updateMapCamera() {
        if (CollectionUtils.isEmpty(routeNodes)) return

        for (info in routeNodes!!) {
            info.isSelected = false
        }

        drawRoutes()
    }

    fun setRouteNodes(nodes: List<RouteNodeInfo>?) {
        // An empty or null list centres the camera on the phone instead of drawing a route.
        if (CollectionUtils.isEmpty(nodes)) {
            startLocationUpdates()
            return
        }

        routeNodes = nodes
        drawRoutes()

        // Before the map has loaded, the fit is tried once after one second; onMapLoaded also fits
        // again.
        if (!mapLoaded) {
            handler?.postDelayed({ onClickLocate() }, 1000L)
        } else {
            onClickLocate()
        }
    }

    /**
     * Reposts itself every second until mapLoaded is true, then zooms to level 16 on the phone's
     * position.
     */
    private fun startLocationUpdates() {
        if (!mapLoaded) {
            // retry until the map has finished loading
            handler?.postDelayed({ startLocationUpdates() }, 1000L)
        } else {
            moveCameraToZoom(LatLng(PhoneInfo.lat, PhoneInfo.lng), 16f)
        }
    }

    fun setOnPointClickListener(listener: OnPointClickListener?) {
        pointClickListener = listener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupMap()
    }

    override fun onClickLocate() {
        if (CollectionUtils.isEmpty(routeNodes)) {
            // 只定位自己位置
            val myLocation = LatLng(PhoneInfo.lat, PhoneInfo.lng)
            moveCameraToZoom(myLocation, 16f)
            return
        }

        // The bounds cover the phone's position and every node, so the whole route from its start
        // fits on screen.
        val builder = LatLngBounds.Builder()
        builder.include(LatLng(PhoneInfo.lat, PhoneInfo.lng))
        for (node in routeNodes!!) {
            val latLng = LatLng(node.lat, node.lng)
            builder.include(latLng)
        }

        // 设定镜头调整充满屏幕，加上地图底部内边距
        val mapContext = activity!!
        // Left, right and top get a 40 dp margin; the bottom adds bottomPadding, or 224 dp when
        // that is 0. If dip2px gives 2 px per dp, that is 80 px on three sides and 80 + 448 = 528
        // px at the bottom.
        val dpex = DensityUtils.dip2px(mapContext, 40f)
        val filledBottom = if (bottomPadding == 0) DensityUtils.dip2px(HandlerUtils.getContext(), 224f) else bottomPadding
        val bottom = dpex + filledBottom
        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), dpex, dpex, dpex, bottom))
    }

    override fun onDestroyView() {
        // Drops pending locate and retry callbacks so they cannot reach the map after the view is
        // gone.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        super.onDestroyView()
    }

    private fun setupMap() {
        requireView().findViewById<LinearLayout>(R.id.ll_map_zoom).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_expand).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_navigate).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_anchor).visibility = View.GONE

        canvasView = RouteCanvasView(activity)
        // Index 0 puts the canvas below the other children, including the layout inflated at the
        // end of this method.
        flCollapsiblePart.addView(canvasView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // Only pan and zoom remain, and each camera change calls drawRoutes to re-project the
        // overlay.
        aMap.uiSettings.isRotateGesturesEnabled = false
        aMap.uiSettings.isTiltGesturesEnabled = false

        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {
                drawRoutes()
            }
            override fun onCameraChangeFinish(p0: CameraPosition?) {}
        })

        aMap.setOnMapLoadedListener(object : AMap.OnMapLoadedListener {
            override fun onMapLoaded() {
                mapLoaded = true
                onClickLocate()
            }
        })

        LayoutInflater.from(activity).inflate(R.layout.view_route_plan_example, flCollapsiblePart, true)
    }

    private fun drawRoutes() {
        if (CollectionUtils.isEmpty(routeNodes)) {
            canvasView.setPoints(mutableListOf(createLocationMarker()))
            return
        }

        val routes = ArrayList<RouteCanvasView.ArcRoute>()
        // Each pass restarts from the phone's position, so nodes A and B give segments phone→A and
        // A→B and three markers: location, A and B.
        lastLat = PhoneInfo.lat
        lastLng = PhoneInfo.lng
        points = mutableListOf(createLocationMarker())

        for (node in routeNodes!!) {
            val start = LatLng(lastLat, lastLng)
            val end = LatLng(node.lat, node.lng)

            val startP = toScreenPoint(start)
            val endP = toScreenPoint(end)

            val route = RouteCanvasView.ArcRoute(startP, endP)
            // Type 1 gets one arc colour and every other type another, the same split styleBubble
            // makes.
            route.color = if (node.type == 1) 0xFF2082F5.toInt() else 0xFFFF7043.toInt()
            routes.add(route)

            lastLat = node.lat
            lastLng = node.lng

            // The clone gives the marker its own array, separate from the one held by the arc.
            points!!.add(createBubbleMarker(endP.clone(), node))
        }

        canvasView.setArcRoutes(routes)
        canvasView.setPoints(points)
    }

    private fun createLocationMarker(): RouteCanvasView.RouteMarker {
        val imageView = ImageView(activity)
        imageView.setImageResource(R.drawable.icon_dada)
        val point = toScreenPoint(LatLng(PhoneInfo.lat, PhoneInfo.lng))
        return RouteCanvasView.RouteMarker(point, imageView, true)
    }

    private fun createBubbleMarker(point: IntArray, node: RouteNodeInfo): RouteCanvasView.RouteMarker {
        val layoutInflater = LayoutInflater.from(activity)
        // canvasView is passed only for layout params, since attach is false; the node is kept as
        // the tag for the click handler.
        val mapBubbleTextview = layoutInflater.inflate(R.layout.view_map_bubble, canvasView, false) as TextView
        mapBubbleTextview.text = node.orderIndex.toString()
        mapBubbleTextview.tag = node

        mapBubbleTextview.setOnClickListener {
            // Comparing by identity leaves only the tapped node selected; drawRoutes then rebuilds
            // every bubble, so the new selection is drawn before the listener is called.
            if (routeNodes != null) {
                for (tempNode in routeNodes!!) {
                    tempNode.isSelected = tempNode === mapBubbleTextview.tag
                }
                drawRoutes()
                pointClickListener?.onPointClick(mapBubbleTextview, mapBubbleTextview.tag as RouteNodeInfo)
            }
        }

        styleBubble(node.type, node.isSelected, mapBubbleTextview)
        return RouteCanvasView.RouteMarker(point, mapBubbleTextview)
    }

    /**
     * A selected bubble gets the large drawable, 24 sp text and 8 dp bottom padding; an unselected
     * one gets the normal drawable, 16 sp and 6 dp. Type 1 uses the _blue drawables and any other
     * type the _orange ones.
     */
    private fun styleBubble(pointType: Int, isSelected: Boolean, mapBubbleTextview: TextView) {
        if (isSelected) {
            if (pointType == 1) {
                mapBubbleTextview.setBackgroundResource(R.drawable.ic_mark_map_blue_large)
            } else {
                mapBubbleTextview.setBackgroundResource(R.drawable.ic_mark_map_orange_large)
            }
            mapBubbleTextview.setPadding(0, 0, 0, DensityUtils.dip2px(activity!!, 8f))
            mapBubbleTextview.textSize = 24f
        } else {
            if (pointType == 1) {
                mapBubbleTextview.setBackgroundResource(R.drawable.ic_mark_map_blue)
            } else {
                mapBubbleTextview.setBackgroundResource(R.drawable.ic_mark_map_orange)
            }
            mapBubbleTextview.textSize = 16f
            mapBubbleTextview.setPadding(0, 0, 0, DensityUtils.dip2px(activity!!, 6f))
        }
    }

    /**
     * Returns [x, y] in map-view pixels; if the projection returns null the result stays [0, 0].
     */
    private fun toScreenPoint(latLng: LatLng): IntArray {
        val point = aMap.projection.toScreenLocation(latLng)
        val array = IntArray(2)
        if (point != null) {
            array[0] = point.x
            array[1] = point.y
        }
        return array
    }

    override fun onClickExpand() {}

    /**
     * Called with the tapped bubble and its node after the selection has changed and the overlay
     * has been redrawn.
     */
    interface OnPointClickListener {
        fun onPointClick(view: View, node: RouteNodeInfo)
    }
}
