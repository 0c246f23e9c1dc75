/*
 * Shows a full-screen AMap with a weighted heat layer, tappable order tags and a bottom sheet that
 * lists grabbable orders near a chosen tag. Camera moves feed the visible centre and zoom into the
 * presenter, which answers through the view callbacks with heat areas, tags or task lists. The
 * selected marker, the sheet's peek height and the cached views are shared by most methods. The
 * sheet's peek height also shifts the camera target so the chosen point stays above the sheet.
 * EventBus events, a three-second location timer and a sensor listener keep the list and the
 * location marker current until onDestroy releases them.
 */
package com.velvafen.mobile.timely.heatmap

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.Gradient
import com.amap.api.maps.model.HeatmapTileProvider
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Poi
import com.amap.api.maps.model.TileOverlay
import com.amap.api.maps.model.TileOverlayOptions
import com.amap.api.maps.model.WeightedLatLng
import com.amap.api.maps.model.animation.RotateAnimation
import com.amap.api.maps.model.animation.ScaleAnimation
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.event.StratWorkEvent
import com.velvafen.mobile.delivery.event.UpdateSlideGrayOrSwitchEvent
import com.velvafen.mobile.delivery.event.grabtask.AddGrabTaskEvent
import com.velvafen.mobile.delivery.event.grabtask.UpdateGrabTaskEvent
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity
import com.velvafen.mobile.delivery.home.view.AcceptOrderStatusBarViewV2
import com.velvafen.mobile.delivery.map.gaode.AMapPresenter
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.ordersetting.ResidentArea
import com.velvafen.mobile.delivery.view.AcceptOrderStatusBarView
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.event.ResidentAreaSuccessEvent
import com.velvafen.mobile.timely.heatmap.presenter.HeatMapPresenter
import com.velvafen.mobile.timely.heatmap.view.HeatMapAddressHeaderView
import com.velvafen.mobile.timely.heatmap.view.HeatMapImminentMultipleOrderTagView
import com.velvafen.mobile.timely.heatmap.view.HeatMapManyOrderTagView
import com.velvafen.mobile.timely.heatmap.view.HeatMapOperationView
import com.velvafen.mobile.timely.heatmap.view.HeatMapTaskListView
import com.velvafen.mobile.timely.mytask.adapter.OrdinaryTaskViewHolder
import com.velvafen.mobile.timely.pojo.HeatMapArea
import com.velvafen.mobile.timely.pojo.OrderMoreInfo
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit
import app.core.click.ClickGuard
import app.page.adapter.ModelAdapter
import app.common.permission.RotateAnimHelper
import app.route.track.matrix.OrderMatrixRequester
import app.timely.map.heat.HeatMapControl
import app.timely.map.heat.HeatMapView
import kit.app.module.timely.heatmap.hideMarker
import kit.app.module.timely.heatmap.showMarker
import home.task.holder.HeatMapTaskHolder
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.StatusBarUtil
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reachable through ARouter at this path; the activity is its own presenter view, its own sensor
 * listener and the control object handed to the operation view.
 */
@Route(path = "/heatMap/activity")
class HeatMapActivity : ImdadaActivity(), HeatMapView, SensorEventListener, HeatMapControl {

    /**
     * Created with the activity but only attached in onLayoutReady and detached in onDestroy, so
     * its callbacks arrive between those two points.
     */
    private val presenter = HeatMapPresenter()

    // fields
    private lateinit var slideBehavior: BottomSheetBehavior<View>

    // properties
    private val halfPeekHeight: Int

    /**
     * Fixed at 240 dp, converted to pixels in the init block.
     */
    private val collapsedHeight: Int

    /**
     * Used as the bottom sheet's full layout height; with a 2000 px screen it is 1700 px, while
     * halfPeekHeight is 1000 px.
     */
    private val fullPeekHeight: Int

    // fields
    private var residentArea: ResidentArea? = null

    /**
     * Null until initMap runs; every use goes through a safe call except the heat overlay add,
     * which sits inside a try block.
     */
    private var aMap: AMap? = null

    private var uiSettings: UiSettings? = null

    /**
     * Holds the single heat layer so each redraw can remove the previous one first.
     */
    private var heatTileOverlay: TileOverlay? = null

    /**
     * Outline of the resident area, replaced whenever moveMapCamera receives a new centre and
     * radius.
     */
    private var residentAreaCircle: Circle? = null

    /**
     * Registered once by showAddressPanel and removed from the header's tree observer in
     * onDestroy.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Subscription of the location timer, kept only so onDestroy can dispose it.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Chosen once in onCreate by createTaskAdapter; its items are cleared whenever the selection
     * is cleared.
     */
    private var taskAdapter: ModelAdapter<OrderTaskInfo>? = null

    private var secondLocationMarker: Marker? = null

    private var locationMarker: Marker? = null

    private var pushpinMarker: Marker? = null

