/*
 * Shows a planned delivery route on an AMap map, with the courier's phone position as the start
 * and the route nodes drawn as numbered bubbles joined by arcs on a canvas overlay. Nodes arrive
 * through setRouteNodes, which stores them, draws the overlay and fits the camera around them, or
 * retries after a second while the map is still loading. The overlay works in screen pixels, so
 * every camera change rebuilds all arcs and bubbles from the stored nodes through the map
 * projection. Node selection is kept in each node's isSelected flag, which focusNode and
 * clearSelection change and redrawRoute reads for bubble styling. Taps on bubbles and on the
 * locate and refresh buttons are passed to the host through OnPointClickListener.
 */
package com.velvafen.mobile.delivery.home.routeplannew

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory.newLatLng
import com.amap.api.maps.CameraUpdateFactory.newLatLngBoundsRect
import com.amap.api.maps.CameraUpdateFactory.newLatLngZoom
import com.amap.api.maps.CameraUpdateFactory.scrollBy
import com.amap.api.maps.CameraUpdateFactory.zoomIn
import com.amap.api.maps.CameraUpdateFactory.zoomOut
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.routeplan.RoutePlanNodeList
import com.velvafen.mobile.delivery.view.MapCanvasView
import com.pelbeza.commons.pojo.PhoneInfo
import aoi.feedback.map.AMapBaseFragment
import app.config.ConfigKeys
import app.delivery.map.presenter.BaseMapPresenter
import app.plugin2.PluginStatus
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.core.click.ClickDebounceUtils
import k.y.a.f.capture.subscribeThrottledClick

class NewOvalMapRouteFragment : AMapBaseFragment() {
    
    /**
     * Main-thread handler for the one-second retries; onDestroy clears and nulls it, so any retry
     * posted after that becomes a no-op through the safe call.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())
    private var aMap: AMap? = null
    private var mapCanvasView: MapCanvasView? = null

    /**
     * Ordered route stops; null entries and stops missing lat or lng are skipped both when drawing
     * and when fitting the camera.
     */
    private var routeNodes: List<RoutePlanNodeList.RoutePlanNode?>? = null
    /**
     * Rebuilt on each redraw: the user marker first, then one bubble for each stop that has
     * coordinates.
     */
    private var canvasPoints: MutableList<MapCanvasView.PointMarker>? = null
    /**
     * Only set through setSelectedNode; setCollapseHeight uses it to re-centre the map when the
     * sheet height changes.
     */
    private var selectedNode: RoutePlanNodeList.RoutePlanNode? = null
    private var pointClickListener: OnPointClickListener? = null
    /**
     * Becomes true in the map-loaded listener; until then, camera fitting is delayed by 1000 ms.
     */
    private var mapLoaded = false
    /**
     * Start of the next arc while redrawRoute walks the stops; reset to the phone position on each
     * redraw.
     */
    private var lastLat: Double = 0.0
    private var lastLng: Double = 0.0
    /**
     * Starts as the activity's peekHeight; half of it is the vertical camera shift applied after
     * centring on a point.
     */
    private var collapseHeight: Int = 0

    override fun getMapView(): TextureMapView? {
        return view?.findViewById(R.id.route_plan_tencent_map)
    }

    override fun createLayoutId(): Int = R.layout.fragment_oval_map_route_new

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if this fragment is hosted by any other activity.
        val activity = activity as NewRoutePlanActivity
        collapseHeight = activity.peekHeight

        aMap = getMapView()?.getMap()

        if (ConfigKeys.isMapStyleOptimizeEnabled() && !PluginStatus.isEnabled()) {
            BaseMapPresenter.applyMapStyle(aMap)
        }

        // 地图不可用时关闭页面
        if (aMap == null) {
            getActivity()?.finish()
            return
        }

        aMap?.uiSettings?.apply {
            isCompassEnabled = false
            isRotateGesturesEnabled = false
            isScaleControlsEnabled = false
            isZoomControlsEnabled = false
        }

