/*
 * Result page for an exception report. ARouter fills reportId and order, and onCreate passes them
 * to the presenter. The presenter's detail callback reveals the layout and wires two buttons: an
 * apply button to the presenter's dialog, and a continue button to onRetry or to a flow chosen by
 * the order's current action. EventBus subscribers, registered in onCreate, close the page or show
 * dialogs. ignoreNextClosePage lets the page post ExceptionClosePageEvent to other pages without
 * reacting to its own copy.
 */
package com.velvafen.mobile.delivery.order.exception

import android.os.Bundle
import android.text.TextUtils
import app.exception.report.ExceptionApiFactory
import app.exception.report.ExceptionApplyPresenter
import app.exception.binding.view.ExceptionDetailView
import app.order.scenetrain.SceneTrainDialog
import app.order.barcode.RandomCheckManager
import app.dialog.callback2.ItemClickListener
import app.common.permission.ContactDialogHelper
import app.common.permission.OrderDialogHandler
import app.common.permission.PermissionDialogs
import app.common.permission.WorkModeUtils
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.OrderFailEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.event.WrongOrderProcessEvent
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import kotlinx.android.synthetic.main.activity_exception_receiver_addr_result.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/exception_receiver_addr_result/activity")
class ActivityExceptionReceiverAddrResult : ImdadaActivity(), ExceptionDetailView {

    /**
     * Stays 0 when the intent has no report_id, because the injector passes the current value as
     * the fallback.
     */
    @Autowired(name = "report_id")
    @JvmField
    var reportId = 0L

    /**
     * Null when the intent has no extra_order, in which case onCreate never asks the presenter for
     * a detail.
     */
    @Autowired(name = "extra_order")
    @JvmField
    var order: Order? = null

    /**
     * Lateinit and expected from the activityComponent call in onLayoutReady; reading it before it
     * is set throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: ExceptionApplyPresenter

    lateinit var dialogUtil: OrderDialogHandler

    override fun onLayoutReady() {
        super.onLayoutReady()

        ARouter.getInstance().inject(this)

        activityComponent.openExceptionReceiverAddrResult(this)
    }

    /**
     * Keeps the force-send dialog so that a later failure event can destroy it before building
     * another.
     */
    private var dialog: MultiDialogView? = null

