/*
 * Shows stations on a map around the phone's location, lets the user filter them by type in a
 * bottom sheet, and fills a bottom panel with the details of a tapped station. onCreate sets up
 * the map fragment and buttons, then asks the presenter to load. The presenter answers through
 * setRouteVisible, drawRoute, showStation, showLoading and hideLoading. The filter dialog is built
 * only after content is reported, because its grid is filled from presenter.stage.layout.
 * drawRoute rebuilds the shared markers list, selectMarker swaps the highlight on selectedMarker,
 * and views are fetched through a lazily built id cache.
 */
package com.velvafen.mobile.delivery.home.stage

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.map.gaode.AMapPresenter
import com.velvafen.mobile.delivery.map.gaode.CollapsibleAMapFragment
import com.velvafen.mobile.delivery.pojo.stage.StageStation
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickGuard
import app.common.permission.DistanceCalculator
import app.common.permission.PhoneHelper
import app.order.timer.routeplan.TravelModes
import app.home.stage.StagePresenter
import app.home.stage.StageView
import app.delivery.map.presenter.MapFragmentCallback
import app.map.geo.MapNavigator
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.DistanceFormatter
import app.util3.StatusBarUtil
import app.util3.ViewUtils
import app.image.target.ImageRequestBuilder
import k.y.a.f.capture.subscribeThrottledClick
import javax.inject.Inject

/**
 * 站点详情页面
 */
@Route(path = "/stage/activity")
class ActivityStage : ImdadaActivity(), StageView {

    /**
     * Read in onCreate (loadStage) and later (stage, findLayouts), so it must be assigned before
     * onCreate reaches its last line.
     */
    @Inject
    lateinit var presenter: StagePresenter

    /**
     * Assigned in initMap; later code dereferences it with !!, so those paths depend on initMap
     * having run.
     */
    private var mAMapFragment: CollapsibleAMapFragment? = null
    /**
     * Stays null until setRouteVisible(true) calls initFilterDialog, so the filter button's
     * safe-call show() does nothing before then.
     */
    private var filterDialog: BottomSheetDialog? = null
    private var filterAdapter: StageTypeFilterAdapter? = null
    private var stationAdapter: StageAdapter? = null
    /**
     * Highlighted marker, compared by reference in selectMarker and in the distance callback;
     * nulled on filter confirm so the next tap on any marker counts as new.
     */
    private var selectedMarker: Marker? = null
    /**
     * Filled by drawRoute in latLngList order and emptied by clearMarkers before each redraw.
     */
    private var markers = ArrayList<Marker>()
    /**
     * The no-argument Handler binds to the creating thread's looper, which is the main thread
     * here; showStation uses it for its delayed selection.
     */
    private val handler = Handler()
    private var viewCache: HashMap<Int, View>? = null

    override fun onContentReady() {
        StatusBarUtil.run {
            setTranslucentStatusBar(this@ActivityStage, 0.toFloat())
            setLightStatusBar(getActivity(), true)
        }
    }

    override fun isStatusBarTransparent() = true

    override fun getLayoutId() = R.layout.activity_knight_stage

    override fun getToolbarLayoutId() = 0

