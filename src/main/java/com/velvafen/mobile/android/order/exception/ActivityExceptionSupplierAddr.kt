/*
 * Lets the user correct the supplier (shipping) address location for an exception report. It reads
 * the reason detail and order from the intent, hands them to the presenter, builds a confirmation
 * dialog and sets up the embedded CollapsibleMapFragment. When the map is ready, onFeedbackSent
 * compares the phone position with the supplier point to pick state 0 or 1, and updatePageByState
 * wires the submit button for that state. In state 1 each finished map drag stores centerLatLng
 * and reverse-geocodes it. Confirming the dialog reports either the phone position (state 0) or
 * centerLatLng (state 1) through the presenter.
 */
package com.velvafen.mobile.android.order.exception

import android.app.Activity
import android.content.Context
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
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.map.MapHelper
import com.velvafen.mobile.android.mvp.view.ExceptionSupplierAddrView
import com.velvafen.mobile.android.order.detail.fragment.CollapsibleMapFragment
import com.velvafen.mobile.android.order.exception.presenter.ExceptionSupplierAddrPresenter
import com.velvafen.mobile.android.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.android.utils.GeocodeUtils
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.StatusBarUtils
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ext.click as clickWithTrigger
import kotlinx.android.synthetic.main.activity_exception_supplier_addr.*
import javax.inject.Inject

/**
 * Use : 异常上报-修改发货地址ui
 */
@Route(path = "/exception_supplier_addr/activity")
class ActivityExceptionSupplierAddr : ImdadaActivity(), ExceptionSupplierAddrView {

  /**
   * Radius in metres around supplierLatLng, drawn as the map circle; in state 0 the phone must be
   * within it, and in state 1 the dragged center must be. Stays 0 when the extra is absent.
   */
  @Autowired(name = "drag_distance") @JvmField var dragDistance: Long = 0
  /**
   * Threshold in metres that picks the state: a phone at or beyond it gives state 0, a closer one
   * gives state 1.
   */
  @Autowired(name = "valid_distance") @JvmField var validDistance: Long = 0
  @Autowired(name = "reason_detail") @JvmField var reasonDetail: ExceptionReasonDetail? = null
  @Autowired(name = "extra_order") @JvmField var order: Order? = null

  private var supplierLatLng: LatLng? = null
  private var centerLatLng: LatLng? = null

  /**
   * Only 0 or 1, set by onFeedbackSent and read by the dialog listener, the camera listener and
   * updatePageByState.
   */
  private var state: Int = 0
  private var dialog: MultiDialogView.Builder? = null
  private var mapFragment: CollapsibleMapFragment? = null
  /**
   * Stays true until the first onCameraChangeFinish, so the initial programmatic move to the
   * supplier circle neither sets centerLatLng nor triggers geocoding.
   */
  private var ignoreCameraChange = true

  @Inject lateinit var presenter: ExceptionSupplierAddrPresenter

  override fun initView() {
    super.initView()
    // The presenter must be injected before onCreate uses it; ARouter.inject fills the @Autowired
    // fields from the launching intent's extras.
    activityComponent.inject(this) //注入
    ARouter.getInstance().inject(this)
  }

  override fun isTranslucentStatusBar(): Boolean = true

  override fun setupStatusBar() {
    StatusBarUtils.setStatusBarAlpha(this, 0f)
    StatusBarUtils.setStatusBarLightMode(getActivity() as Activity, true)
  }

  override fun getLayoutId() = R.layout.activity_exception_supplier_addr

  override fun getToolbarMode(): Int = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // With either extra missing, the page is left unconfigured: no map setup and no back handler.
    if (reasonDetail == null) return
    if (order == null) return
    presenter.setOrder(order!!)
    presenter.setReasonDetail(reasonDetail!!)
    // 标题
    tv_title!!.text = "正在定位..."
    // 子标题
    tv_content!!.text = reasonDetail!!.reasonContent
    // 提示条
    tv_tips!!.text = reasonDetail!!.tip

