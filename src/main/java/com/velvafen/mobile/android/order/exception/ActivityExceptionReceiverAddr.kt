/*
 * Handles reporting a corrected receiver location for an order exception. It reads the reason
 * detail and the order from route extras and shows the original receiver point on a map, with a
 * circle of radius dragDistance around it. It then picks one of three states from the reason's
 * processType and the phone's distance to that point, and the state sets the title, tips, map
 * gestures and the submit button's checks. The camera listener records the settled map center as
 * currentLatLng and reverse-geocodes it into the address line. A passing submit shows the
 * confirmation dialog, whose first item sends either the phone's position or currentLatLng to the
 * presenter.
 */
package com.velvafen.mobile.android.order.exception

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
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.map.MapHelper
import com.velvafen.mobile.android.order.detail.fragment.CollapsibleMapFragment
import com.velvafen.mobile.android.order.exception.contract.ReceiverAddrView
import com.velvafen.mobile.android.order.exception.presenter.ReceiverAddrPresenter
import com.velvafen.mobile.android.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.android.utils.GeocodeUtils
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.StatusBarUtils
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.click.onSingleClick
import javax.inject.Inject

@Route(path = "/exception_receiver_addr/activity")
class ActivityExceptionReceiverAddr : ImdadaActivity(), ReceiverAddrView {

    /**
     * These values are stored in locationState; 0 is also that field's initial value, so until
     * onMapReady runs the dialog handler treats the page as invalid.
     */
    companion object {
        private const val ACTIVE_STATE_INVALD = 0
        private const val ACTIVE_STATE_CORRECT = 1
        private const val ACTIVE_STATE_MOVE = 2

        private const val TITLE_STATE_POSITIONING = "正在定位..."
    }

    @Inject
    lateinit var presenter: ReceiverAddrPresenter

    /**
     * Radius in meters of the allowed area: it is drawn as the circle around the receiver point
     * and is the upper bound in every submit check; it is 0 when the extra is missing.
     */
    @field:Autowired(name = "drag_distance")
    @JvmField
    var dragDistance: Long = 0L

    /**
     * Threshold for the phone-to-receiver distance in onFeedbackSent: at or above it the page
     * enters the invalid state.
     */
    @field:Autowired(name = "valid_distance")
    @JvmField
    var validDistance: Long = 0L

    @field:Autowired(name = "reason_detail")
    @JvmField
    var reasonDetail: ExceptionReasonDetail? = null

    @field:Autowired(name = "extra_order")
    @JvmField
    var order: Order? = null

    /**
     * Original receiver point from extendInfo; it stays null when extendInfo is absent, and in
     * that case no confirm dialog is built either.
     */
    private var receiverLatLng: LatLng? = null
    /**
     * Latest settled map center from onCameraChangeFinish; it stays null until the map settles a
     * second time after the listener is attached.
     */
    private var currentLatLng: LatLng? = null

    private lateinit var mapFragment: CollapsibleMapFragment
    /**
     * True until the first onCameraChangeFinish after the listener is attached; that first event
     * only resets the anchor image, so it never sets currentLatLng.
     */
    private var ignoreCameraChange = true

    override fun getLayoutId(): Int = R.layout.activity_exception_receiver_addr

    override fun initView() {
        super.initView()
        activityComponent2.inject(this)
        ARouter.getInstance().inject(this)
    }

    override fun isStatusBarTransparent() = true

    override fun initStatusBar() {
        StatusBarUtils.setStatusBarAlpha(this, 0f)
        StatusBarUtils.setStatusBarDarkFont(getActivity(), true)
    }

    override fun getTitleLayoutId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are required; if either is missing the method returns before binding the
        // presenter or configuring the map.
        val tReasonDetail = reasonDetail
        if (tReasonDetail == null) {
            return
        }

        val tOrder = order
        if (tOrder == null) {
            return
        }

        presenter.bindOrder(tOrder)
        presenter.bindReasonDetail(tReasonDetail)

        findViewById<TextView>(R.id.tv_title).text = TITLE_STATE_POSITIONING // 先显示正在定位
        findViewById<TextView>(R.id.tv_content).text = tReasonDetail.reasonContent
        findViewById<TextView>(R.id.tv_tips).text = tReasonDetail.tip