    /**
     * A first lookup stores whatever findViewById returns. An id missing from the layout therefore
     * caches null and throws at the final !! instead of returning null.
     */
    fun findViewCached(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]
        if (view == null) {
            view = this.findViewById(id)
            viewCache!![id] = view
        }
        return view!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initMap runs before loadStage so the fragment exists when the presenter calls back;
        // drawRoute returns early while the fragment is null.
        initMap()
        findViewCached(R.id.btn_find_service).subscribeThrottledClick {
            filterDialog?.show()
        }
        // Closes the full-text window that the arrows set up in ellipsizeText open.
        findViewCached(R.id.iv_win_close).subscribeThrottledClick {
            ViewUtils.hideView(findViewCached(R.id.layout_detail_win) as FrameLayout)
        }
        findViewCached(R.id.fl_back).subscribeThrottledClick {
            finish()
        }
        presenter.loadStage()
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        activityComponent.openStage(this)
    }

    /**
     * Runs on every setRouteVisible(true), replacing both the dialog and the filter adapter.
     * presenter.stage must already be loaded.
     */
    private fun initFilterDialog() {
        filterDialog = BottomSheetDialog(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_choose_service, null)
        // Only clears the adapter's selection; nothing is reloaded until confirm.
        dialogView.findViewById<View>(R.id.tv_reset).subscribeThrottledClick {
            filterAdapter!!.clearSelection()
        }
        // An empty selection shows a toast and leaves the dialog open. Otherwise the presenter
        // filters, and the dialog stays up until hideLoading dismisses it.
        dialogView.findViewById<View>(R.id.tv_confirm).subscribeThrottledClick {
            if (CollectionUtils.isEmpty(filterAdapter!!.getSelectedItems())) {
                DDToast.showToast("筛选内容不能为空")
                return@subscribeThrottledClick
            } else {
                selectedMarker = null
                presenter.filterStations(filterAdapter!!.getSelectedItems())
            }
        }
        // Restores the selection saved in drawRoute, which discards unconfirmed changes, then
        // closes the dialog through hideLoading.
        dialogView.findViewById<View>(R.id.iv_close).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            filterAdapter?.restoreSelection()
            hideLoading()
        }
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(this, 5)
        filterAdapter = StageTypeFilterAdapter()
        filterAdapter!!.bindToRecyclerView(recyclerView)
        filterAdapter!!.replaceData(presenter.stage.layout)
        filterDialog!!.setContentView(dialogView)
        // Back and outside taps cannot dismiss the sheet, so it closes only through the close
        // button or hideLoading.
        filterDialog!!.setCancelable(false)
    }

    private fun initMap() {
        mAMapFragment =
            supportFragmentManager.findFragmentById(R.id.f_map) as CollapsibleAMapFragment
        mAMapFragment!!.hideExpandIcon()
        mAMapFragment!!.hideNavigateButton()
        // This local is the map presenter and shadows the injected StagePresenter inside this
        // method.
        val presenter = AMapPresenter.MapBuilder()
            .mapView(mAMapFragment!!.getMapView())
            .center(LatLng(PhoneInfo.lat, PhoneInfo.lng))
            .setMode(3)
            .setMapPadding(8)
            .build()
        mAMapFragment!!.setPresenter(presenter)
        mAMapFragment!!.setMapCallback(object : MapFragmentCallback {

            override fun onMarkerReady() {
                // The marker listener is installed only once markers are ready. Returning false
                // leaves the click unconsumed by this listener.
                mAMapFragment!!.setOnMarkerClickListener(AMap.OnMarkerClickListener {
                    selectMarker(it)
                    false
                })
            }

            override fun onLocationReady() {
                mAMapFragment!!.moveCameraToZoom(LatLng(PhoneInfo.lat, PhoneInfo.lng), 14f)
            }

            override fun onMapLongClick() {
            }

            override fun onMapClick() {
            }

            override fun onCameraMoved() {
            }

            override fun onNaviStarted() {
            }
        })
    }

    /**
     * Does nothing while the activity is invalid, for markers without an attached object, or when
     * the current selection is tapped again. Otherwise it swaps the icons and refills every detail
     * view for the new station.
     */
    private fun selectMarker(marker: Marker) {
        if (ViewUtils.isActivityInvalid(this)) {
            return
        }
        if (marker.`object` != null && marker != selectedMarker) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_stage_selected))
            if (selectedMarker != null) {
                selectedMarker?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_stage_unselected))
            }
            selectedMarker = marker
            // The object is the dataList entry that drawRoute passed to addStageMarker.
            val stageStation = marker.`object` as StageStation
            moveCameraToStation(stageStation)
            (findViewCached(R.id.tv_name) as TextView).text = stageStation.stationName
            ImageRequestBuilder()
                .context(this)
                .url(stageStation.stationLogo)
                .placeholder(R.drawable.icon_shop_default)
                .overrideWidth((findViewCached(R.id.iv_icon) as ImageView).width)
                .into(findViewCached(R.id.iv_icon) as ImageView)
            ellipsizeText(
                findViewCached(R.id.tv_work_time) as TextView,
                stageStation.businessHours,
                findViewCached(R.id.iv_arrow_time) as ImageView,
                2
            )
            ellipsizeText(
                findViewCached(R.id.tv_stage_detail) as TextView,
                stageStation.stationDetail,
                findViewCached(R.id.iv_arrow_detail) as ImageView,
                2
            )
            (findViewCached(R.id.tv_win_detail) as TextView).text =
                "店铺名称：${stageStation.stationName} \n\n" +
                        "运营时间：${stageStation.businessHours} \n\n" +
                        "站点详情：${stageStation.stationDetail}"
            (findViewCached(R.id.tv_distance) as TextView).text =
                getString(R.string.route_distance_calculating)
            // "Calculating" is shown first. A late result for a marker that is no longer selected
            // is dropped, and a distance of 0 or less keeps the placeholder.
            DistanceCalculator.asyncWalkDistanceSearch(
                TravelModes.INSTANCE.resolveRideType(null),
                PhoneInfo.lat, PhoneInfo.lng, stageStation.lat, stageStation.lng,
                object : DistanceCalculator.DistanceCallback {
                    override fun onDistanceResult(distance: Float) {
                        if (marker != selectedMarker) return
                        (findViewCached(R.id.tv_distance) as TextView).text =
                            if (distance <= 0) getString(R.string.route_distance_calculating)
                            else DistanceFormatter.formatDistance(distance)
                    }
                })
            (findViewCached(R.id.recycler_view) as RecyclerView).layoutManager =
                GridLayoutManager(this, 6)
            // The grid layout manager is reset on each selection, but the adapter is created and
            // bound only once.
            if (stationAdapter == null) {
                stationAdapter = StageAdapter()
                stationAdapter!!.bindToRecyclerView(findViewCached(R.id.recycler_view) as RecyclerView)
            }
            stationAdapter!!.replaceData(presenter.findLayouts(stageStation))
            (findViewCached(R.id.layout_navigation) as LinearLayout).subscribeThrottledClick {
                // Each selection re-registers these click handlers, and they capture that
                // selection's stageStation.
                MapNavigator.navigateSimple(
                    getActivity(),
                    stageStation.lat.toString(),
                    stageStation.lng.toString(),
                    stageStation.stationAddress,
                    0,
                    false,
                    TravelModes.INSTANCE.resolveRideType(null),
                    null
                )
            }
            (findViewCached(R.id.layout_call_shop) as LinearLayout).subscribeThrottledClick {
                if (TextUtils.isEmpty(stageStation.stationPhone)) {
                    DDToast.showToast("该商户没有预留联系方式")
                } else {
                    PhoneHelper.dialPhone(getActivity(), stageStation.stationPhone)
                }
            }
        }
    }

    /**
     * Frames both the map presenter's info marker and the station. It does nothing when there is
     * no info marker. Padding is four status-bar heights on every side, so a 24 px bar gives 96
     * px.
     */
    private fun moveCameraToStation(stageStation: StageStation) {
        val myMarker = mAMapFragment!!.presenter?.getInfoMarker()
        if (myMarker != null) {
            val builder = LatLngBounds.builder()
            builder.include(myMarker.position)
                .include(LatLng(stageStation.lat, stageStation.lng))
            val padding = StatusBarUtil.getStatusBarHeight(getActivity()) * 4
            mAMapFragment!!.animateCamera(
                CameraUpdateFactory.newLatLngBoundsRect(
                    builder.build(),
                    padding,
                    padding,
                    padding,
                    padding
                )
            )
        }
    }

    /**
     * Fits text into minLine lines of the view's current width. For example, a width of 600 px, 2
     * lines and a textSize of 40 give a limit of 1200 - 80 = 1120 px. Overflowing text shows the
     * arrow and is cut again with 20 dp less room. The empty case returns before the arrow's click
     * handler is set.
     */
    private fun ellipsizeText(textView: TextView, originText: String, arrow: ImageView, minLine: Int) {
        // Empty text clears the view and hides the arrow.
        if (TextUtils.isEmpty(originText)) {
            textView.text = originText
            ViewUtils.hideView(arrow)
            return
        }
        val paint = textView.paint
        val maxLength = (textView.width * minLine) - (textView.textSize * 2)
        val fittedText = TextUtils.ellipsize(originText, paint, maxLength, TextUtils.TruncateAt.END)
        if (fittedText.length < originText.length) {
            ViewUtils.showView(arrow)
            textView.text =
                TextUtils.ellipsize(
                    originText,
                    paint,
                    maxLength - DisplayUtils.dpToPx(this, 20f).toFloat(),
                    TextUtils.TruncateAt.END
                )
        } else {
            ViewUtils.hideView(arrow)
            textView.text = originText
        }
        arrow.subscribeThrottledClick {
            ViewUtils.showView(findViewCached(R.id.layout_detail_win) as FrameLayout)
        }
    }

    /**
     * Saves the filter selection first so the close button can restore it. Old markers are removed
     * even when the new list is empty.
     */
    override fun drawRoute(latLngList: List<LatLng>, dataList: List<StageStation>) {
        if (mAMapFragment == null) {
            return
        }
        filterAdapter?.saveSelection()
        clearMarkers()
        if (CollectionUtils.isEmpty(latLngList)) {
            return
        }
        (findViewCached(R.id.tv_filter) as TextView).setTextColor(
            resources.getColor(R.color.blue_2082f5
            )
        )
        (findViewCached(R.id.tv_filter) as TextView).text =
            "更改条件(${filterAdapter!!.getSelectedItems().size})"
        (0 until latLngList.size).mapTo(markers) {
            mAMapFragment!!.addStageMarker(latLngList[it], dataList[it])
        }
    }

    /**
     * true shows the content, rebuilds and opens the filter dialog and recenters at zoom 14. false
     * shows the empty layout. Neither branch hides the other layout.
     */
    override fun setRouteVisible(hasContent: Boolean) {
        if (hasContent) {
            ViewUtils.showView(findViewCached(R.id.layout_content) as LinearLayout)
            initFilterDialog()
            filterDialog?.show()
            mAMapFragment!!.moveCameraToZoom(LatLng(PhoneInfo.lat, PhoneInfo.lng), 14f)
        } else {
            ViewUtils.showView(findViewCached(R.id.layout_empty) as LinearLayout)
        }
    }

    /**
     * After 500 ms, selects every marker whose object equals the station by equals(). If no marker
     * matches, nothing is selected. A null station hides the bottom panel.
     */
    override fun showStation(station: StageStation?) {
        if (station != null) {
            ViewUtils.showView(findViewCached(R.id.layout_bottom) as LinearLayout)
            moveCameraToStation(station)
            handler.postDelayed({
                for (marker in markers) {
                    if (marker.`object` == station) {
                        selectMarker(marker)
                    }
                }
            }, 500)
        } else {
            ViewUtils.hideView(findViewCached(R.id.layout_bottom) as LinearLayout)
        }
    }

    /**
     * Resets the filter label to its default text and color, undoing the count label that
     * drawRoute set.
     */
    override fun showLoading() {
        (findViewCached(R.id.tv_filter) as TextView).text = "按条件找站点"
        (findViewCached(R.id.tv_filter) as TextView).setTextColor(
            resources.getColor
                (R.color.black_333333)
        )
    }

    /**
     * Only dismisses the filter dialog.
     */
    override fun hideLoading() {
        filterDialog?.dismiss()
    }

    /**
     * Removes each marker from the map before emptying the list, so no stale references remain.
     */
    private fun clearMarkers() {
        markers.forEach {
            it.remove()
        }
        markers.clear()
    }
}