    private var sensorManager: SensorManager? = null

    private var compassSensor: Sensor? = null

    /**
     * The order tag whose nearby tasks the sheet shows; null means the sheet shows the address
     * header for a plain map point.
     */
    private var selectedMarker: Marker? = null

    private val gradientColors: IntArray

    private val gradientStops: FloatArray

    /**
     * Built in the init block from three colours at stops 0.1, 0.5 and 0.95, and reused for every
     * heat layer.
     */
    private val heatGradient: Gradient

    private var defaultLocation: LatLng

    /**
     * Last zoom reported when a camera move finished; refreshMap truncates it to an int level and
     * drawHeatLayer uses it for the radius.
     */
    private var zoomLevel: Float

    /**
     * Map target after the last finished camera move, before the sheet offset is removed in
     * refreshMap.
     */
    private var centerLocation: LatLng

    /**
     * Tags drawn from showOrdersOnMap, all replaced on each call.
     */
    private var upcomingMarkers: List<Marker>

    /**
     * Tags drawn from showNearbyOrders; when a tag is selected it is kept at the head of this list
     * across redraws.
     */
    private var overflowMarkers: List<Marker>

    /**
     * Receives every non-null task list before it reaches the adapter.
     */
    private val taskCache: OrderMatrixRequester

    /**
     * Last angle given to the location marker; 999999 marks that no reading has arrived yet, so
     * the first reading is applied without animation.
     */
    private var lastRotateAngle: Float

    /**
     * Created lazily by findViewCached and keyed by view id.
     */
    private var viewCache: HashMap<Int, View>? = null

