/*
 * Lets a courier correct the map position of an order's shipping address and report it through
 * ExceptionLocationPresenter. Route extras supply the order, the reason detail and two distance
 * limits. Once the map loads, the phone's straight-line distance to the stored supplier point
 * picks a mode: in drag mode the map centre marks the new spot, and in locate mode the phone's own
 * fix is used. Each mode's submit button runs its own distance checks and then opens one shared
 * confirm dialog, which reports the location. A camera listener keeps markedLatLng at the map
 * centre and fills tv_location from one of three reverse geocoders chosen by config.
 */
package com.velvafen.mobile.delivery.order.exception

import android.graphics.Color
import android.os.Bundle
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
import com.velvafen.mobile.delivery.map.gaode.AMapPresenter
import com.velvafen.mobile.delivery.map.gaode.CollapsibleAMapFragment
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.delivery.pojo.jdmap.UnifiedRegeoDto
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import app.common.permission.DistanceCalculator
import app.config.ConfigKeys
import app.dialog.callback2.BaseDialogHelper
import app.delivery.map.presenter.MapFragmentCallback
import app.exception.binding.view.ReportFinishView
import app.exception.report.ExceptionLocationPresenter
import app.map.address.MapAddressHelper
import app.delivery.feature.core.map.geocode.GeocodeHelper
import app.util3.AppContextHolder
import app.util3.StatusBarUtil
import k.y.a.f.capture.subscribeThrottledClick
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_exception_supplier_addr.*

@Route(path = "/exception_supplier_addr/activity")
class ActivityExceptionSupplierAddr : ImdadaActivity(), ReportFinishView {

    // Limit, in the metres returned by AMapUtils.calculateLineDistance, on how far the reported
    // point may be from the supplier; it is also the radius of the circle drawn on the map. At the
    // default 0, any point that is not exactly on the supplier is rejected.
    @JvmField
    @Autowired(name = "drag_distance")
    var dragDistance: Long = 0

    // Threshold that chooses the mode: a phone closer than this gets drag mode (1). At the default
    // 0, `dis < 0` never holds, so the page always uses locate mode (0).
    @JvmField
    @Autowired(name = "valid_distance")
    var validDistance: Long = 0

    @JvmField
    @Autowired(name = "reason_detail")
    var reasonDetail: ExceptionReasonDetail? = null

    @JvmField
    @Autowired(name = "extra_order")
    var order: Order? = null

    // Filled by activityComponent in onLayoutReady; onCreate hands it the order and reason detail
    // before any report can be made.
    @Inject
    lateinit var presenter: ExceptionLocationPresenter
    private var mapFragment: CollapsibleAMapFragment? = null
    // Set only from reasonDetail.extendInfo, so it stays null when that is missing.
    private var supplierLatLng: LatLng? = null
    // Map centre after the latest camera stop, skipping the first one; drag-mode submit refuses
    // while it is null.
    private var markedLatLng: LatLng? = null
    private var mode = 0// 0 定位模式 1 拖动地图