    // Without extendInfo there is no supplierLatLng and no dialog, so hideDialog later shows
    // nothing.
    val extendInfo = reasonDetail!!.extendInfo
    if (extendInfo != null) {
      supplierLatLng = LatLng(extendInfo.supplierLat, extendInfo.supplierLng)
      dialog = MultiDialogView.Builder(getActivity() as Context, MultiDialogView.Style.Alert, 2, "confirmReportExceptionLocation")
        .setTitle(extendInfo.confirmTitle)
        .setMessage(extendInfo.confirmMsg)
        .setOtherTitles(arrayOf("确认上报"))
        .setCancelTitle(getString(R.string.cancel))
        .setOnItemClickListener<Any>(object : DialogItemClickListener() {
          override fun onDialogItemClick(item: Any, which: Int) {
            // Only index 0, the single entry in setOtherTitles, reports; the cancel choice just
            // closes.
            if (which != 0) {
              return
            }
            // State 0 sends true with the current phone position, and state 1 sends false with the
            // dragged map center.
            when (state) {
              0//没有去过异常地点
              ->
                presenter.reportSupplierAddr(true, LatLng(PhoneInfo.lat, PhoneInfo.lng))
              1//去过异常地点
              ->
                presenter.reportSupplierAddr(false, centerLatLng)
            }
          }
        })
    }
    // Sets up the map fragment before wiring the back button, which simply finishes the screen.
    onCloseClicked()
    fl_back!!.clickWithTrigger {
      finish()
    }
  }

  private fun onCloseClicked() {
    // The fragment comes from the layout under R.id.f_map; the cast fails if another type is
    // there.
    mapFragment = supportFragmentManager.findFragmentById(R.id.f_map) as CollapsibleMapFragment
    mapFragment!!.hideAnchor()
    mapFragment!!.showNavigateButton()
    mapFragment!!.showExpandButton()
    mapFragment!!.showLocateButton()
    mapFragment!!.setAnchorImage(R.drawable.icon_sender)
    mapFragment!!.setActionListener(MapHelper.Builder()
      .setMapView(mapFragment!!.mapView)
      .setMapType(4)
      .setMarkerType(3)
      .setTargetLatLng(supplierLatLng)
      .build())
    mapFragment!!.setMapActionListener(object : CollapsibleMapFragment.MapActionListener {
      override fun onMapReady() {
        mapFragment!!.setMapZoomVisible(true)
        // In this order, the state is chosen first (tips and scroll/zoom locks), then the camera
        // is moved to the supplier with the dragDistance circle, and the camera listener is
        // attached last.
        onFeedbackSent()
        mapFragment!!.moveMapToWithRadius(supplierLatLng, dragDistance, Color.parseColor("#291C89EA"))
        onBackClicked()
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

      }
    })
  }

  private fun onBackClicked() {
    mapFragment!!.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
      override fun onCameraChange(cameraPosition: CameraPosition?) {
        if (ignoreCameraChange) return
        // While dragging in state 1, the anchor shows its lifted icon and the tip is hidden.
        if (state != 0)
          mapFragment!!.setAnchorImage(R.drawable.icon_sender_up)
        mapFragment!!.hideAnchorTip()
      }

      override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
        mapFragment!!.setAnchorImage(R.drawable.icon_sender)
        // The first finished move is consumed only to clear the flag; the anchor icon is still
        // reset.
        if (ignoreCameraChange) {
          ignoreCameraChange = false
          return
        }
        cameraPosition ?: return
        centerLatLng = cameraPosition.target
        GeocodeUtils.regeocode(cameraPosition.target.latitude, cameraPosition.target.longitude, object : GeocodeSearch.OnGeocodeSearchListener {
          override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, i: Int) {
            // tv_location is updated only for code 1000 with a non-null formatAddress; codes 1802
            // to 1804 show a network toast, and any other code asks the user to move the marker
            // again.
            if (1000 == i) {
              if (regeocodeResult != null && regeocodeResult.regeocodeAddress != null && regeocodeResult.regeocodeAddress.formatAddress != null) {
                tv_location!!.text = regeocodeResult.regeocodeAddress.formatAddress
              } else {
                if (1804 == i || 1802 == i || 1803 == i) {
                  ToastUtils.showLong("请检查网络是否畅通")
                } else {
                  ToastUtils.showLong("解析地址错误，请重新移动地图标记")
                }
              }
            } else {
              if (1804 == i || 1802 == i || 1803 == i) {
                ToastUtils.showLong("请检查网络是否畅通")
              } else {
                ToastUtils.showLong("解析地址错误，请重新移动地图标记")
              }
            }
          }

          override fun onGeocodeSearched(geocodeResult: GeocodeResult, i: Int) {

          }
        })

      }
    })
  }

  private fun onFeedbackSent() {
    // Example: with validDistance 200, a phone 350 m away gives 0, 120 m gives 1, and exactly 200
    // m gives 0 because of >=.
    state = if (AMapUtils.calculateLineDistance(LatLng(PhoneInfo.lat, PhoneInfo.lng), supplierLatLng) >= validDistance) {
      0
    } else {
      1
    }
    updatePageByState()
  }

  private fun updatePageByState() {
    when (state) {
      0 -> {
        tv_title!!.text = reasonDetail!!.reasonTitle
        mapFragment!!.setAnchorTip("纠正发货地址定位", "点击下方按钮开始")
        // State 0 locks scrolling and zooming, so the only correction is moving to the phone
        // position.
        mapFragment!!.setScrollEnabled(false)
        mapFragment!!.setZoomEnabled(false)
        tv_submit!!.text = "点击开始纠正定位"
        tv_submit!!.clickWithTrigger {
          // The button text serves as the step flag. The first tap checks that the phone is within
          // dragDistance (e.g. 300 m allowed, 450 m away is refused), then moves the camera to the
          // phone at zoom 16 and changes the text. The next tap shows the dialog.
          if ("点击开始纠正定位" == tv_submit!!.text) {
            if (AMapUtils.calculateLineDistance(LatLng(PhoneInfo.lat, PhoneInfo.lng), supplierLatLng) > dragDistance) {
              ToastUtils.showLong("请前往蓝色范围内再操作")
            } else {
              mapFragment!!.moveCameraToZoom(LatLng(PhoneInfo.lat, PhoneInfo.lng), 16f)
              ToastUtils.showShort("纠正成功")
              tv_submit!!.text = "上传新定位"
            }
          } else {
            hideDialog()
          }
        }
      }
      1 -> {
        tv_title!!.text = reasonDetail!!.reasonTitle2
        mapFragment!!.setAnchorTip("将定位拖到实际发货位置", "请在蓝色范围内拖动")
        tv_submit!!.text = "上传新定位"
        tv_submit!!.clickWithTrigger {
          // A drag must have finished first, the supplier point must be known, and the center must
          // lie within dragDistance, so a 320 m drag with a 300 m limit is refused.
          if (centerLatLng == null) {
            ToastUtils.showShort("请在地图上矫正真实的发货地址")
            return@clickWithTrigger
          }
          if (supplierLatLng == null) {
            ToastUtils.showShort("原发货地址数据异常")
            return@clickWithTrigger
          }
          if (AMapUtils.calculateLineDistance(centerLatLng!!, supplierLatLng!!) > dragDistance) {
            ToastUtils.showShort("纠正超出限定距离\n请在地图蓝色范围内拖动")
            return@clickWithTrigger
          } else {
            hideDialog()
          }
        }
      }
    }
  }

  /**
   * Builds and shows the confirmation dialog; does nothing when no dialog was built.
   */
  private fun hideDialog() {
    dialog?.create()?.show()
  }

  companion object
}
