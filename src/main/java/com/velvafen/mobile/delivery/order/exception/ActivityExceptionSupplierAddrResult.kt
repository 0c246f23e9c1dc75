/*
 * Shows the result of a supplier-address exception report and lets the courier either resume
 * delivery or report arrival at the pickup point. onCreate only acts when an order was injected:
 * it attaches the presenter, registers for events and fetches the report result from the REST
 * client. The success callback fills the views and picks the button's action by whether the detail
 * has a remark. Closing runs through ExceptionClosePageEvent on the shared event bus, with
 * pageClosed stopping this page from reacting to the event it posted itself. A successful
 * OrderOperationEvent also closes the page.
 */
package com.velvafen.mobile.delivery.order.exception

import android.os.Bundle
import android.text.TextUtils

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.event.fenvivex.RequestVanArriveEvent
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.common.permission.OrderDialogHandler
import app.common.permission.WorkModeUtils
import app.dialog.callback2.BaseDialogHelper
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.order.barcode.ArriveShopPresenterV2
import app.util3.GpsUtil
import app.util3.ViewUtils
import app.net.api.ApiContainer
import k.i.g.f.w.p.delivery.OrderActionView
import k.y.a.f.capture.subscribeThrottledClick as throttledClick
import kotlinx.android.synthetic.main.activity_exception_supplier_addr_result.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/exception_supplier_addr_result/activity")
class ActivityExceptionSupplierAddrResult : ImdadaActivity(), OrderActionView {

  // Set before this page posts ExceptionClosePageEvent itself
  private var pageClosed = false
  lateinit var viewModel: OrderDialogHandler
  /**
   * Attached in onCreate only when an order is present, and detached in onDestroy.
   */
  private var presenter = ArriveShopPresenterV2()
  @JvmField
  @Autowired(name = "report_id")
  var reportId: Long = 0
  @JvmField
  @Autowired(name = "extra_order")
  var order: Order? = null

  override fun onLayoutReady() {
    super.onLayoutReady()
    ARouter.getInstance().inject(this)
    activityComponent.openExceptionSupplierAddrResult(this)
  }

  override fun showDistance(distance: Float, orderId: Long, supplierLat: Double, supplierLng: Double) {}

  override fun showOutOfRange(distance: Float, order: Order, supplierLat: Double, supplierLng: Double) {}

  override fun showSignDialog() {
    // A single-button alert where index 0 opens the system location settings and a touch outside
    // dismisses it.
    MultiDialogView.Builder(this@ActivityExceptionSupplierAddrResult, MultiDialogView.Style.Alert, 3, "GpsFailOperation")
        .setTitle(getString(R.string.can_not_get_now_pos))
        .setMessage("请点击开启位置服务开启gps后再尝试")
        .setDestructiveButtons(getString(R.string.open_gps_service))
        .setOnDialogItemClickListener(object : BaseDialogHelper(this@ActivityExceptionSupplierAddrResult) {
          override fun onDialogItemClick(item: Any, which: Int) {
            if (which == 0) {
              GpsUtil.openLocationSettings(activity)
            }
          }
        })
        .create().setTouchOutsideCancel(true).show()
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_exception_supplier_addr_result
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Without an order, everything is skipped, including event registration, so the page neither
    // listens for events nor shows a result.
    order?.let {
      presenter.attachView(this)
      eventBus.register(this)
      title = "上报结果"
      fetchExceptionResult()
    }
  }

  fun fetchExceptionResult() {
    ApiContainer.getInstance().getRestClient().getExceptionReportResult(reportId, null).subscribe(this, object : ProgressSubscriber<ExceptionReportDetail>(this) {
      override fun onDadaSuccess(detail: ExceptionReportDetail?) {
        // A null detail leaves the views as they were.
        if (detail == null) return
        ViewUtils.visible(root)
        iv_result.setImageResource(R.drawable.icon_exception_report_ok)
        tv_result_title.text = detail.title
        tv_result_content.text = detail.content
        // A non-empty remark turns the button into a plain close that also refreshes the order
        // detail, while an empty or null remark makes it report arrival at the pickup point
        // instead.
        if (!TextUtils.isEmpty(detail.remark)) {
          tv_continue_delivery.text = "继续配送"
          ViewUtils.visible(tv_remark)
          tv_remark.text = detail.remark
          tv_continue_delivery.throttledClick {
            // Set before posting so that onExceptionClosePageEvent on this same page returns early
            // instead of calling finish a second time.
            pageClosed = true
            eventBus.post(ExceptionClosePageEvent())
            eventBus.post(RefreshOrderDetailEvent())
            finish()
          }
        } else {
          tv_continue_delivery.text = "到达取货点"
          ViewUtils.gone(tv_remark)
          tv_continue_delivery.throttledClick{
            // fetchExceptionResult is only called from onCreate after order was seen to be
            // non-null, and this assertion relies on that.
            val order = order!!
            // The presenter takes an int flag, so true becomes 1 and false becomes 0.
            val isFromScan = if(order.isFromScan) 1 else 0
            when (WorkModeUtils.getCurrentWorkMode()) {
              // van work mode
              "8" -> EventBus.getDefault().post(RequestVanArriveEvent())
              else -> {
                // The current order is set on the presenter before the arrive request, and the
                // same order is passed again as the last argument.
                presenter.setCurrentOrder(order)
                presenter.arriveShopWithQrCode(
                  this@ActivityExceptionSupplierAddrResult,
                  order.order_process_info,
                  order.id,
                  isFromScan,
                  null,
                  order
                )
              }
            }

          }
        }
      }
    })
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.detachView()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onExceptionClosePageEvent(event: ExceptionClosePageEvent) {
    if (pageClosed) return
    finish()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onHandleOrderOperationEvent(event: OrderOperationEvent) {
    // Only a successful operation closes this page and, through the posted event, any others
    // listening for ExceptionClosePageEvent; a failure leaves it open.
    if (event.isSuccess) {
      eventBus.post(ExceptionClosePageEvent())
      finish()
    }
  }
}