        // Pans to the phone position at the current zoom; the route is fitted later by
        // onRefreshData.
        aMap?.animateCamera(newLatLng(LatLng(PhoneInfo.lat, PhoneInfo.lng)))
        mapCanvasView = MapCanvasView(getActivity())
        val parentLayout = requireView().findViewById<ConstraintLayout>(R.id.cl_collapse)
        // Inserted at child index 0, so it is drawn beneath the buttons already inside
        // cl_collapse.
        parentLayout.addView(mapCanvasView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))


        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener{
            override fun onCameraChange(p0: CameraPosition?) {
                // Arc and bubble positions are pixel coordinates from the current projection, so
                // they go stale on any pan or zoom and must be recomputed here.
                redrawRoute()
            }

            override fun onCameraChangeFinish(p0: CameraPosition?) {
            }

        })

        aMap?.setOnMapLoadedListener {
            mapLoaded = true
            // Fits the camera to whatever stops are stored at load time.
            onRefreshData()
        }
        // 定位按钮
        requireView().findViewById<ImageView>(R.id.iv_map_locate).setOnClickListener { view ->
            if (ClickDebounceUtils.isFastClick(view)) return@setOnClickListener
            aMap?.moveCamera(newLatLng(LatLng(PhoneInfo.lat, PhoneInfo.lng)))
            // Integer division happens first, e.g. a collapse height of 601 px gives a 300 px
            // shift.
            val scrollDownY = (collapseHeight / 2).toFloat()
            aMap?.moveCamera(scrollBy(0f, scrollDownY))
            pointClickListener?.onLocateClick()
        }
        // 放大按钮
        requireView().findViewById<ImageView>(R.id.iv_zoom_in).setOnClickListener { view ->
            if (ClickDebounceUtils.isFastClick(view)) return@setOnClickListener
            aMap?.animateCamera(zoomIn(), 300, null)
        }
        // 缩小按钮
        requireView().findViewById<ImageView>(R.id.iv_zoom_out).setOnClickListener { view ->
            if (ClickDebounceUtils.isFastClick(view)) return@setOnClickListener
            aMap?.animateCamera(zoomOut(), 300, null)
        }
        // 刷新路线
        val ivRefresh = requireView().findViewById<ImageView>(R.id.iv_map_refresh)
        // Throttled so that repeated taps within 1000 ms trigger only one refresh request.
        ivRefresh.subscribeThrottledClick(1000) {
            pointClickListener?.onRefresh()
        }
    }

    override fun onDestroy() {
        // Drops pending retries so they do not run against a destroyed view.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        super.onDestroy()
    }

    /**
     * A null or empty list goes to applyRouteNodes, which shows only the user marker; otherwise
     * the stops are stored, drawn and framed, with one delayed attempt if the map has not loaded
     * yet.
     */
    fun setRouteNodes(spots: List<RoutePlanNodeList.RoutePlanNode?>?) {
        if (CollectionUtils.isEmpty(spots)) {
            applyRouteNodes(spots)
            return
        }
        routeNodes = spots
        redrawRoute()
        if (!this.mapLoaded) {
            handler?.postDelayed({ this.onRefreshData() }, 1000)
            return
        }
        this.onRefreshData()
    }

    /**
     * Clears all arcs and leaves only the user marker, then centres on the phone at zoom 16.
     */
    private fun applyRouteNodes(nodes: List<RoutePlanNodeList.RoutePlanNode?>?) {
        routeNodes = nodes
        mapCanvasView?.setPoints(mutableListOf(createUserMarker()))
        canvasPoints = ArrayList()
        val startPoint = createUserMarker()
        if (startPoint != null) {
            canvasPoints?.add(startPoint)
        }
        val routes = ArrayList<MapCanvasView.ArcRoute>()
        mapCanvasView?.setArcRoutes(routes)
        mapCanvasView?.setPoints(canvasPoints)
        // 地图未加载完成时稍后重试
        if (!this.mapLoaded) {
            // Retries every second until the map loads; the identity check stops an old retry from
            // overwriting a list set later.
            handler?.postDelayed({ if (routeNodes === nodes) applyRouteNodes(nodes) }, 1000)
            return
        }
        aMap?.moveCamera(newLatLngZoom(LatLng(PhoneInfo.lat, PhoneInfo.lng), 16f))
    }

    // 点击跳转到该节点
    fun focusNode(routeNodeInfo: RoutePlanNodeList.RoutePlanNode) {
        // Selection is by reference (===), so an equal but separate node object matches nothing
        // and leaves the camera where it is.
        var selected: RoutePlanNodeList.RoutePlanNode? = null
        for (n in routeNodes ?: emptyList()) {
            // Clears every other node's flag so at most one stop is selected; bubble styles change
            // only on the next redrawRoute.
            n?.isSelected = n === routeNodeInfo
            if (n?.isSelected == true) {
                selected = n
            }
        }
        val lat = selected?.lat
        val lng = selected?.lng
        if (lat != null && lng != null) {
            aMap?.moveCamera(newLatLng(LatLng(lat.toDouble(), lng.toDouble())))
            val scrollDownY = (collapseHeight / 2).toFloat()
            // Same half-collapse-height shift as the locate button, applied after centring on the
            // stop.
            aMap?.moveCamera(scrollBy(0f, scrollDownY))
        }
    }

    fun onRefreshData() {
        // With no stops, shows the phone position at zoom 16 instead of building empty bounds.
        if (CollectionUtils.isEmpty(routeNodes)) {
            aMap?.moveCamera(
                newLatLngZoom(
                    LatLng(PhoneInfo.lat, PhoneInfo.lng),
                    16f
                )
            )
            return
        }
        val builder = LatLngBounds.Builder()
        // The phone position is always inside the bounds, so the start of the first arc stays on
        // screen.
        builder.include(LatLng(PhoneInfo.lat, PhoneInfo.lng))
        for (node in routeNodes ?: emptyList()) {
            if (node?.lat == null || node.lng == null) {
                continue
            }
            builder.include(LatLng(node.lat.toDouble(), node.lng.toDouble()))
        }
        val padding = DisplayUtils.dpToPx(AppContextHolder.getContext(), 40f)
        // Bottom inset is 224 dp plus the 40 dp side padding; at a density of 3 the sides get 120
        // px and the bottom 792 px.
        val bottomPadding = DisplayUtils.dpToPx(AppContextHolder.getContext(), 224f)
        aMap?.moveCamera(
            newLatLngBoundsRect(
                builder.build(),
                padding,
                padding,
                padding,
                (bottomPadding + padding)
            )
        )
    }


    /**
     * Returns [x, y] in pixels, or [0, 0] when the point or the projection is null.
     */
    fun toScreenPoint(latLng: LatLng?): IntArray {
        val screen = latLng?.let { aMap?.getProjection()?.toScreenLocation(it) }
        val result = IntArray(2)
        if (screen != null) {
            result[0] = screen.x
            result[1] = screen.y
        }
        return result
    }

    /**
     * Type 1 gets the black marker; other types get the green check if the stop's order was
     * fetched, else the plain green marker. Checked bubbles use the large icon, 24 sp text and 8
     * dp bottom padding; unchecked ones use 16 sp and 6 dp.
     */
    fun styleBubble(type: Int, isChecked: Boolean, target: TextView, didFetchStatus: Boolean) {
        if (isChecked) {
            if (type == 1) {
                target.setBackgroundResource(R.drawable.ic_new_mark_map_black_large)
            } else if (didFetchStatus) {
                target.setBackgroundResource(R.drawable.ic_new_mark_green_check_large)
            } else {
                target.setBackgroundResource(R.drawable.ic_new_mark_map_green_large)
            }
            target.setPadding(
                0, 0, 0,
                DisplayUtils.dpToPx(AppContextHolder.getContext(), 8f)
            )
            target.setTextSize(24f)
            target.setTypeface(null, Typeface.BOLD)
        } else {
            if (type == 1) {
                target.setBackgroundResource(R.drawable.ic_new_mark_map_black)
            } else if (didFetchStatus) {
                target.setBackgroundResource(R.drawable.ic_new_mark_green_check)
            } else {
                target.setBackgroundResource(R.drawable.ic_new_mark_map_green)
            }
            target.setTextSize(16f)
            target.setTypeface(null, Typeface.BOLD)
            target.setPadding(
                0, 0, 0,
                DisplayUtils.dpToPx(AppContextHolder.getContext(), 6f)
            )
        }
    }

    /* 创建节点气泡 */
    private fun createNodeBubble(location: IntArray, node: RoutePlanNodeList.RoutePlanNode): MapCanvasView.PointMarker? {
        // Returns null when the fragment is not attached; callers then skip the bubble.
        if (activity == null || isDetached || !isAdded) return null
        val mLayoutInflater = LayoutInflater.from(activity)
        // The canvas is passed only for layout params; the view is not attached to it here.
        val textView = mLayoutInflater.inflate(R.layout.view_map_bubble, mapCanvasView, false) as TextView
        textView.setText("${node.nodeIndex}")

        // The node is kept in the tag, and the click handler reads it back for the listener.
        textView.setTag(node);
        textView.setOnClickListener { v ->
            if (ClickDebounceUtils.isFastClick(v)) return@setOnClickListener
            if (routeNodes != null) {
                // Updates the selection flags and moves the camera before the host is told which
                // stop was tapped.
                focusNode(node)
                pointClickListener?.onBubbleClick(textView, textView.getTag() as RoutePlanNodeList.RoutePlanNode)
            }
        }

        // A null nodeType is styled as type 0, meaning a green marker.
        styleBubble(node.nodeType ?: 0, node.isSelected, textView, node.didFetchOrder())
        val canvasPoint = MapCanvasView.PointMarker(location, textView)
        return canvasPoint
    }

    private fun createUserMarker(): MapCanvasView.PointMarker? {
        if (activity == null || isDetached || !isAdded) return null
        val startView = ImageView(getActivity())
        startView.setImageResource(R.drawable.ic_knight_arrow)
        // Uses the current projection, so the marker position is recomputed on every redraw.
        val startPos = toScreenPoint(LatLng(PhoneInfo.lat, PhoneInfo.lng))

        val startPoint = MapCanvasView.PointMarker(startPos, startView, true)
        return startPoint
    }

    /**
     * Chains arcs from the phone to the first stop, then from each stop to the next. For stops A,
     * B without coordinates, then C, it draws phone→A and A→C and adds bubbles for A and C.
     */
    private fun redrawRoute() {
        if (mapCanvasView == null) return
        if (CollectionUtils.isEmpty(routeNodes)) {
            mapCanvasView?.setPoints(mutableListOf(createUserMarker()))
            return
        }
        val routes = ArrayList<MapCanvasView.ArcRoute>()
        lastLat = PhoneInfo.lat
        lastLng = PhoneInfo.lng

        canvasPoints = ArrayList()
        val startPoint = createUserMarker()
        if (startPoint != null) {
            canvasPoints?.add(startPoint)
        }

        // 待画气泡列表
        for (node in routeNodes ?: emptyList()) {
            if (node?.lat == null || node.lng == null) {
                continue
            }

            val statrLatLng = LatLng(lastLat, lastLng)
            val toLatLng = LatLng(
                node?.lat?.toDouble() ?: 0.0,
                node?.lng?.toDouble() ?: 0.0
            )
            val fromPoint = toScreenPoint(statrLatLng)
            val toPoint = toScreenPoint(toLatLng)
            val route = MapCanvasView.ArcRoute(fromPoint, toPoint)
            // Type 1 stops get one arc color; every other type gets the other.
            if (node == null || node.nodeType != 1) {
                route.color = 0xff11ab49.toInt()
            } else {
                route.color = 0xff003159.toInt()
            }

            routes.add(route)
            // The next arc starts where this one ended.
            lastLat = node.lat.toDouble()
            lastLng = node.lng.toDouble()

            // Copied so the bubble does not share its array with the arc's end point.
            val bubblePoint = createNodeBubble(toPoint.copyOf(), node)
            if (bubblePoint != null) {
                canvasPoints?.add(bubblePoint)
            }
        }

        

        // 绘制路线
        mapCanvasView?.setArcRoutes(routes)
        // 绘制气泡
        mapCanvasView?.setPoints(canvasPoints)
    }

    /**
     * Pads the bottom of cl_collapse by the sheet height. When the height differs from the
     * activity's peekHeight, the stored selected node is centred again.
     */
    fun setCollapseHeight(collapseHeight: Int) {
        this.collapseHeight = collapseHeight
        val parentLayout = view?.findViewById<ConstraintLayout>(R.id.cl_collapse)
        parentLayout?.setPadding(0, 0, 0, collapseHeight)

        // 视图高度调整
        if (activity == null || isDetached || !isAdded) return
        val activity = activity as NewRoutePlanActivity
        if (collapseHeight != activity.peekHeight) {
            selectedNode?.let { focusNode(it) }
        }
    }

    fun setOnPointClickListener(listener: OnPointClickListener?) {
        pointClickListener = listener
    }

    /**
     * Only stores the node; isSelected flags are left as they are, so bubble styling does not
     * change.
     */
    fun setSelectedNode(routeNodeInfo: RoutePlanNodeList.RoutePlanNode) {
        selectedNode = routeNodeInfo
    }

    /**
     * Clears every selection flag and redraws so all bubbles return to the small style.
     */
    fun clearSelection() {
        if (CollectionUtils.isEmpty(routeNodes)) return
        for (node in routeNodes ?: emptyList()) {
            node?.isSelected = false
        }
        redrawRoute()
    }


    /**
     * Host callbacks: a tapped bubble with its node, the throttled refresh button, and the locate
     * button after the camera has moved.
     */
    interface OnPointClickListener {
        fun onBubbleClick(view: View, node: RoutePlanNodeList.RoutePlanNode)
        fun onRefresh()
        fun onLocateClick()
    }
}