    companion object {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddGrabTaskEvent(event: AddGrabTaskEvent) {
        // Only status 0 shows the in-progress toast; other statuses are left to onGrabTaskEvent.
        if (event.grabTaskAppStatus == 0) {
            DDToast.showResource(R.string.grabbing_order_progressing)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGrabTaskEvent(event: UpdateGrabTaskEvent) {
        // The home-guide flag picks which status bar class formats the grab result toast.
        if (DrawerToggleActivity.isHomeGuideEnabled)
        {
            AcceptOrderStatusBarViewV2.showGrabResultToast(event)
        }
        else {
            AcceptOrderStatusBarView.showGrabResultToast(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSlideGrayOrSwitchEvent(event: UpdateSlideGrayOrSwitchEvent) {
        // Rebinds the visible rows so they pick up the changed slide state.
        taskAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartWorkEvent(event: StratWorkEvent) {
        // Reloads the nearby list only when an order tag is selected, as
        // requestSelectedOrderRefresh checks.
        requestSelectedOrderRefresh()
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread.
     */
    @Subscribe
    fun onOrderOperation(event: OrderOperationEvent) {
        requestSelectedOrderRefresh()
    }

    @Subscribe
    fun residentAreaChanged(event: ResidentAreaSuccessEvent) {
        // The area arrives as JSON and is parsed here; a parse failure or any missing coordinate
        // falls back to asking the presenter again.
        val areaObj = JsonUtil2.parseObject(event.areaJson, ResidentArea::class.java)
        // All three of lat, lng and radius must be non-null before the non-null assertions below
        // are reached.
        val ok = listOf(
            areaObj?.lat, areaObj?.lng, areaObj?.radius
        ).all { it != null }
        if (ok) {
            moveMapCamera(areaObj!!.lat!!, areaObj.lng!!, areaObj.radius!!.toDouble())
        } else {
            presenter.loadCenterAndRadius()
        }

        // A positive peek height means the sheet is showing, so only then is the header asked to
        // refresh its outside-area tip.
        if (slideBehavior.peekHeight > 0) {
            (findViewCached(R.id.v_address_header) as HeatMapAddressHeaderView).fetchOutsideTip()
        }
    }

    /**
     * Order matters: the adapter exists before initTaskList binds it, and initSlidePanel sets
     * slideBehavior before initMap calls clearMarkers, which needs it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any view setup, so events can arrive while the rest of onCreate runs.
        EventBus.getDefault().register(this)
        taskAdapter = createTaskAdapter()
        registerCompassSensor()
        hideToolbar()
        initSlidePanel()
        initTaskList()
        initMap(savedInstanceState)
        // Both presenter requests are fired here; their answers come back through the view
        // callbacks.
        presenter.loadCenterAndRadius()
        presenter.loadVisibility()
        startLocationTimer()

        (findViewCached(R.id.iv_navi_back) as ImageView).setOnClickListener {
            // ClickGuard drops repeated taps that follow too quickly.
            if (ClickGuard.quick(it)){
                return@setOnClickListener
            }
            finish()
        }

        (findViewCached(R.id.fl_question) as FrameLayout).setOnClickListener(HeatMapExplainClickListener)
    }

    /**
     * The map view has to follow the activity lifecycle by hand, so each lifecycle method forwards
     * to it.
     */
    override fun onResume() {
        super.onResume()
        (findViewCached(R.id.map_heat) as TextureMapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        (findViewCached(R.id.map_heat) as TextureMapView).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (findViewCached(R.id.map_heat) as TextureMapView).onSaveInstanceState(outState)
    }

    /**
     * Releases everything set up in onCreate: map, EventBus, header layout listener, presenter,
     * timer and sensor.
     */
    override fun onDestroy() {
        super.onDestroy()
        (findViewCached(R.id.map_heat) as TextureMapView).onDestroy()
        EventBus.getDefault().unregister(this)
        val layout = findViewCached(R.id.v_address_header) as FrameLayout
        layout.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        presenter.detachView()
        timerDisposable?.dispose()
        sensorManager?.unregisterListener(this, compassSensor)
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        // The presenter gets the view only once the layout is ready, so requests from onCreate
        // reach the view only after this point.
        presenter.attachView(this)
    }

    override fun onContentReady() {
        super.onContentReady()
        // Makes the status bar fully transparent and pads the custom navigation bar by its height,
        // so the map runs under it.
        StatusBarUtil.setTranslucentStatusBar(this, 0.0f)

        StatusBarUtil.addStatusBarHeightPadding(this, findViewById(R.id.fl_custom_navi_bar))
    }

    override fun setHeatMapVisible(visible: Boolean) {
        // Implemented as one zoom step in or out rather than a layer toggle.
        if (visible) {
            aMap?.animateCamera(CameraUpdateFactory.zoomIn())
        } else {
            aMap?.animateCamera(CameraUpdateFactory.zoomOut())
        }
    }

    override fun setMapLoading(loading: Boolean) {
        // Stores the flag in the presenter so tags added later by addOrderMarker start with the
        // same visibility.
        presenter.setHeatMapEnabled(loading)
        DDToast.showText(getString(if (loading) R.string.recommend_tag_tip_show else R.string.recommend_tag_tip_hide))
        // Applies the flag to every tag already on the map, both kinds.
        for (i in overflowMarkers) {
            i.isVisible = loading
        }
        for (i in upcomingMarkers) {
            i.isVisible = loading
        }
    }

    override fun refreshMap() {
        // Heat data is requested only while the presenter reports the map visible; otherwise the
        // loading indicator is never shown.
        if (presenter.isMapVisible()) {
            (findViewCached(R.id.view_map_operation) as HeatMapOperationView).showLoading()
            // Camera targets are moved down by half the peek height in animateCameraTo, so the
            // centre is moved back up here to request heat for the point the user sees above the
            // sheet.
            val data = offsetLatLngUp(LatLng(centerLocation.latitude, centerLocation.longitude))
            // The level is at least 13; the minimum zoom of 13.1 already truncates to 13, so zoom
            // 17.6 sends 17.
            val level = maxOf(zoomLevel.toInt(), 13)
            presenter.requestHeatMap(level, data.latitude, data.longitude)
        }
    }

    override fun updateMapCenter() {
        refreshMap()
    }

    override fun moveMapCamera(lat: Double, lng: Double, radius: Double) {
        // Created on first use so the header and later address panels share one area object.
        if (residentArea == null) {
            residentArea = ResidentArea()
        }
        residentArea?.lng = lng
        residentArea?.lat = lat
        // The radius is stored truncated to an int while the circle below uses the exact double.
        residentArea?.radius = radius.toInt()
        (findViewCached(R.id.v_address_header) as HeatMapAddressHeaderView).residentArea = residentArea
        // Only one area circle is kept on the map.
        residentAreaCircle?.remove()

        residentAreaCircle = aMap?.addCircle(
            CircleOptions()
                .center(LatLng(lat, lng))
                .radius(radius)
                .strokeWidth(2.0f)
                .strokeColor(Color.parseColor("#332082F5"))
                .fillColor(Color.parseColor("#192082F5"))
        )
    }

    override fun clearMarkers() {
        // Deselects any tag, which also empties the task list, then points the panel and camera at
        // the phone's current position.
        selectMarkerAndClear(null)
        val newCenter = LatLng(PhoneInfo.lat, PhoneInfo.lng)
        showAddressPanel(newCenter)
        centerLocation = newCenter
        moveCameraToLocation(newCenter)
    }

    /**
     * Answer to loadNearbyTasks; stops the header spinner whether or not a list came back.
     */
    override fun showTaskMarkers(markers: List<OrderTaskInfo>?) {
        RotateAnimHelper.stopSpin(findViewCached(R.id.iv_list_header_refresh) as ImageView)
        if (markers != null) {
            // A null list skips the distance request but is still posted to the adapter.
            taskCache.requestDistancesForTasks(markers)
        }
        taskAdapter?.postItems(markers)
        taskAdapter?.notifyDataSetChanged()
        if (CollectionUtils.hasItems(markers)) {
            (findViewCached(R.id.heat_task_list) as HeatMapTaskListView).setSelection(0)
            updateListState(true, false)

            // The header text includes the task count; every run of digits in it is coloured.
            val title = getString(R.string.heat_map_list_heat_tip, markers?.size)
            val builder = SpannableString(title)
            // For a header like "12 orders", the match covers indices 0 to 1 and the span is set
            // from 0 to 2, since the span end is exclusive.
            val regex = "\\d+".toRegex()
            val found = regex.findAll(builder)
            for (n in found) {
                builder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF7F00")),
                    n.range.first,
                    n.range.last + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            (findViewCached(R.id.tv_list_header) as TextView).text = builder
        } else {
            // An empty or null list shows the empty view with the retry button.
            updateListState(false, false)
        }
    }

    override fun showOrdersOnMap(targets: List<OrderMoreInfo>) {
        drawUpcomingTags(targets)
    }

    override fun showNearbyOrders(targets: List<OrderMoreInfo>) {
        drawOverflowTags(targets)
    }

    override fun showHeatMap(heatData: List<HeatMapArea>) {
        // The loading indicator started by refreshMap is hidden after the new layer is drawn.
        drawHeatLayer(heatData)
        (findViewCached(R.id.view_map_operation) as HeatMapOperationView).hideLoading()
    }

    /**
     * Only ends the loading state; the previous heat layer stays on the map.
     */
    override fun clearHeatMap() {
        (findViewCached(R.id.view_map_operation) as HeatMapOperationView).hideLoading()
    }

    /**
     * Stops the spinner and shows the empty view; a true argument shows the no-network image and
     * hides the retry button.
     */
    override fun setRecommendFilter(networkError: Boolean) {
        RotateAnimHelper.stopSpin(findViewCached(R.id.iv_list_header_refresh) as ImageView)
        updateListState(false, networkError)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_heat_map
    }

    @SuppressLint("AutoDispose", "TimeoutDetector")
    private fun startLocationTimer() {
        // Starts at once and repeats every three seconds on the main thread, moving the location
        // markers to the phone's latest position.
        timerDisposable = Observable.interval(0, 3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val newPos = LatLng(PhoneInfo.lat, PhoneInfo.lng)
                secondLocationMarker?.position = newPos
                locationMarker?.position = newPos
            }
    }

    private fun registerCompassSensor() {
        // Uses the application context so the manager does not depend on this activity.
        val manager = applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager = manager
        // The readings of sensor type 3 are filtered again by type in onSensorChanged before they
        // turn the location marker.
        compassSensor = manager.getDefaultSensor(3)
        sensorManager?.registerListener(this, compassSensor, 2)
    }

    private fun createTaskAdapter(): ModelAdapter<OrderTaskInfo> {
        // The presenter's API flag decides both the row layout and the holder class.
        return if (presenter.isUseV2Api()) {
            ModelAdapter(this, R.layout.item_ordinary_new_task_view_holder, HeatMapTaskHolder::class.java)
        } else {
            ModelAdapter(this, R.layout.item_order_refresh_v3, OrdinaryTaskViewHolder::class.java)
        }
    }

    private fun initTaskList() {
        (findViewCached(R.id.heat_task_list) as HeatMapTaskListView).setAdapter(taskAdapter)
        (findViewCached(R.id.heat_task_list) as HeatMapTaskListView).choiceMode = ListView.CHOICE_MODE_NONE
        // The list starts hidden behind the empty view until tasks arrive.
        updateListState(error = false, def = false)
        val emptyView = findViewCached(R.id.view_list_empty)
        val retryButton = emptyView.findViewById<TextView>(R.id.tv_empty_operation)
        retryButton.setOnClickListener{
            if (ClickGuard.quick(it)){
                return@setOnClickListener
            }
            // The empty view's button closes the sheet, and hideSlidePanel then refreshes the heat
            // map.
            hideSlidePanel()
        }
    }

    private fun initMap(bundle: Bundle?) {
        (findViewCached(R.id.map_heat) as TextureMapView).onCreate(bundle)
        val mapView = findViewCached(R.id.map_heat) as TextureMapView
        aMap = mapView.map
        uiSettings = aMap?.uiSettings
        // Zoom buttons, rotation and tilt are turned off; with rotation off, only the location
        // marker's own rotation shows the heading.
        uiSettings?.isZoomControlsEnabled = false
        uiSettings?.isRotateGesturesEnabled = false
        uiSettings?.isTiltGesturesEnabled = false
        uiSettings?.isIndoorSwitchEnabled = true
        AMapPresenter.setCustomMapStyle(aMap)
        // Zoom is limited to 13.1–19.1, which keeps refreshMap's level at 13 or more.
        aMap?.setMaxZoomLevel(19.1f)
        aMap?.setMinZoomLevel(13.1f)
        addLocationMarkers()
        // The first camera move goes to the position read when the activity was built.
        moveCameraToLocation(defaultLocation)

        aMap?.setOnMapClickListener(object : AMap.OnMapClickListener {
            // A tap on empty map clears the selection, moves the pushpin there and shows the
            // address panel for that point.
            override fun onMapClick(latLng: LatLng) {
                selectMarkerAndClear(null)
                pushpinMarker?.position = latLng
                showAddressPanel(latLng)
                moveCameraToLocation(latLng)
            }
        })
        aMap?.setOnPOIClickListener(object : AMap.OnPOIClickListener {
            // A POI tap is handled like a map tap, using the POI's coordinate.
            override fun onPOIClick(poi: Poi) {
                selectMarkerAndClear(null)
                pushpinMarker?.position = poi.coordinate
                showAddressPanel(poi.coordinate)
                moveCameraToLocation(poi.coordinate)
            }
        })
        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {
            }

            // Each finished camera move records zoom and target and requests new heat data, so
            // every pan or zoom reaches the presenter.
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                if (cameraPosition != null) {
                    zoomLevel = cameraPosition.zoom
                    centerLocation = cameraPosition.target
                    refreshMap()
                }
            }
        })
        aMap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                // Tapping the already selected tag skips reselection, the panel reset and logging,
                // but still recentres the camera.
                if (selectedMarker != marker) {
                    selectMarkerAndClear(marker)
                    showOrderPanel()
                    // Only tags carrying OrderMoreInfo produce a log entry with their count, title
                    // and position.
                    val obj = selectedMarker?.getObject() as? OrderMoreInfo
                    if (obj != null) {
                        AppLogSender.setRealTimeLog(
                            "1006439",
                            EventParams.of("orderCount", obj.grabableNum)
                                .put("title", obj.orderMoreTip)
                                .put("lat", obj.lat)
                                .put("lng", obj.lng).params
                        )
                    }
                }
                moveCameraToLocation(marker.position)
                // Returning true consumes the click, so the map's own marker handling does not
                // run.
                return true
            }
        })

        (findViewCached(R.id.view_map_operation) as HeatMapOperationView).setActivity(this)

        (findViewCached(R.id.iv_order_count_tip) as ImageView).setOnClickListener(OrderCountTipClickListener)
        // Leaves the screen in the address-panel state at the phone position once the map is set
        // up.
        clearMarkers()
    }

    private fun addLocationMarkers() {
        // The location marker sits above other markers at z 1, is centred on the point and cannot
        // be clicked.
        locationMarker = aMap?.addMarker(
            MarkerOptions()
                .position(LatLng(PhoneInfo.lat, PhoneInfo.lng))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_current_locate))
                .zIndex(1.0f)
        )
        locationMarker?.setClickable(false)
        locationMarker?.setAnchor(0.5f, 0.5f)
        // The pushpin starts at the phone position, and its bottom-centre anchor puts the pin's
        // tip on the tapped point.
        pushpinMarker = aMap?.addMarker(
            MarkerOptions()
                .position(LatLng(PhoneInfo.lat, PhoneInfo.lng))
                .icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.icon_heat_map_click_pushpin)
                )
                .zIndex(0.0f)
        )
        pushpinMarker?.setAnchor(0.5f, 1.0f)
        pushpinMarker?.setClickable(false)
    }

