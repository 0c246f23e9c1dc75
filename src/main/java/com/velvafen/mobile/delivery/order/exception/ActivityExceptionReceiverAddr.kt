/*
 * Lets a courier correct the receiver's location on a map for an exception report. The order and
 * reason detail arrive as route extras. onCreate builds the confirm dialog from the reason's
 * extendInfo and then calls initMap. When the map has loaded, determinePageState picks one of
 * three page states, and updatePageByState sets the title and the submit button for that state.
 * The camera listener records where the user drops the map centre and reverse-geocodes that point
 * for display. Confirming the dialog passes either the device position or the dropped point to the
 * presenter.
 */
package com.velvafen.mobile.delivery.order.exception

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.home.debug.TestCustomLocationActivity
import com.velvafen.mobile.delivery.map.gaode.AMapPresenter
import com.velvafen.mobile.delivery.map.gaode.CollapsibleAMapFragment
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.delivery.pojo.jdmap.UnifiedRegeoDto
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickGuard
import app.map.address.MapAddressHelper
import app.delivery.feature.core.map.geocode.GeocodeHelper
import app.delivery.map.presenter.MapFragmentCallback
import app.exception.binding.view.FinishView
import app.exception.report.LocationRevisePresenter
import app.common.permission.DistanceCalculator
import app.config.ConfigKeys
import app.dialog.callback2.BaseDialogHelper
import app.util3.AppContextHolder
import app.util3.StatusBarUtil
import k.y.a.f.capture.subscribeThrottledClick

@Route(path = "/exception_receiver_addr/activity")
class ActivityExceptionReceiverAddr : ImdadaActivity(), FinishView {
    /**
     * Set in initMap. Every later use force-unwraps it, so map callbacks and state updates must
     * not run before initMap.
     */
    private var mapFragment: CollapsibleAMapFragment? = null
    
    /**
     * Distance in metres, the unit AMapUtils.calculateLineDistance returns. It is drawn around the
     * origin and is the largest allowed distance from the origin. It stays 0 when the extra is
     * absent, so any measured distance above 0 is then rejected.
     */
    @Autowired(name = "drag_distance")
    @JvmField
    var dragDistance: Long = 0L

    /**
     * Threshold on the distance from the device to the origin. Below it the page uses state 1,
     * otherwise state 0. It is not used when processType is 5.
     */
    @Autowired(name = "valid_distance")
    @JvmField
    var validDistance: Long = 0L

    /**
     * Required. onCreate stops early when this is null, so later force-unwraps rely on that check.
     */
    @Autowired(name = "reason_detail")
    @JvmField
    var reasonDetail: ExceptionReasonDetail? = null

    @Autowired(name = "extra_order")
    @JvmField
    var extraOrder: Order? = null

    /**
     * This class never assigns it, yet onCreate reads it. It must be set before then, or access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: LocationRevisePresenter

    override fun onLayoutReady() {
        super.onLayoutReady()
        activityComponent.openExceptionReceiverAddr(this)
        // The @Autowired fields above hold their defaults until this injection runs.
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_receiver_addr
    }

    override fun getToolbarLayoutId(): Int {
        return 0
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    /**
     * Built only when extendInfo is present. Otherwise showConfirmDialog does nothing.
     */
    private var confirmDialog: MultiDialogView.Builder? = null
    private fun showConfirmDialog() {
        confirmDialog?.create()?.show()
    }
    /**
     * Receiver position from extendInfo. It is the map centre and the reference point for every
     * distance check. It stays null when extendInfo is missing.
     */
    private var originLatLng: LatLng? = null
    /**
     * Stays null until a camera move after the first ignored one finishes. States 1 and 2 refuse
     * to submit while it is null.
     */
    private var droppedLatLng: LatLng? = null //拖拽后的经纬度
    /**
     * 0 means the device is outside validDistance and the device position is submitted. 1 means it
     * is within validDistance and the user drags the map. 2 means processType is 5 and the user
     * drags.
     */
    private var pageState = 0
    private fun initMap() {
        mapFragment = supportFragmentManager.findFragmentById(R.id.f_map) as CollapsibleAMapFragment
        mapFragment!!.hideAnchor()
        mapFragment!!.hideNavigateButton()
        mapFragment!!.hideExpandIcon()
        mapFragment!!.hideLocateButton()
        mapFragment!!.setPresenter(
                AMapPresenter.MapBuilder()
                        .setMapView(mapFragment!!.getMapView())
                        .setType(4)
                        .setStyle(3)
                        .center(originLatLng)
                        .build()
        )
        // Only onMapLoaded does work. State setup waits for the map because it configures map
        // tips, gestures and anchors.
        mapFragment!!.setMapCallback(object : MapFragmentCallback {
            override fun onMapLoaded() {
                mapFragment!!.setZoomVisible(true)
                determinePageState()
                // Uses the same origin and dragDistance that the click handlers measure against,
                // so the drawn range matches the limit the handlers enforce.
                mapFragment!!.updateRoutePoint(originLatLng, dragDistance.toDouble(), Color.parseColor("#291C89EA"))
                // Attached after pageState is set, so onCameraChange sees the final state.
                setupCameraListener()
            }

            override fun onMapClick() {
            }

            override fun onMapTouchStart() {
            }

            override fun onMapTouchEnd() {
            }

            override fun onMapDrag() {
            }

            override fun onMapZoom() {
            }
        })
    }