    // Built once in onCreate and only when extendInfo exists, so showConfirmDialog does nothing
    // without it.
    private var confirmDialog: MultiDialogView.Builder? = null
    // Starts true so that the first camera stop after binding neither moves markedLatLng nor
    // geocodes.
    private var skipCameraChange = true

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Dependency injection runs first, then ARouter fills the @Autowired fields that onCreate
        // reads.
        activityComponent.openExceptionSupplierAddr(this)
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_supplier_addr
    }

    override fun getToolbarLayoutId(): Int {
        return 0
    }

    override fun onContentReady() {
        StatusBarUtil.run {
            setTranslucentStatusBar(this@ActivityExceptionSupplierAddr, 0.0f)
            setLightStatusBar(getActivity(), true)
        }
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copied into a local for the null check; if the reason or order is missing, the map and
        // the back button are never set up.
        val rd = reasonDetail
        if (rd == null || order == null) {
            return
        }
        presenter.order = order
        presenter.reasonDetail = rd
        // "Locating..." stays until checkLocationDistance runs from onMapLoaded and puts in the
        // real title.
        tv_title.text = "正在定位..."
        tv_content.text = rd.reasonContent
        tv_tips.text = rd.tip

        rd.extendInfo?.run {
            supplierLatLng = LatLng(supplierLat, supplierLng)
            // The click listener reads mode when the button is pressed, not when the dialog is
            // built, so a later mode change is honoured.
            confirmDialog = MultiDialogView.Builder(
                getActivity(),
                MultiDialogView.Style.Alert,
                2,
                "confirmReportExceptionLocation"
            )
                .setTitle(confirmTitle)
                .setMessage(confirmMsg)
                .setDestructiveButtons("确认上报")
                .setCancelText(getString(R.string.cancel))
                .setItemClickListener(object : BaseDialogHelper() {
                    override fun onDialogItemClick(o: Any, which: Int) {
                        // Index 0 is the single destructive "confirm report" button; any other
                        // index is ignored.
                        if (which == 0) {
                            when (mode) {
                                // Locate mode reports the phone's current coordinates with the
                                // flag true.
                                0 -> presenter.reportLocation(
                                    true,
                                    LatLng(PhoneInfo.lat, PhoneInfo.lng)
                                )
                                // Drag mode reports the dragged map centre with the flag false.
                                1 -> presenter.reportLocation(false, markedLatLng)
                                else -> {
                                }
                            }
                        }
                    }
                })
        }

        initMap()

        fl_back.subscribeThrottledClick {
            finish()
        }
    }

    // Chooses the page mode from the phone's distance to the supplier point, then redraws the
    // page.
    private fun checkLocationDistance() {
        val dis = AMapUtils.calculateLineDistance(
            LatLng(PhoneInfo.lat, PhoneInfo.lng),
            supplierLatLng
        )
        // For example, with validDistance 500, a phone 320 m away gets drag mode 1, while a phone
        // 800 m away gets locate mode 0.
        mode = if (dis < validDistance) {
            1
        } else {
            0
        }
        updatePageByState()
    }

    // Sets the title, map tips and controls, and replaces the submit click handler for the current
    // mode.
    private fun updatePageByState() {
        when (mode) {
            0 -> {
                tv_title.text = reasonDetail!!.reasonTitle
                mapFragment!!.setTipText("纠正发货地址定位", "点击下方按钮开始")
                // In locate mode the map is not meant to be moved by taps or zoom, because the
                // phone fix is what gets reported.
                mapFragment!!.setMapClickEnabled(false)
                mapFragment!!.setZoomEnabled(false)
                tv_submit.text = "点击开始纠正定位"
                tv_submit.subscribeThrottledClick {
                    // The button text doubles as a two-step state: the first tap checks the
                    // distance and recentres the map, and later taps open the confirm dialog.
                    if ("点击开始纠正定位" == tv_submit.text) {
                        val info = LatLng(PhoneInfo.lat, PhoneInfo.lng)
                        val dis =
                            AMapUtils.calculateLineDistance(info, supplierLatLng)
                        // For example, with dragDistance 1000, a phone 1200 m away gets the "go
                        // inside the blue range" toast and the text stays unchanged.
                        if (dis > dragDistance) {
                            DDToast.showToast("请前往蓝色范围内再操作")
                        } else {
                            // Centres the map on the phone fix at zoom 16 before the text switches
                            // to the upload step.
                            mapFragment!!.moveCameraToZoom(info, 16.0f)
                            DDToast.showToast("纠正成功")
                            tv_submit.text = "上传新定位"
                        }
                    } else {
                        showConfirmDialog()
                    }
                }
            }
            1 -> {
                tv_title.text = reasonDetail!!.reasonTitle2
                mapFragment!!.setTipText("将定位拖到实际发货位置", "请在蓝色范围内拖动")
                tv_submit.text = "上传新定位"
                tv_submit.subscribeThrottledClick {
                    // The user must move the map at least once so that a camera stop sets
                    // markedLatLng.
                    if (markedLatLng == null) {
                        DDToast.showToast("请在地图上矫正真实的发货地址")
                        return@subscribeThrottledClick
                    }
                    val supplier = supplierLatLng
                    if (supplier == null) {
                        DDToast.showToast("原发货地址数据异常")
                        return@subscribeThrottledClick
                    }

                    // Measures from the dragged centre, so the report is refused if it ends up
                    // outside the dragDistance circle around the supplier.
                    val dis =
                        AMapUtils.calculateLineDistance(markedLatLng, supplierLatLng)
                    if (dis > dragDistance) {
                        DDToast.showToast("纠正超出限定距离\n请在地图蓝色范围内拖动")
                        return@subscribeThrottledClick
                    }

                    showConfirmDialog()
                }
            }
            else -> {
            }
        }
    }

    // Looks up the map fragment in the layout, hides its stock controls and centres a new
    // presenter on the supplier point.
    private fun initMap() {
        mapFragment = supportFragmentManager.findFragmentById(R.id.f_map) as CollapsibleAMapFragment
        mapFragment!!.hideAnchor()
        mapFragment!!.hideNavigateButton()
        mapFragment!!.hideExpandIcon()
        mapFragment!!.hideLocateButton()
        mapFragment!!.setAnchorImage(R.drawable.icon_sender)

        mapFragment!!.setPresenter(
            AMapPresenter.MapBuilder()
                .mapView(mapFragment!!.getMapView())
                .setType(4)
                .setStyle(3)
                .center(supplierLatLng)
                .build()
        )
        mapFragment!!.setMapCallback(object : MapFragmentCallback {
            // The mode is chosen only here, after the map has loaded, because updatePageByState
            // drives the map fragment; the camera listener is attached last.
            override fun onMapLoaded() {
                mapFragment!!.setZoomVisible(true)
                checkLocationDistance()
                // marks the range around the original supplier address in which dragging is allowed
                mapFragment!!.updateRoutePoint(
                    supplierLatLng,
                    dragDistance.toDouble(),
                    Color.parseColor("#291C89EA")
                )
                bindCameraListener()
            }

            override fun onMapClick() {
            }

            override fun onMapTouch() {
            }

            override fun onCameraMove() {
            }

            override fun onLocationChange() {
            }

            override fun onMapDestroy() {
            }
        })
    }

    // A single Runnable reused for every posted network-failure toast from the Tencent geocoder.
    private object NetworkErrorToast: Runnable {
        override fun run() {
            DDToast.showToast("请检查网络是否畅通")
        }
    }

    // Tracks the map centre: while moving it swaps the anchor icon, and on stop it records the
    // target and resolves its address.
    private fun bindCameraListener() {
        mapFragment!!.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {
                if (skipCameraChange) return
                // The raised anchor icon is shown only in drag mode; locate mode keeps the normal
                // icon.
                if (mode != 0) {
                    mapFragment!!.setAnchorImage(R.drawable.icon_sender_up)
                }
                mapFragment!!.hideAnchorTip()
            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                mapFragment!!.setAnchorImage(R.drawable.icon_sender)
                // The first stop after binding is consumed here; the icon is still reset on it.
                if (skipCameraChange) {
                    skipCameraChange = false
                    return
                }
                if (cameraPosition == null) return
                // The target is stored before geocoding, so submit uses the new point even if the
                // address lookup fails.
                markedLatLng = cameraPosition.target
                // Config picks Tencent first, then the unified geocoder, and otherwise falls back
                // to AMap through DistanceCalculator.
                if (ConfigKeys.isTencentRegeoUsed()) {
                    GeocodeHelper.tencentRegeocode(
                        cameraPosition.target.latitude,
                        cameraPosition.target.longitude,
                        object : GeocodeHelper.GeocodeCallback {
                            override fun onFailure() {
                                // Both Tencent callbacks post to the main handler before showing a
                                // toast or touching tv_location.
                                AppContextHolder.getMainHandler().post(NetworkErrorToast)
                            }

                            override fun onSuccess(result: Geo2AddressResultObject?) {
                                AppContextHolder.getMainHandler().post(object : Runnable {
                                    override fun run() {
                                        // A null or empty result leaves the previous address text
                                        // and asks the user to move the marker again.
                                        val address = MapAddressHelper.getReverseAddress(result)
                                        if (address.isNullOrEmpty()) {
                                            DDToast.showToast("解析地址错误，请重新移动地图标记")
                                        } else {
                                            tv_location.text = address
                                        }
                                    }
                                })
                            }
                        }
                    )
                } else if (ConfigKeys.isJdRegeoUsed()) {
                    GeocodeHelper.unifiedRegeocode(cameraPosition.target.latitude,
                        cameraPosition.target.longitude, object : GeocodeHelper.RegeoCallback {
                            override fun onFailure() {
                                DDToast.showToast("请检查网络是否畅通")
                            }

                            override fun onSuccess(result: UnifiedRegeoDto?) {
                                val address = MapAddressHelper.getDisplayAddress(result)
                                if (address.isNullOrEmpty()) {
                                    DDToast.showToast("解析地址错误，请重新移动地图标记")
                                } else {
                                    tv_location.text = address
                                }
                            }

                        }, 0, false, false)
                } else {
                    // AMap reverse geocoding; only the regeocode callback is used, and the
                    // forward-geocode callback is left empty.
                    DistanceCalculator.reverseGeocode(
                        cameraPosition.target.latitude,
                        cameraPosition.target.longitude,
                        object : GeocodeSearch.OnGeocodeSearchListener {
                            override fun onRegeocodeSearched(result: RegeocodeResult?, i: Int) {
                                // Code 1000 is treated as success, but a missing address or
                                // formatAddress is still shown as a parse error.
                                if (1000 == i) {
                                    if (result == null || result.regeocodeAddress == null || result.regeocodeAddress.formatAddress == null) {
                                        DDToast.showToast("解析地址错误，请重新移动地图标记")
                                    } else {
                                        val address =
                                            result.regeocodeAddress.formatAddress
                                        tv_location.text = address
                                    }
                                } else if (1804 == i || 1802 == i || 1803 == i) {
                                    // Codes 1802, 1803 and 1804 get the network toast; every other
                                    // code gets the parse-error toast.
                                    DDToast.showToast("请检查网络是否畅通")
                                } else {
                                    DDToast.showToast("解析地址错误，请重新移动地图标记")
                                }
                            }

                            override fun onGeocodeSearched(result: GeocodeResult, i: Int) {
                            }
                        })
                }
            }
        })
    }


    // Each call creates a new dialog from the stored builder and shows it.
    private fun showConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog!!.create().show()
        }
    }

    companion object
}
