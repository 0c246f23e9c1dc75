/*
 * Shows the details of one exception-report reason for an order, lets the user confirm the report,
 * and offers calling by a direct or virtual number. ARouter fills order, type and reasonDetail,
 * and onCreate hands them to the presenter before binding views and click handlers. The presenter
 * answers through the DistanceView callbacks: a loaded order opens a result screen, a distance
 * result shows a dialog, and an assigned number either dials directly or opens a contact dialog.
 * The confirm dialog is built once and its first button submits the reason.
 */
package com.velvafen.mobile.delivery.order.exception

import android.os.Bundle
import android.view.View
import app.common.permission.PhoneHelper
import app.dialog.callback2.BaseDialogHelper
import app.exception.binding.view.DistanceView
import app.exception.report.ExceptionDistanceDialog
import app.exception.report.VirtualPhonePresenter
import app.navigation.RouteNavigator
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.SharedPrefs
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.NewVirtualPhoneResult
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionDistanceBiz
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.ViewBindVirtualNum
import com.velvafen.mobile.delivery.view.ViewBindVirtualNumChange
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import kotlinx.android.synthetic.main.activity_exception_loss_receiver.*

@Route(path = "/exception_loss_receiver/activity")
class ActivityExceptionLossReceiver : ImdadaActivity(), DistanceView {


  // Injected from the "extra_order" extra; if it is still null, onCreate returns early with no
  // views bound and no click handlers attached.
  @Autowired(name = "extra_order")
  @JvmField
  var order: Order? = null;

  // Picks the result screen in onOrderLoaded and whether v_background is passed true to watchIf
  // (types 1, 29 and 35).
  @Autowired(name = "type")
  @JvmField
  var type: Int = 0

  @Autowired(name = "reason_detail")
  @JvmField
  var reasonDetail: ExceptionReasonDetail? = null

  // Built lazily on the first confirm and reused on later clicks.
  private var dialog: MultiDialogView? = null

  private val distanceChecker = ExceptionDistanceDialog()

  override fun getLayoutId() = R.layout.activity_exception_loss_receiver

  // Lateinit, so onCreate needs it assigned by the time super.onCreate returns, or the first
  // access throws.
  lateinit var presenter: VirtualPhonePresenter

  override fun onLayoutReady() {
    super.onLayoutReady()
    // Injection has to run before onCreate reads order, type and reasonDetail.
    ARouter.getInstance().inject(this)
    activityComponent.openExceptionLossReceiver(this)
  }

  override fun onMessage(callPhone: String) {
    PhoneHelper.dialPhone(this, callPhone)
  }

  // Type 35 opens the simple report result and any other type opens the loss-receiver result;
  // finish() then removes this screen.
  override fun onOrderLoaded(order: Order?, id: Long) {

    if (35 == type) {
      RouteNavigator.openSimpleReportResult(order, id)
    } else {
      RouteNavigator.openLossReceiverResult(order, id)
    }
    finish()
  }

  override fun onDistanceLoaded(distanceBiz: ExceptionDistanceBiz) {
    distanceChecker.showNotNearSupplierDialog(this, distanceBiz)
  }

  override fun onVirtualPhoneAssigned(result: NewVirtualPhoneResult) {
    // Comparing with false sends a null isVirtualNum to the virtual-number branch, the same as
    // true.
    if (result.isVirtualNum == false) {
      PhoneHelper.dialPhone(this, result.dialNums?.get(0))
    } else {
      val vBindVirtual = ViewBindVirtualNum(this, null)
      // Looks up a per-order key, for example "bind_virtual_num42" for order id 42, and falls back
      // to the user's phone when the key is absent or null.
      val showNumber = SharedPrefs.getInstance().getString(
        "bind_virtual_num${presenter.order?.id}",
        Transporter.getUserPhone()
      ) ?: Transporter.getUserPhone()
      vBindVirtual.setupContent(false, result, showNumber, 2, order?.id)
      vBindVirtual.showContactDialog(object : ViewBindVirtualNum.ContactActionListener {
        override fun onChangePhone() {
          presenter.order?.let { showVirtualNumChange(it) }
        }

        override fun onCallPhone(phone: String) {
          PhoneHelper.dialPhone(this@ActivityExceptionLossReceiver, phone)
        }
      })
    }
  }