    private fun initSlidePanel() {
        val layout = findViewCached(R.id.fl_heat_map_slide_view) as LinearLayout
        // The sheet's height is fixed to fullPeekHeight before the behaviour is attached.
        layout.layoutParams.also {
            it.height = fullPeekHeight
        }
        (findViewCached(R.id.fl_heat_map_slide_view) as LinearLayout).layoutParams = layout.layoutParams
        slideBehavior = BottomSheetBehavior.from(findViewCached(R.id.fl_heat_map_slide_view) as LinearLayout)
        (findViewCached(R.id.fl_heat_map_slide_view) as LinearLayout).setOnTouchListener(ConsumeTouchListener)
        (findViewCached(R.id.ll_refresh) as LinearLayout).setOnClickListener {
            if (ClickGuard.quick(it)){
                return@setOnClickListener
            }
            // Refresh reloads the nearby list of the selected tag; with no selection it does
            // nothing.
            requestSelectedOrderRefresh()
        }
        (findViewCached(R.id.iv_header_close) as ImageView).setOnClickListener {
            if (ClickGuard.quick(it)){
                return@setOnClickListener
            }
            // Logs the current map centre before closing the sheet.
            AppLogSender.setRealTimeLog("1006385", EventParams.of("centerLat", centerLocation.latitude).put("centerLng", centerLocation.longitude).params)
            hideSlidePanel()
        }
    }