        // The dialog's first item submits according to locationState: the invalid state sends the
        // phone's current position with true, and the other states send the dragged map center
        // with false, which may still be null if the map never moved.
        tReasonDetail.extendInfo?.let {
            receiverLatLng = LatLng(it.receiverLat, it.receiverLng)
            confirmDialog = MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 2, "confirmReportExceptionLocation")
                    .setTitle(it.confirmTitle)
                    .setMessage(it.confirmMsg)
                    .setOtherTitles("确认上报")
                    .setCancelTitle(getString(R.string.cancel))
                    .setOnItemClickListener { _, index ->
                        if (index == 0)
                            when (locationState) {
                                ACTIVE_STATE_INVALD -> presenter.submitLocation(true, LatLng(PhoneInfo.lat, PhoneInfo.lng))
                                ACTIVE_STATE_MOVE, ACTIVE_STATE_CORRECT -> presenter.submitLocation(false, currentLatLng)
                                else -> {
                                }
                            }
                    }
        }

        // Looks up and configures the map fragment; the state choice and the camera listener wait
        // for onMapReady.
        onCloseClicked()
        findViewById<FrameLayout>(R.id.fl_back).onSingleClick {
            finish()
        }
    }

    /**
     * Holds the builder, not a dialog; every call to dismissConfirmDialog creates and shows a new
     * dialog from it.
     */
    private var confirmDialog: MultiDialogView.Builder? = null

    private fun onCloseClicked() {
        mapFragment = supportFragmentManager.findFragmentById(R.id.f_map) as CollapsibleMapFragment
        mapFragment.hideAnchor()
        mapFragment.showNavigateButton()
        mapFragment.showExpandButton()
        mapFragment.showLocateButton()

        // The map is centered on receiverLatLng before the map is ready.
        mapFragment.setMapHelper(MapHelper.Builder()
                .setMap(mapFragment.aMap)
                .setStyle(4)
                .setType(3)
                .setCenter(receiverLatLng)
                .build()
        )

        mapFragment.setActionListener(object : CollapsibleMapFragment.MapActionListener {
            // The order matters here: onFeedbackSent needs mapFragment to set tips, then the
            // circle is drawn, and only then is the camera listener attached, so no earlier camera
            // events reach it.
            override fun onMapReady() {
                mapFragment.setMapZoomVisible(true)
                onFeedbackSent()
                // The circle radius equals dragDistance, the same bound that the submit checks
                // enforce.
                mapFragment.moveMapToWithRadius(receiverLatLng, dragDistance, Color.parseColor("#291C89EA"))

                onBackClicked()
            }

            override fun onExpand() {
            }

            override fun onCollapse() {
            }

            override fun onLocateClick() {
            }

            override fun onShowFullMap() {
            }

            override fun onShowPartialMap() {
            }

        })
    }

    private var locationState: Int = 0

    private fun onBackClicked() {
        mapFragment.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {
                if (ignoreCameraChange) {
                    return
                }
                // While the map moves, the lifted pin icon appears only when the state is not
                // invalid (value 0); the invalid state also has scrolling disabled.
                if (locationState != 0) {
                    // 只有校准成功和移动地址才可以拖动地图图钉
                    mapFragment.setAnchorImage(R.drawable.icon_receiver_up)
                }
                mapFragment.hideAnchorTip()
            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                // The normal icon is restored on every settle, including the first one, which is
                // otherwise ignored.
                mapFragment.setAnchorImage(R.drawable.icon_receiver)

                if (ignoreCameraChange) {
                    ignoreCameraChange = false
                    return
                }

                if (null == cameraPosition) {
                    return
                }
                // Stored before reverse geocoding, so the new center can still be submitted when
                // the lookup fails.
                currentLatLng = cameraPosition!!.target
                GeocodeUtils.regeocode(cameraPosition.target.latitude, cameraPosition.target.longitude, object : GeocodeSearch.OnGeocodeSearchListener {
                    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, rCode: Int) {
                        // Only code 1000 with a non-null formatted address updates the address
                        // line; the three codes below get a network toast, and every other code
                        // asks the user to move the marker again.
                        if (1000 == rCode && regeocodeResult != null && regeocodeResult.regeocodeAddress != null
                                && regeocodeResult.regeocodeAddress.formatAddress != null) {
                            findViewById<TextView>(R.id.tv_location).text = regeocodeResult.regeocodeAddress.formatAddress
                        } else if (1804 == rCode || 1802 == rCode || 1803 == rCode) {
                            ToastUtils.showLong("请检查网络是否畅通")
                        } else {
                            ToastUtils.showLong("解析地址错误，请重新移动地图标记")
                        }
                    }

                    override fun onGeocodeSearched(geocodeResult: GeocodeResult, rCode: Int) {}
                });
            }
        })
    }

    private fun onFeedbackSent() {
        when {
            // The branch order decides the state: processType 5 selects the move state whatever
            // the distance. Otherwise, with validDistance 500, a phone 800 m from the receiver
            // gives the invalid state and a phone 300 m away gives the correct state.
            reasonDetail!!.processType == 5 -> locationState = ACTIVE_STATE_MOVE // 移动地址
            AMapUtils.calculateLineDistance(LatLng(PhoneInfo.lat, PhoneInfo.lng), receiverLatLng) >= validDistance -> {
                locationState = ACTIVE_STATE_INVALD
            }
            else -> {
                locationState = ACTIVE_STATE_CORRECT
            }
        }

        updatePageByState()
    }

    /**
     * Sets the title, tips and submit behavior for the current state; it runs only from
     * onFeedbackSent.
     */
    private fun updatePageByState() {
        when (locationState) {
            ACTIVE_STATE_INVALD -> {
                findViewById<TextView>(R.id.tv_title).text = reasonDetail!!.reasonTitle
                mapFragment.setTipText("纠正收货地址定位", "点击下方按钮开始")
                mapFragment.setScrollEnabled(false)
                mapFragment.setZoomEnabled(false)
                findViewById<TextView>(R.id.tv_submit).text = "点击开始纠正定位"

                // The button label serves as a two-step state. The first tap, if the phone is
                // within dragDistance of the receiver, recenters the map on the phone at zoom 16
                // and relabels the button; any later tap opens the confirm dialog.
                findViewById<TextView>(R.id.tv_submit).onSingleClick {
                    val state = findViewById<TextView>(R.id.tv_submit)?.text
                    when {
                        "点击开始纠正定位" == state -> {
                            // Example with validDistance 100 and dragDistance 300: a phone 250 m
                            // away is invalid yet passes this check, while a phone 400 m away gets
                            // the go-into-range toast.
                            if (AMapUtils.calculateLineDistance(LatLng(PhoneInfo.lat, PhoneInfo.lng), receiverLatLng) > dragDistance) {
                                ToastUtils.showLong("请前往蓝色范围内再操作")
                            } else {
                                mapFragment.moveCameraToZoom(LatLng(PhoneInfo.lat, PhoneInfo.lng), 16f)
                                ToastUtils.showShort("纠正成功")
                                findViewById<TextView>(R.id.tv_submit).text = "上传新定位"
                            }
                        }
                        else -> dismissConfirmDialog()
                    }
                }
            }
            // Same checks as the move state; the only difference is that the title comes from
            // reasonTitle2.
            ACTIVE_STATE_CORRECT -> {
                findViewById<TextView>(R.id.tv_title).text = reasonDetail!!.reasonTitle2
                mapFragment.setTipText("将定位拖到实际收货位置", "请在蓝色范围内拖动")
                findViewById<TextView>(R.id.tv_submit).text = "上传新定位"

                findViewById<TextView>(R.id.tv_submit).onSingleClick {
                    // The checks run in order. The distance test is strict, so with dragDistance
                    // 200 a pin exactly 200 m from the receiver passes and a pin 250 m away is
                    // refused.
                    when {
                        currentLatLng == null -> ToastUtils.showShort("请在地图上矫正真实的收货地址")
                        receiverLatLng == null -> ToastUtils.showShort("原收货地址数据异常")
                        AMapUtils.calculateLineDistance(currentLatLng, receiverLatLng) > dragDistance -> ToastUtils.showShort("纠正超出限定距离\n请在地图蓝色范围内拖动")
                        else -> dismissConfirmDialog()
                    }
                }
            }

            ACTIVE_STATE_MOVE -> {
                findViewById<TextView>(R.id.tv_title).text = reasonDetail!!.reasonTitle
                mapFragment.setTipText("将定位拖到实际收货位置", "请在蓝色范围内拖动")
                findViewById<TextView>(R.id.tv_submit).text = "上传新定位"

                findViewById<TextView>(R.id.tv_submit).onSingleClick {
                    when {
                        currentLatLng == null -> ToastUtils.showShort("请在地图上矫正真实的收货地址")
                        receiverLatLng == null -> ToastUtils.showShort("原收货地址数据异常")
                        AMapUtils.calculateLineDistance(currentLatLng, receiverLatLng) > dragDistance -> ToastUtils.showShort("纠正超出限定距离\n请在地图蓝色范围内拖动")
                        else -> dismissConfirmDialog()
                    }
                }
            }
        }
    }

    /**
     * Creates and shows the confirmation dialog from the stored builder; it does nothing when
     * extendInfo was absent and no builder exists.
     */
    private fun dismissConfirmDialog() {
        confirmDialog?.apply {
            create().show()
        }
    }
}
