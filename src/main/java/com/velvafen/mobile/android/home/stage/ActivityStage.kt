/*
 * Shows stations on a map and lets the user filter them, select one and act on it. onCreate wires
 * the map fragment through onFeedbackSent, then asks the presenter for data; the StageView
 * overrides then build the filter dialog, place the markers and select a station. Marker clicks
 * and selectStation both go through onSelectMarker, which fills the bottom card and the detail
 * window. The shared state is selectedMarker, which decides which marker is highlighted and
 * whether a late distance result may still write to the card, and the markers list, which holds
 * every marker currently on the map.
 */
package com.velvafen.mobile.android.home.stage

import android.location.Location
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
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.bumptech.glide.Glide
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.map.MapHelper
import com.velvafen.mobile.android.order.detail.fragment.CollapsibleMapFragment
import com.velvafen.mobile.delivery.pojo.stage.StageStation
import com.velvafen.mobile.android.utils.GeocodeUtils
import com.velvafen.mobile.android.utils.NaviMapUtils
import com.pelbeza.commons.tools.PhoneUtil as PhoneUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.CollectionUtils
import com.pelbeza.commons.tools.DensityUtils
import com.pelbeza.commons.tools.MoneyFormatter
import com.pelbeza.commons.tools.StatusBarUtils
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ViewUtils
import com.pelbeza.commons.tools.ext.click as throttleClick

@Route(path = "/stage/activity")
class ActivityStage : ImdadaActivity(), StageView {

    /**
     * Set by the injection in initView; as a lateinit, any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: StagePresenter

    private var mapFragment: CollapsibleMapFragment? = null
    private var chooseDialog: BottomSheetDialog? = null
    private var typeFilterAdapter: StageTypeFilterAdapter? = null
    private var selectedMarker: Marker? = null
    private var stageAdapter: StageAdapter? = null

    /**
     * Every marker added by showStations, kept so clearMarkers can remove them and selectStation
     * can search them for a station.
     */
    private val markers = ArrayList<Marker>()
    private val handler = Handler()

    override val contentPaddingTop: Int
        get() = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onFeedbackSent()
        // chooseDialog stays null until showContentOrEmpty reports data, so before then this click
        // does nothing.
        findViewById<LinearLayout>(R.id.btn_find_service).throttleClick {
            chooseDialog?.show()
        }

        findViewById<ImageView>(R.id.iv_win_close).throttleClick {
            ViewUtils.hide(findViewById<FrameLayout>(R.id.layout_detail_win))
        }

        findViewById<FrameLayout>(R.id.fl_back).throttleClick {
            finish()
        }