    override fun onContentReady() {
        StatusBarUtil.setTranslucentStatusBar(this, 0F)
        StatusBarUtil.setLightStatusBar(getActivity(), true)
    }

    // 地图移动事件
    private var ignoreCameraChange = true // 忽略自动移动地图引起的的一次移动回调
    private fun setupCameraListener() {
        mapFragment!!.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {
                if (ignoreCameraChange) return
                // In states 1 and 2 the anchor shows the raised icon while the map moves.
                // onCameraChangeFinish restores the normal icon.
                if (pageState != 0) mapFragment!!.setAnchorImage(R.drawable.icon_receiver_up)
                mapFragment!!.hideAnchorTip()
            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                mapFragment!!.setAnchorImage(R.drawable.icon_receiver)
                // The flag is cleared on the first finish, so every later move is handled.
                if (ignoreCameraChange) {
                    ignoreCameraChange = false
                    return
                }
                cameraPosition ?: return
                // Recorded before geocoding, so submission uses this point even if the address
                // lookup fails. In state 0 the camera move made by the button also lands here.
                droppedLatLng = cameraPosition.target
                // isTencentRegeoUsed takes precedence. Next comes isJdRegeoUsed. Otherwise the
                // AMap GeocodeSearch listener is used through DistanceCalculator.
                if (ConfigKeys.isTencentRegeoUsed()) {
                    GeocodeHelper.tencentRegeocode(
                        cameraPosition.target.latitude,
                        cameraPosition.target.longitude,
                        object : GeocodeHelper.GeocodeCallback {
                            override fun onError() {
                                // Posted to the main handler so the toast is shown from the main
                                // thread.
                                AppContextHolder.getMainHandler().post(NetworkErrorToastRunnable)
                            }

                            override fun onResult(poiObject: Geo2AddressResultObject?) {
                                // The result is likewise handled on the main thread, because it
                                // writes to a TextView.
                                AppContextHolder.getMainHandler().post(Runnable {
                                    val formatAddress = MapAddressHelper.getReverseAddress(poiObject)
                                    // On a null or empty address the previous label stays and only
                                    // a toast appears.
                                    if (formatAddress.isNullOrEmpty()) {
                                        DDToast.showToast("解析地址错误，请重新移动地图标记")
                                        return@Runnable
                                    }
                                    findViewById<TextView>(R.id.tv_location).text = formatAddress
                                })
                            }
                        })
                } else if (ConfigKeys.isJdRegeoUsed()) {
                    GeocodeHelper.unifiedRegeocode(
                        latitude = cameraPosition.target.latitude,
                        longitude = cameraPosition.target.longitude,
                        object : GeocodeHelper.RegeoCallback {
                            override fun onError() {
                                DDToast.showToast("请检查网络是否畅通")
                            }

                            override fun onResult(regeo: UnifiedRegeoDto?) {
                                val formatAddress = MapAddressHelper.getDisplayAddress(regeo)
                                if (formatAddress.isNullOrEmpty()) {
                                    DDToast.showToast("解析地址错误，请重新移动地图标记")
                                    return
                                }
                                findViewById<TextView>(R.id.tv_location).text = formatAddress
                            }
                        },
                        needPoi = false,
                        useCache = false)
                } else {
                    DistanceCalculator.reverseGeocode(
                        cameraPosition.target.latitude,
                        cameraPosition.target.longitude,
                        object : GeocodeSearch.OnGeocodeSearchListener {
                            override fun onRegeocodeSearched(
                                    regeocodeResult: RegeocodeResult?,
                                    rCode: Int
                            ) {
                                // Success needs code 1000 and a non-null formatAddress. Codes
                                // 1802, 1803 and 1804 are reported as a network problem, and
                                // anything else as a parse error.
                                if (rCode == 1000 && regeocodeResult != null && regeocodeResult.regeocodeAddress != null &&
                                        regeocodeResult.regeocodeAddress.formatAddress != null) {
                                    val addressName = regeocodeResult.regeocodeAddress.formatAddress
                                    findViewById<TextView>(R.id.tv_location).text = addressName
                                } else if (rCode == 1804 || rCode == 1802 || rCode == 1803) {
                                    DDToast.showToast("请检查网络是否畅通")
                                } else {
                                    DDToast.showToast("解析地址错误，请重新移动地图标记")
                                }
                            }

                            override fun onGeocodeSearched(geocodeResult: GeocodeResult, rCode: Int) {

                            }
                        })
                }


            }
        })
    }

    // 判断页面状态
    private fun determinePageState() {
        // processType 5 forces state 2 whatever the distance.
        if (reasonDetail!!.processType == 5) {
            pageState = 2
        } else {
            // Measured from the device's current PhoneInfo position. With validDistance 500: 320 m
            // gives state 1, and 500 m or 600 m gives state 0, because the test is a strict
            // less-than.
            val distance = AMapUtils.calculateLineDistance(LatLng(PhoneInfo.lat, PhoneInfo.lng), originLatLng)
            if (distance < validDistance) { // 有效距离内
                pageState = 1
            } else {
                pageState = 0
            }
        }
        updatePageByState()
    }
    // 根据页面状态更新页面
    private fun updatePageByState() {
        when (pageState) {
            // Scrolling and zooming are turned off, so the user cannot drag. The button has two
            // phases and uses its own label as the phase flag.
            0 -> {
                findViewById<TextView>(R.id.tv_title).text = reasonDetail!!.reasonTitle
                mapFragment!!.setTipText("纠正收货地址定位", "点击下方按钮开始")
                mapFragment!!.setScrollEnabled(false)
                mapFragment!!.setZoomEnabled(false)
                findViewById<TextView>(R.id.tv_submit).apply {
                    text = "点击开始纠正定位"
                    subscribeThrottledClick {
                        // After a successful correction the label changes, so the next click falls
                        // to the else branch and opens the confirm dialog.
                        if ("点击开始纠正定位" == this.text) { // button（初始状态）
                            val distance = AMapUtils.calculateLineDistance(LatLng(PhoneInfo.lat, PhoneInfo.lng), originLatLng)
                            // With dragDistance 200: a device 250 m from the origin gets a toast
                            // and the label stays. At 150 m the camera moves to the device at zoom
                            // 16 and the label switches.
                            if (distance > dragDistance) {
                                DDToast.showToast("请前往蓝色范围内再操作")
                            } else {
                                mapFragment!!.moveCameraToZoom(LatLng(PhoneInfo.lat, PhoneInfo.lng), 16F)
                                DDToast.showToast("纠正成功")
                                this.text = "上传新定位"
                            }
                        } else {
                            showConfirmDialog()
                        }
                    }
                }
            }
            // Scrolling is left enabled. Checks run in order: dropped point present, origin
            // present, then distance within dragDistance.
            1 -> {
                findViewById<TextView>(R.id.tv_title).text = reasonDetail!!.reasonTitle2
                mapFragment!!.setTipText("将定位拖到实际收货位置", "请在蓝色范围内拖动")
                findViewById<TextView>(R.id.tv_submit).apply {
                    text = "上传新定位"
                    subscribeThrottledClick {
                        if (droppedLatLng == null) {
                            DDToast.showToast("请在地图上矫正真实的收货地址")
                            return@subscribeThrottledClick
                        }
                        if (originLatLng == null) {
                            DDToast.showToast("原收货地址数据异常")
                            return@subscribeThrottledClick
                        }
                        // With dragDistance 200: a drop 180 m away opens the dialog, and so does
                        // exactly 200 m, because the test is a strict greater-than.
                        val distance = AMapUtils.calculateLineDistance(droppedLatLng, originLatLng)
                        if (distance > dragDistance) {
                            DDToast.showToast("纠正超出限定距离\n请在地图蓝色范围内拖动")
                            return@subscribeThrottledClick
                        }
                        showConfirmDialog()
                    }
                }
            }
            // Same checks as state 1. Only the title source differs: reasonTitle here,
            // reasonTitle2 in state 1.
            2 -> {
                findViewById<TextView>(R.id.tv_title).text = reasonDetail!!.reasonTitle
                mapFragment!!.setTipText("将定位拖到实际收货位置", "请在蓝色范围内拖动")
                findViewById<TextView>(R.id.tv_submit).apply {
                    text = "上传新定位"
                    subscribeThrottledClick {
                        if (droppedLatLng == null) {
                            DDToast.showToast("请在地图上矫正真实的收货地址")
                            return@subscribeThrottledClick
                        }
                        if (originLatLng == null) {
                            DDToast.showToast("原收货地址数据异常")
                            return@subscribeThrottledClick
                        }
                        val distance = AMapUtils.calculateLineDistance(droppedLatLng, originLatLng)
                        if (distance > dragDistance) {
                            DDToast.showToast("纠正超出限定距离\n请在地图蓝色范围内拖动")
                            return@subscribeThrottledClick
                        }
                        showConfirmDialog()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are required. When either is missing, onCreate stops here, so the map and
        // the click handlers are never set up.
        if (reasonDetail == null || extraOrder == null) return
        presenter.order = extraOrder
        presenter.reasonDetail = reasonDetail
        // Placeholder until determinePageState sets the real title after the map loads.
        findViewById<TextView>(R.id.tv_title).text = "正在定位..."
        findViewById<TextView>(R.id.tv_content).text = reasonDetail!!.reasonContent
        findViewById<TextView>(R.id.tv_tips).apply {
            text = reasonDetail!!.getTip()
            setOnClickListener {
                // ClickGuard drops rapid repeat taps. The debug location screen opens only in
                // debug builds.
                if (ClickGuard.isFastClick(it)) {
                    return@setOnClickListener
                }
                if (DevUtil.isDebug()) startActivity(Intent(this@ActivityExceptionReceiverAddr, TestCustomLocationActivity::class.java))
            }
        }
        if (reasonDetail!!.extendInfo != null) {
            // Set before initMap, because the map builder centres on this point.
            originLatLng = LatLng(reasonDetail!!.extendInfo!!.receiverLat, reasonDetail!!.extendInfo!!.receiverLng)
            // 提交
            confirmDialog = MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 2, "confirmReportExceptionLocation")
                    .setTitle(reasonDetail!!.extendInfo!!.confirmTitle)
                    .setMessage(reasonDetail!!.extendInfo!!.confirmMsg)
                    .setDestructiveButtons("确认上报")
                    .setCancelText(getString(R.string.cancel))
                    .setItemClickListener(object : BaseDialogHelper() {
                        override fun onDialogItemClick(itemText: Any, position: Int) {
                            // Position 0 is the single destructive "确认上报" button. State 0 submits
                            // the current device position with true. States 1 and 2 submit
                            // droppedLatLng with false.
                            if (position == 0) {
                                when (pageState) {
                                    0 -> presenter.submitLocationRevise(true, LatLng(PhoneInfo.lat, PhoneInfo.lng))
                                    2, 1 -> presenter.submitLocationRevise(false, droppedLatLng)
                                }
                            }
                        }
                    })
        }
        // Runs after confirmDialog and originLatLng are prepared, so map callbacks can use them.
        initMap()
        findViewById<FrameLayout>(R.id.fl_back).subscribeThrottledClick {
            finish()
        }
    }

    companion object
}