  // When the change dialog finishes, bindVirtualNumber asks again so the new number takes effect.
  private fun showVirtualNumChange(order: Order) {
    val vBindVirtualChange = ViewBindVirtualNumChange(this, order.id, null)
    vBindVirtualChange.showChangePhoneDialog(object : ViewBindVirtualNumChange.Callback2 {
      override fun onFinish() {
        presenter.bindVirtualNumber()
      }
    })
  }

  private fun refreshPresenter() {
    presenter.bindVirtualNumber()
  }


  private fun showConfirmReportDialog() {
    // Returns early so repeated clicks never stack a second dialog.
    if (dialog?.isShowing == true) return

    if (dialog == null) {
      // The !! throws if reasonDetail is null; a null extendInfo returns with no dialog shown.
      val extendInfo = reasonDetail!!.extendInfo ?: return
      dialog = MultiDialogView.Builder(
        getActivity(),
        MultiDialogView.Style.Alert,
        2,
        "confirmReportExceptionReceiver"
      )
        .setTitle(extendInfo.confirmTitle ?: "")
        .setMessage(extendInfo.confirmMsg ?: "")
        .setDestructiveButtons(AppContextHolder.getContext().getString(R.string.confirm_report))
        .setCancelText(AppContextHolder.getContext().getString(R.string.cancel))
        .setItemClickListener(object : BaseDialogHelper() {
          override fun onDialogItemClick(o: Any, index: Int) {
            // Index 0 is the only destructive button, the confirmation; the cancel button does not
            // submit.
            if (index == 0) {
              presenter.submitReason()
            }
          }
        })
        .create()
    }
    dialog?.show()
  }

  private fun bindDetailViews() {
    val reasonDetail = reasonDetail ?: return

    ViewUtils.watch(root)
    ViewUtils
      .watchIf(
        v_background, when (type) {
          1, 29, 35 -> true
          else -> false
        }
      )

    tv_title.text = reasonDetail.reasonTitle
    tv_content.text = presenter.highlightReasonContent()
    tv_receiver_name.text = reasonDetail.extendInfo?.receiverName
    tv_receiver_address.text = reasonDetail.extendInfo?.receiverAddress
    tv_tips.text = reasonDetail.tip

    // 异常定位控件展示
    val conditions = reasonDetail.extendInfo?.conditions
    // Hides the position view when the condition list is null or empty.
    if (conditions == null || conditions.isEmpty()) {
      elcvExceptionPosition.visibility = View.GONE
    } else {
      elcvExceptionPosition.visibility = View.VISIBLE
      elcvExceptionPosition.setConditions(reasonDetail.extendInfo?.conditions)
      // Only processType 1 also passes the condition content view to ViewUtils.watch.
      if (reasonDetail.processType == 1) {
        ViewUtils.watch(elcvExceptionPosition.findViewById<View>(R.id.tv_exception_location_condition_content))
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setTitle(getString(R.string.exception_report))
    order ?: return
    presenter.order = order
    presenter.reasonDetail = reasonDetail

    bindDetailViews()

    tv_submit.subscribeThrottledClick {
      // For processType 36, 1 or 37 with a non-empty condition list, the dialog opens only if no
      // condition has status "0". For example, statuses "1","0" show the toast and no dialog.
      // Other types, and empty lists, go straight to the dialog.
      if (listOf(36, 1, 37).contains(reasonDetail?.processType)) {
        if (CollectionUtils.ListChecker.isNotEmpty(reasonDetail?.extendInfo?.conditions)) {
          // 条件全部满足后才能确认上报
          if (reasonDetail!!.extendInfo.conditions.any { it.status == "0" }) {
            DDToast.showToast("以上条件需全部满足才能确认上报")
          } else {
            showConfirmReportDialog()
          }
          return@subscribeThrottledClick
        }
      }
      showConfirmReportDialog()
    }
    // Tapping the background asks the presenter to bind the virtual number again.
    v_background.subscribeThrottledClick { refreshPresenter() }
  }

}