    // Shows the order's component alert first when it has one, then the order dialog
    private fun handleComponentAlert() {
        val alert = order?.component_alert
        if (alert == null) {
            dialogUtil.showInputCodeDialogSimple(
                this,
                order,
                1,
                6
            )
        } else {
            // The order id falls back to 0 when order is null; the input-code dialog, with the
            // same 1 and 6 arguments, opens only from onConfirm.
            SceneTrainDialog.show(this, order?.id ?: 0L, alert, object : SceneTrainDialog.OnConfirmListener {
                override fun onConfirm() {
                    dialogUtil.showInputCodeDialogSimple(
                        this@ActivityExceptionReceiverAddrResult,
                        order,
                        1,
                        6
                    )
                }

            })
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_receiver_addr_result
    }

    /**
     * A null detail leaves the page untouched. Otherwise the continue button's label and action
     * depend first on freight mode, then on whether the detail has a remark.
     */
    override fun onDetailLoaded(detail: ExceptionReportDetail?) {
        detail ?: return

        ViewUtils.show(root)

        iv_result.setImageResource(R.drawable.icon_exception_report_ok)
        tv_result_title.text = detail.title
        tv_result_content.text = detail.content
        // The apply button is visible only when isApplyReturnReceiver is true; its click passes a
        // possibly null order id with the detail's reason and process type.
        ViewUtils.setVisible(tv_apply_back_sender, detail.isApplyReturnReceiver)
        tv_apply_back_sender.subscribeThrottledClick {
            presenter.showApplyDialog(this, order?.id, detail.reasonId, detail.processType)
        }

        if (WorkModeUtils.isFreightMode()) {
            tv_continue_delivery.text = getString(R.string.continue_distribute)
            ViewUtils.hide(tv_remark)
            tv_continue_delivery.subscribeThrottledClick { onRetry() }
        } else {
            when {
                // A non-empty remark is shown and continue retries; an empty or null remark turns
                // the button into the finish-order flow below.
                !TextUtils.isEmpty(detail.remark) -> {
                    tv_continue_delivery.text = getString(R.string.continue_distribute)
                    val tvRemark = tv_remark
                    ViewUtils.show(tvRemark)
                    tvRemark.text = detail.remark

                    tv_continue_delivery.subscribeThrottledClick { onRetry() }
                }
                else -> {
                    tv_continue_delivery.text = getString(R.string.order_finish)
                    ViewUtils.hide(tv_remark)
                    tv_continue_delivery.subscribeThrottledClick {
                        // A null order or info counts as an empty action. S7 opens the input-code
                        // dialog after the component alert is dismissed. IS1 and IS2 run the
                        // random check before handleComponentAlert, and S1 and S2 call it
                        // directly. Each of these returns from the lambda, so only other actions
                        // reach the exception-report call.
                        when (order?.order_process_info?.current_action ?: "") {
                            "S7" -> {
                                dialogUtil.showComponentAlert(
                                    this,
                                    order?.component_alert,
                                    object : MultiDialogView.DismissListener {
                                        override fun onDismiss() {
                                            dialogUtil.showInputCodeDialogSimple(
                                                this@ActivityExceptionReceiverAddrResult,
                                                order,
                                                1,
                                                6
                                            )
                                        }

                                    })
                                return@subscribeThrottledClick
                            }
                            "IS1", "IS2" -> {
                                RandomCheckManager.getInstance()
                                    .checkTransporterFinish(this, Runnable { handleComponentAlert() })
                                return@subscribeThrottledClick
                            }

                            "S1", "S2" -> {
                                handleComponentAlert()
                                return@subscribeThrottledClick
                            }
                        }
                        // If the provider is null, the click does nothing.
                        ExceptionApiFactory.getProvider()?.openExceptionReport(getActivity(), order)
                    }
                }
            }
        }
    }

    /**
     * The flag is set before posting, so this page's own subscriber skips the close event while
     * other listening pages finish; the refresh event follows, then this page finishes itself.
     */
    override fun onRetry() {
        ignoreNextClosePage = true
        eventBus.post(ExceptionClosePageEvent())
        eventBus.post(RefreshOrderDetailEvent())
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        eventBus.register(this)

        setTitle(getString(R.string.exception_report_result))

        // Without an order the presenter gets nothing and onDetailLoaded is never requested.
        order?.let {
            presenter.setOrder(it)
            presenter.setReportId(reportId)
            presenter.loadExceptionDetail()
        }
    }

    // Set before this page posts ExceptionClosePageEvent itself, so it skips that one event
    private var ignoreNextClosePage = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExceptionClosePageEvent(event: ExceptionClosePageEvent) {
        // The flag absorbs only the first event after it is set; any later close event finishes
        // the page.
        if (ignoreNextClosePage) {
            ignoreNextClosePage = false
        } else {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetOrderFailEvent(event: OrderFailEvent) {
        // Only state 6 is handled; any earlier dialog is destroyed even when the new error code
        // brings no replacement.
        if (event.state != 6) return
        if (dialog != null) {
            dialog!!.onDestroy()
            dialog = null
        }
        // Error code 319 gets a force-send dialog built from the event; clicking any item
        // dismisses it and clears the field.
        if (event.errorCode == "319") {
            dialog = ContactDialogHelper.createForceSendDialogFromEvent(event, this)
            dialog!!.setItemClickListener(object : ItemClickListener {
                override fun onItemClick(item: Any) {
                    PermissionDialogs.dismissDialog(dialog)
                    dialog = null
                }
            })
            dialog!!.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: OrderOperationEvent) {
        // A successful operation with order status 4 closes the other pages and this one, unless
        // the page is already finishing.
        if (event.isSuccess
            && event.orderStatus == 4
            && !isFinishing
        ) {
            ignoreNextClosePage = true
            eventBus.post(ExceptionClosePageEvent())
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWrongOrderProcessEvent(event: WrongOrderProcessEvent) {
        // The page stays open and only shows a fixed toast.
        DDToast.showToast("订单流程异常,请返回订单详情页面")
    }
}