        presenter.requestData()
    }

    override fun initView() {
        super.initView()

        val activityComponent = getActivityComponent2()
        activityComponent.inject(this)
    }

    override fun setupStatusBar() {
        StatusBarUtils.setTranslucent(this, 0f)
        StatusBarUtils.setLightStatusBar(hostActivity, true)
    }

    private fun onFeedbackSent() {
        // The cast is unchecked against null, so the layout must contain a CollapsibleMapFragment
        // with this id; every later mapFragment!! relies on it.
        mapFragment = supportFragmentManager.findFragmentById(R.id.f_map) as CollapsibleMapFragment
        mapFragment!!.showExpandButton()
        mapFragment!!.showNavigateButton()
        val mapHelper = MapHelper.Builder()
                .mapView(mapFragment!!.mapView)
                .center(LatLng(PhoneInfo.lat, PhoneInfo.lng))
                .minZoom(3)
                .initialZoom(8)
                .build()
        mapFragment!!.setMapHelper(mapHelper)
        mapFragment!!.setActionListener(object : CollapsibleMapFragment.MapActionListener {
            override fun onMapReady() {
                // The listener is attached only once the map reports ready. Returning false leaves
                // the click unconsumed, so the map's own marker handling still runs after
                // onSelectMarker.
                mapFragment!!.setOnMarkerClickListener { marker ->
                    onSelectMarker(marker)
                    false
                }
            }

            override fun onExpand() {

            }

            override fun onCollapse() {

            }

            override fun onShowFullMap() {

            }

            override fun onShowPartialMap() {

            }

            override fun onLocateClick() {
                mapFragment!!.moveCameraToZoom(LatLng(PhoneInfo.lat, PhoneInfo.lng), 14F)
            }
        })
    }

    private fun initChooseFilterDialog() {
        chooseDialog = BottomSheetDialog(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_choose_service, null)
        // Reset only clears the choices in the grid and applies nothing; the map changes only on
        // confirm.
        dialogView.findViewById<View>(R.id.tv_reset).throttleClick {
            typeFilterAdapter!!.clearSelection()
        }
        dialogView.findViewById<View>(R.id.tv_confirm).throttleClick {
            if (CollectionUtils.isEmpty(typeFilterAdapter!!.getSelectedLayouts())) {
                ToastUtils.show("筛选内容不能为空")
                return@throttleClick
            }
            // Clearing the selection lets the next marker click pass the same-marker check in
            // onSelectMarker, even if the new markers compare equal to the old one.
            selectedMarker = null
            presenter.filterStations(typeFilterAdapter!!.getSelectedLayouts())
        }
        // Restores the choices saved at the last showStations, dropping any edits made since, and
        // then closes the dialog.
        dialogView.findViewById<View>(R.id.iv_close).setOnClickListener {
            typeFilterAdapter?.restoreSelection()
            onCloseClicked()
        }
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recycler_view)
        // Five filter types per row, taken from the presenter's stage config, which is why the
        // dialog is built only after data has arrived.
        recyclerView.layoutManager = GridLayoutManager(this, 5)
        typeFilterAdapter = StageTypeFilterAdapter()
        typeFilterAdapter!!.bindToRecyclerView(recyclerView)
        typeFilterAdapter!!.replaceData(presenter.getStageConfig().layout)
        chooseDialog!!.setContentView(dialogView)
        // The dialog cannot be cancelled, so only the close icon or onCloseClicked dismisses it.
        chooseDialog!!.setCancelable(false)
    }

    private fun onSelectMarker(marker: Marker) {
        if (ViewUtils.isActivityDestroyed(this)) {
            return
        }

        // Markers without an attached object are ignored, and so is a click on the marker that is
        // already selected, which avoids reloading the card.
        marker.`object` ?: return
        if (marker == selectedMarker) {
            return
        }

        // The new marker's icon is swapped before the old one is reset. selectedMarker is then
        // updated so the distance callbacks below can tell whether they are still current.
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_stage_selected))
        if (selectedMarker != null) {
            selectedMarker!!.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_stage_unselected))
        }
        selectedMarker = marker
        val station = marker.`object` as StageStation
        moveCameraToStation(station)

        findViewById<TextView>(R.id.tv_name).text = station.getStationName()
        Glide.with(this)
                .load(station.getStationLogo())
                .a(R.drawable.icon_shop_default)
                .b(R.drawable.icon_shop_default)
                .into(findViewById<ImageView>(R.id.iv_icon))

        // Both texts are cut to two lines. The arrow shown for a cut text opens the detail window,
        // which holds the full name, hours and detail.
        toggleEllipsize(findViewById(R.id.tv_work_time), station.getBusinessHours(),
                findViewById(R.id.iv_arrow_time), 2)
        toggleEllipsize(findViewById(R.id.tv_stage_detail), station.getStationDetail(),
                findViewById(R.id.iv_arrow_detail), 2)

        findViewById<TextView>(R.id.tv_win_detail).text = ("店铺名称：" + station.getStationName() + " " +
                "\n\n运营时间：" + station.getBusinessHours() + " " +
                "\n\n站点详情：" + station.getStationDetail())

        // A placeholder is shown until the asynchronous distance arrives.
        findViewById<TextView>(R.id.tv_distance).setText("计算中")
        GeocodeUtils.calculateDistance(PhoneInfo.lat, PhoneInfo.lng, station.getLat(), station.getLng(),
                object : GeocodeUtils.DistanceCallback {
                    override fun onSuccess(distance: Int) {
                        // If the user has selected another marker in the meantime, the result is
                        // dropped so it cannot overwrite that station's card.
                        if (marker != selectedMarker) return
                        findViewById<TextView>(R.id.tv_distance).text = MoneyFormatter.formatDistance(distance.toFloat())
                    }

                    override fun onFailure() {
                        if (marker != selectedMarker) return
                        // Falls back to the straight-line distance
                        val distance = FloatArray(1)
                        // Location.distanceBetween writes the straight-line distance in metres
                        // into distance[0]. A result of exactly 0 shows a placeholder instead of a
                        // formatted value.
                        Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng, station.getLat(), station.getLng(), distance)
                        val calculateDistance = distance[0]
                        findViewById<TextView>(R.id.tv_distance).text = if (calculateDistance == 0F) "..." else MoneyFormatter.formatDistance(calculateDistance)
                    }
                })

        val recyclerview = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerview.layoutManager = GridLayoutManager(this, 6)
        // The adapter is created and bound once and then reused, with only its data replaced for
        // each station.
        if (stageAdapter == null) {
            stageAdapter = StageAdapter()
            stageAdapter!!.bindToRecyclerView(findViewById<RecyclerView>(R.id.recycler_view))
        }
        stageAdapter!!.replaceData(presenter.getStationItems(station))

        // The click handlers are set again for each selected station, so they always act on the
        // latest station's location and phone number.
        findViewById<LinearLayout>(R.id.layout_navigation).throttleClick {
            NaviMapUtils.navigate(hostActivity, station.getLat().toString(), station.getLng().toString(), station.getStationAddress())
        }
        findViewById<LinearLayout>(R.id.layout_call_shop).throttleClick {
            // Without a stored phone number a toast is shown and no call is started.
            if (TextUtils.isEmpty(station.getStationPhone())) {
                ToastUtils.show("该商户没有预留联系方式")
            } else {
                PhoneUtils.callPhone(hostActivity, station.getStationPhone())
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_knight_stage
    }

    /**
     * With data, the filter dialog is built and opened at once, and the camera moves to the device
     * location at zoom 14. Without data, only the empty layout is shown.
     */
    override fun showContentOrEmpty(hasData: Boolean) {
        if (hasData) {
            ViewUtils.show(findViewById(R.id.layout_content))
            initChooseFilterDialog()
            chooseDialog?.show()
            mapFragment!!.moveCameraToZoom(LatLng(PhoneInfo.lat, PhoneInfo.lng), 14.0f)
        } else {
            ViewUtils.show(findViewById(R.id.layout_empty))
        }
    }

    override fun showStations(latLngs: List<LatLng>, stages: List<StageStation>) {
        if (mapFragment == null) {
            return
        }

        // The current filter choices are saved before the map is redrawn; the close icon later
        // restores them.
        typeFilterAdapter?.saveSelection()
        clearMarkers()
        // With an empty result the old markers are still removed, but the filter label keeps its
        // previous text.
        if (CollectionUtils.isEmpty(latLngs)) {
            return
        }

        findViewById<TextView>(R.id.tv_filter).setTextColor(resources.getColor(R.color.B_1))
        // The label shows how many filter types are selected, for example three selected types
        // give a count of 3 in brackets.
        findViewById<TextView>(R.id.tv_filter).text = "更改条件(${typeFilterAdapter!!.getSelectedLayouts().size})"
        val size = latLngs.size
        // latLngs[i] is paired with stages[i], so the two lists are read by the same index.
        for (i in 0 until size) {
            val marker = mapFragment!!.addMarker(latLngs[i], stages[i])
            markers.add(marker)
        }
    }

    /**
     * A null station hides the bottom card. Otherwise the card is shown and the camera moves at
     * once, while the marker is highlighted 500 ms later.
     */
    override fun selectStation(station: StageStation?) {
        if (station == null) {
            ViewUtils.hide(findViewById<LinearLayout>(R.id.layout_bottom))
            return
        }

        ViewUtils.show(findViewById<LinearLayout>(R.id.layout_bottom))
        moveCameraToStation(station)
        // Selects the station's marker after a short delay
        handler.postDelayed({
            // Every marker whose object equals the station goes through onSelectMarker, which
            // skips the one that is already selected.
            for (marker : Marker in markers) {
                if (marker.`object` == station) {
                    onSelectMarker(marker)
                }
            }
        }, 500)
    }

    override fun onCloseClicked() {
        chooseDialog?.dismiss()
    }

    /**
     * Puts the filter label back to its default text and colour.
     */
    override fun onBackClicked() {
        findViewById<TextView>(R.id.tv_filter).text = "按条件找站点"
        findViewById<TextView>(R.id.tv_filter).setTextColor(resources.getColor(R.color.H_1))
    }

    // Truncates the text to maxLines and shows the arrow that opens the full detail window
    private fun toggleEllipsize(tv: TextView, txt: String, iconArrow: ImageView, maxLines: Int) {
        // Empty text is shown as it is, with the arrow hidden.
        if (TextUtils.isEmpty(txt)) {
            tv.text = txt
            ViewUtils.hide(iconArrow)
            return
        }

        val paint = tv.paint
        // Room for the text is the view width times maxLines, less two text sizes. For example, a
        // width of 300 px, 2 lines and 20 px text give 600 − 40 = 560 px.
        var maxWidth = tv.width * maxLines - tv.textSize * 2
        val ellipsizeTxt = TextUtils.ellipsize(txt, paint, maxWidth, TextUtils.TruncateAt.END).length
        // Only when that room cuts the text is the arrow shown. The width is then reduced by
        // another 20 dp (60 px at density 3, leaving 500 px) so the text ends before the arrow.
        if (ellipsizeTxt < txt.length) {
            ViewUtils.show(iconArrow)
            maxWidth -= DensityUtils.dp2px(this, 20f)
            tv.text = TextUtils.ellipsize(txt, paint, maxWidth, TextUtils.TruncateAt.END)
        } else {
            ViewUtils.hide(iconArrow)
            tv.text = txt
        }

        // Whether the text was cut or not, the arrow's click opens the same detail window that
        // iv_win_close hides.
        iconArrow.throttleClick {
            ViewUtils.show(findViewById<FrameLayout>(R.id.layout_detail_win))
        }
    }

    private fun clearMarkers() {
        for (marker : Marker in markers) {
            marker.remove()
        }
        markers.clear()
    }

    /**
     * Nothing happens until the map fragment has a marker for the device location.
     */
    private fun moveCameraToStation(station: StageStation) {
        if (mapFragment!!.myMarker == null) {
            return
        }

        val builder = LatLngBounds.builder()
        val anchorMarker = mapFragment!!.myMarker
        // The bounds hold the device marker and the station, so the camera frames both.
        builder.include(anchorMarker.position).include(LatLng(station.getLat(), station.getLng()))
        // The padding is four status-bar heights on each side; a status bar of 72 px gives 288 px
        // on every edge.
        val padding = StatusBarUtils.getStatusBarHeight(hostActivity) * 4
        mapFragment!!.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), padding, padding, padding, padding))
    }

    override fun needsStatusBarPadding(): Boolean {
        return true
    }
}