    private fun showAddressPanel(latLng: LatLng) {
        // The address state is a collapsed sheet that cannot be hidden or dragged, with the list
        // parts hidden.
        slideBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        slideBehavior.isHideable = false
        slideBehavior.isDraggable = false
        findViewCached(R.id.view_list_empty).visibility = View.GONE
        (findViewCached(R.id.ll_list_header) as LinearLayout).setVisibility(View.GONE)
        (findViewCached(R.id.heat_task_list) as HeatMapTaskListView).setVisibility(View.GONE)
        val i = R.id.v_address_header
        (findViewCached(i) as HeatMapAddressHeaderView).setContent(latLng, residentArea)
        // The listener is added only once; later calls reuse it and only update the header
        // content.
        if (layoutListener == null) {
            // keep the collapsed panel as tall as the address header while no order marker is selected
            val gol = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // While no tag is selected, each layout pass sets the peek height to the
                    // header's height, so the sheet follows the header's content.
                    if (selectedMarker == null) {
                        val panelPeek = slideBehavior.peekHeight
                        val addressPeek = (findViewCached(i) as FrameLayout).height
                        if (panelPeek != addressPeek) {
                            slideBehavior.setPeekHeight((findViewCached(i) as FrameLayout).height, false)
                        }
                    }
                }
            }
            layoutListener = gol
            val layout = findViewCached(i) as FrameLayout
            layout.viewTreeObserver.addOnGlobalLayoutListener(gol)
        }
    }

    private fun showOrderPanel() {
        val target = selectedMarker?.getObject() as? OrderMoreInfo
        // Only tags that carry OrderMoreInfo switch the sheet to the order state.
        if (target == null) {
            return
        }

        // Peek at half the screen height and allow dragging, since the sheet now holds a list.
        slideBehavior.setPeekHeight(halfPeekHeight, true)
        slideBehavior.isDraggable = true
        slideBehavior.isHideable = false
        slideBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        (findViewCached(R.id.ll_list_header) as LinearLayout).setVisibility(View.VISIBLE)

        // With no tasks yet the empty view shows; a true argument shows the list, and the refresh
        // below fills it.
        if (CollectionUtils.isEmpty(taskAdapter?.items)) {
            updateListState(error = false, def = false)
        } else {
            updateListState(error = true, def = false)
        }

        (findViewCached(R.id.v_address_header) as HeatMapAddressHeaderView).setContent(LatLng(target.lat, target.lng), residentArea)

        requestSelectedOrderRefresh()
    }

    private fun requestSelectedOrderRefresh() {
        val target = selectedMarker?.getObject() as? OrderMoreInfo
        if (target != null) {
            RotateAnimHelper.startSpin(findViewCached(R.id.iv_list_header_refresh) as ImageView)
            // A missing geohash is sent as an empty string.
            presenter.loadNearbyTasks(target.lat, target.lng, target.geohash ?: "")
        }
    }

    private fun hideSlidePanel() {
        // The sheet must be hideable before it can be put in the hidden state.
        slideBehavior.isHideable = true
        slideBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        slideBehavior.setPeekHeight(0, true)
        val target = selectedMarker?.getObject() as? OrderMoreInfo
        // The camera returns to the tag being closed before the selection is cleared, because
        // selectMarkerAndClear drops the reference.
        if (target != null) {
            moveCameraToLocation(LatLng(target.lat, target.lng))
        }
        selectMarkerAndClear(null)
        // The peek height is now 0, so the refresh requests heat for the plain camera centre.
        refreshMap()
    }

    private fun drawHeatLayer(heatData: List<HeatMapArea>) {
        // The old layer is removed first, so the map is left without heat if building the new one
        // throws.
        heatTileOverlay?.remove()
        try {
            val provider =
                HeatmapTileProvider.Builder().weightedData(heatData.mapNotNull { item ->
                    if ((item.heatValue) <= 0) {
                        return@mapNotNull null
                    }
                    // Unparsable coordinates become 0.0, and the weight is a tenth of the heat
                    // value, so 50 gives 5.0.
                    return@mapNotNull WeightedLatLng(
                        LatLng(item.lat?.toDoubleOrNull() ?: 0.0, item.lng?.toDoubleOrNull() ?: 0.0),
                        (item.heatValue / 10).toDouble()
                    )
                }).gradient(heatGradient).radius(presenter.getScaleRadius(zoomLevel.toInt()))
                    .build()
            heatTileOverlay = aMap!!.addTileOverlay(TileOverlayOptions().tileProvider(provider))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun addOrderMarker(info: OrderMoreInfo, view: View, order: Float): Marker? {
        val m = aMap?.addMarker(
            MarkerOptions().
            position(LatLng(info.lat, info.lng)).
            zIndex(order).
            icon(
                BitmapDescriptorFactory.fromView(view)
            ).
            anchor(0.5f, 1.0f)
        )
        // Tags with no grabbable count cannot be tapped, so they never reach onMarkerClick.
        m?.setClickable(info.grabableNum != null)
        // The order info is kept on the marker; selection code reads it back with getObject.
        m?.setObject(info)
        // New tags start with the presenter's current heat-map flag, matching setMapLoading.
        m?.setVisible(presenter.isHeatMapEnabled())
        return m
    }

    private fun moveCameraToLocation(latLng: LatLng) {
        // Zoom never drops below 17.1; at zoom 18 it stays 18, at 15 it becomes 17.1.
        val zoom = maxOf(aMap?.cameraPosition?.zoom ?: 17.1f, 17.1f)
        aMap?.animateCamera(CameraUpdateFactory.zoomTo(zoom), object : AMap.CancelableCallback {
            // The pan starts only when the zoom animation finishes, because the offset depends on
            // the projection at the final zoom; a cancelled zoom skips the pan.
            override fun onFinish() {
                animateCameraTo(latLng)
            }

            override fun onCancel() {
            }
        })
    }

    private fun drawUpcomingTags(targets: List<OrderMoreInfo>) {
        // Old tags are removed only after their hide animation ends, so they can overlap the new
        // ones briefly.
        for (i in upcomingMarkers) {
            i.hideMarker {
                i.remove()
            }
        }
        val arrayList = mutableListOf<Marker>()
        for (i in targets) {
            (addOrderMarker(i, HeatMapImminentMultipleOrderTagView(this, null), 0f) ?. let {
                it.showMarker()
                arrayList.add(it)
            })
        }
        upcomingMarkers = arrayList
    }

    private fun drawOverflowTags(targets: List<OrderMoreInfo>) {
        for (m in overflowMarkers) {
            // The selected tag survives redraws so its enlarged state and panel stay in place.
            if (m != selectedMarker) {
                m.hideMarker {
                    m.remove()
                }
            }
        }
        val obj = selectedMarker?.getObject() as? OrderMoreInfo
        val arrayList = mutableListOf<Marker>()
        for (i in targets) {
            // A new tag at the exact coordinates of the selected one is skipped to avoid a
            // duplicate under it.
            if (obj != null && i.lat == obj.lat && i.lng == obj.lng) {
                continue
            }
            val view = HeatMapManyOrderTagView(this, i, null)
            (addOrderMarker(i, view, 3f) ?.let {
                it.showMarker()
                arrayList.add(it)
            })
        }

        // The selected tag is kept at the head of the list so the next redraw can skip it again.
        overflowMarkers = if (selectedMarker != null) {
            listOf(selectedMarker!!) + arrayList
        } else {
            arrayList
        }
    }

    private fun rotateLocationMarker(angle: Float) {
        val lastAngle = lastRotateAngle
        if (lastAngle != 999999.0f) {
            // Changes under one degree are ignored, which spares the marker from constant tiny
            // animations.
            if (abs(angle - lastAngle) < 1.0f) {
                return
            }
            var netAngle = angle
            // Keeps the turn under 180 degrees: with last -350 and new -10, the gap is 340, so -10
            // becomes -370 and the marker turns 20 degrees instead of 340.
            if (abs(netAngle - lastRotateAngle) > 180) {
                if (netAngle > lastRotateAngle) {
                    netAngle -= 360.0f
                } else {
                    netAngle += 360.0f
                }
            }
            val anim = RotateAnimation(lastRotateAngle, netAngle)
            // The stored angle may leave the sensor's range after wrapping; the next comparison is
            // made against that unwrapped value.
            lastRotateAngle = netAngle
            anim.setDuration(200L)
            locationMarker?.setAnimation(anim)
            locationMarker?.startAnimation()
        } else {
            lastRotateAngle = angle
            // The first reading is applied directly, since there is no earlier angle to animate
            // from.
            locationMarker?.rotateAngle = angle
        }
    }

    private fun animateMarkerScale(marker: Marker?, benLargen: Boolean) {
        if (marker != null) {
            // Selected tags grow to 1.5 times their size and deselected ones shrink back to 1.0.
            val anim = if (benLargen) {
                ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f)
            } else {
                ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f)
            }

            anim.fillMode = 0
            marker.setAnimation(anim)
            marker.startAnimation()
        }
    }

    private fun selectMarkerAndClear(sender: Marker?) {
        // Clearing the selection also empties the task list, so an old list never shows without a
        // tag.
        if (sender == null) {
            taskAdapter?.items?.clear()
            taskAdapter?.notifyDataSetChanged()
        }
        // The previous tag shrinks before the new one grows; passing null only shrinks the old
        // tag.
        animateMarkerScale(selectedMarker, false)
        animateMarkerScale(sender, true)
        selectedMarker = sender
    }

    private fun animateCameraTo(latLng: LatLng) {
        // The camera centres on a point below the target, so the target sits higher on screen and
        // clear of the sheet.
        aMap?.animateCamera(CameraUpdateFactory.newLatLng(offsetLatLngDown(latLng)))
    }

    private fun offsetLatLngUp(latLng: LatLng): LatLng {
        val proj = aMap?.projection
        val originalData = proj?.toScreenLocation(latLng)
        if (proj != null && originalData != null) {
            // With a peek of 800 px the point moves up 400 px on screen, the reverse of
            // offsetLatLngDown.
            val offset = slideBehavior.peekHeight / 2
            return proj.fromScreenLocation(originalData.apply { y -= offset })
        }
        return latLng
    }

    private fun offsetLatLngDown(latLng: LatLng): LatLng {
        val proj = aMap?.projection
        val originalData = proj?.toScreenLocation(latLng)
        // A screen point of (0, 0) is treated as no projection and returns the point unchanged.
        if (proj != null && originalData != null && !originalData.equals(0, 0)) {
            val offset = slideBehavior.peekHeight / 2
            return proj.fromScreenLocation(originalData.apply { y += offset })
        }
        return latLng
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event != null && event.sensor.type == 3) {
            // The first value is negated before it turns the location marker.
            rotateLocationMarker(-event.values[0])
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun isStatusBarTransparent() = true

    /**
     * A true error shows the header and list; false shows the empty view, where def picks the
     * no-network version over the taken-order version.
     */
    private fun updateListState(error: Boolean, def: Boolean = false) {
        if (!error) {
            findViewCached(R.id.view_list_empty).visibility = View.VISIBLE
            (findViewCached(R.id.tv_list_header) as TextView).setVisibility(View.INVISIBLE)
            (findViewCached(R.id.heat_task_list) as HeatMapTaskListView).setVisibility(View.GONE)
            val emptyView = findViewCached(R.id.view_list_empty)
            val emptyImage = emptyView.findViewById<ImageView>(R.id.iv_empty)
            val title = emptyView.findViewById<TextView>(R.id.tv_empty)
            val retryButton = emptyView.findViewById<TextView>(R.id.tv_empty_operation)
            if (!def) {
                emptyImage.setImageResource(R.drawable.icon_empty_general)
                title.text = getString(R.string.order_has_been_taken)
                retryButton.visibility = View.VISIBLE
            } else {
                emptyImage.setImageResource(R.drawable.icon_empty_no_connection)
                title.text = getString(R.string.no_network_connect)
                retryButton.visibility = View.GONE
            }
        } else {
            findViewCached(R.id.view_list_empty).visibility = View.GONE
            (findViewCached(R.id.tv_list_header) as TextView).setVisibility(View.VISIBLE)
            (findViewCached(R.id.heat_task_list) as HeatMapTaskListView).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Caches every lookup for the activity's lifetime; an id missing from the layout makes the
     * final cast throw.
     */
    fun findViewCached(i: Int) : View {
        if (viewCache == null){
            viewCache = hashMapOf()
        }
        var result = viewCache?. get(i)
        if (result == null){
            result = findViewById(i)
            viewCache?.put(i, result)
        }
        return result as View
    }

    object OrderCountTipClickListener : View.OnClickListener {
        override fun onClick(v : View){
            if (ClickGuard.quick(v)){
                return
            }
        }
    }

    object HeatMapExplainClickListener : View.OnClickListener {
        override fun onClick(v : View){
            if (ClickGuard.quick(v)){
                return
            }
            // Opens the explanation page through ARouter and logs the tap.
            ARouter.getInstance().build("/heatMap/explain/activity").navigation()
            AppLogSender.setRealTimeLog("1006382", "")
        }
    }

    /**
     * Returning true consumes every touch on the view it is set on.
     */
    object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(v : View,  event : MotionEvent) : Boolean {
            return true
        }
    }

    init {
        val factory = DisplayUtils
        val applicationInstance = AppContextHolder.getContext()
        // Sheet heights come from the screen height at construction: a 2000 px screen gives 1000
        // px for half and 1700 px for full.
        halfPeekHeight = (factory.getScreenHeight(applicationInstance) *0.5f).toInt()
        collapsedHeight = factory.dip2px(applicationInstance, 240.0f)
        fullPeekHeight = (factory.getScreenHeight(applicationInstance) *0.85f).toInt()
        gradientColors = intArrayOf(
            Color.parseColor("#00FFDA47"),
            Color.parseColor("#E6FFB43B"),
            Color.parseColor("#E6FF3729")
        )
        gradientStops = floatArrayOf(0.1f, 0.5f, 0.95f)
        heatGradient = Gradient(gradientColors, gradientStops)
        // The default and centre locations use the phone position known when the activity object
        // is built, before onCreate.
        defaultLocation = LatLng(PhoneInfo.lat, PhoneInfo.lng)
        zoomLevel = 17.1f
        centerLocation = LatLng(PhoneInfo.lat, PhoneInfo.lng)
        upcomingMarkers = listOf<Marker>()
        overflowMarkers = listOf<Marker>()
        taskCache = OrderMatrixRequester()
        // Sentinel meaning no sensor reading yet, checked by rotateLocationMarker.
        lastRotateAngle = 999999.0f
    }
}
