/*
 * Shows the outcome of an order exception report filed without a code, first as a waiting
 * countdown and then as an audit result with follow-up actions. onCreate hands the routed order
 * and report id to the presenter and asks it for the report detail, which comes back through
 * onDetailLoaded. An auditResult of 0 shows the countdown, and when the countdown finishes the
 * detail is loaded again, so the page keeps polling until a non-zero result arrives. EventBus
 * subscribers react to order failures, successful operations and close requests, and closeHandled
 * lets the page tell its own close event apart from one posted elsewhere.
 */
package com.velvafen.mobile.delivery.order.exception

import app.dialog.callback2.BaseDialogHelper
import android.os.Bundle
import android.text.TextUtils
import android.view.View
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
import com.velvafen.mobile.delivery.order.exception.view.ExceptionCountDownView
import com.velvafen.mobile.delivery.order.operation.ActivityInputCodeDialog
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import app.exception.binding.view.ExceptionDetailView
import app.exception.report.ExceptionApplyPresenter
import app.common.permission.ContactDialogHelper
import app.common.permission.OrderDialogHandler
import app.common.permission.PermissionDialogs
import app.dialog.callback2.ItemClickListener
import app.order.barcode.SignFlowPresenter
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_exception_without_code_result.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/exception_without_code_result/activity")
class ActivityExceptionWithoutCodeResult : ImdadaActivity(),
    ExceptionDetailView {

    /**
     * Filled by ARouter from the route extra; while it is null the page loads nothing and
     * registers no subscribers.
     */
    @Autowired(name = "extra_order")
    @JvmField
    var order: Order? = null

    @Autowired(name = "report_id")
    @JvmField
    var reportId: Long = 0

    @Inject
    lateinit var presenter: ExceptionApplyPresenter

    @Inject
    lateinit var orderDialogHandler: OrderDialogHandler

    private var resultStatus: Int = 0

    /**
     * Keeps the saved instance state when an order is present; it is null on a first launch.
     */
    private var onForceSendDialogHandled: Bundle? = null

    /**
     * Set just before this page posts ExceptionClosePageEvent itself, so its own subscriber
     * consumes the flag instead of calling finish again.
     */
    private var closeHandled = false

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Injects the routed fields and the presenter; onCreate reads order, reportId and
        // presenter, so both injections must already have run by then.
        ARouter.getInstance().inject(this)
        activityComponent.openExceptionWithoutCodeResult(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.exception_report_result)

        if (order != null) {
            onForceSendDialogHandled = savedInstanceState
            // Registration happens only when an order is present, so without one none of the
            // subscribers below receive events.
            eventBus.register(this)

            presenter.setOrder(order)
            presenter.setReportId(reportId)

            // The result arrives through onDetailLoaded, which picks the layout.
            presenter.loadExceptionDetail()

            // 倒计时回调
            view_count_down.setOnCountDownFinishListener(object : ExceptionCountDownView.OnCountDownFinishListener {

                override fun onFinish() {
                    // Re-fetching here is what moves the page from waiting to result once the
                    // server reports a non-zero auditResult.
                    presenter.loadExceptionDetail()
                }

            })
        }
    }

    override fun onDetailLoaded(detailJsonRst: ExceptionReportDetail?) {
        // A null detail is ignored, so root is shown only once a detail has arrived.
        if (detailJsonRst != null) {

            ViewUtils.show(root)

            // Any non-zero value selects the result layout: 1 gives the success icon, and another
            // value such as 2 gives the fail icon.
            if (detailJsonRst.auditResult != 0) {
                showResult(1, detailJsonRst)
            } else {
                showResult(0, detailJsonRst)
            }
        }
    }

    private fun showResult(resultStatus: Int, detailJsonRst: ExceptionReportDetail) {

        this@ActivityExceptionWithoutCodeResult.resultStatus = resultStatus

        if (resultStatus == 0) {
            ViewUtils.show(layout_counting)
            ViewUtils.hide(layout_result)

            tv_count_title.text = detailJsonRst.title
            tv_count_content.text = detailJsonRst.content

            // The remaining wait comes from the server on each load, so every reload restarts the
            // countdown from the latest surplusWaitTime.
            view_count_down.setCountDownTime(detailJsonRst.surplusWaitTime)
            view_count_down.start()

            tv_back_list.subscribeThrottledClick {
                finish()
            }

            tv_has_code.subscribeThrottledClick {
                // Opens the code-entry dialog for the current order, so the courier can still
                // complete by code after filing without one.
                val intent = ActivityInputCodeDialog.createFailIntent(this,
                        order,
                        1,
                        5)
                startActivity(intent)
            }

        } else if (resultStatus == 1) {
            ViewUtils.hide(layout_counting)
            ViewUtils.show(layout_result)

            // 审核结果
            tv_result_title.text = detailJsonRst.title
            // 审核内容
            tv_result_content.text = detailJsonRst.content
            // An empty or null tip hides the tips view entirely rather than leaving a blank line.
            if (TextUtils.isEmpty(detailJsonRst.tip)) {
                tv_tips.visibility = View.GONE
            } else {
                tv_tips.visibility = View.VISIBLE
                tv_tips.text = detailJsonRst.tip
            }

            // 审核通过时显示成功图标
            if (detailJsonRst.auditResult == 1) {
                iv_result.setImageResource(R.drawable.icon_exception_report_ok)
            } else {
                iv_result.setImageResource(R.drawable.icon_exception_report_fail)
            }

            if (detailJsonRst.isApplyReturnReceiver) {
                ViewUtils.show(tv_apply_back_sender)

                tv_apply_back_sender.subscribeThrottledClick {
                    // The order id is null when order is null; reasonId and processType come from
                    // the loaded detail.
                    presenter.showApplyDialog(this, order?.id, detailJsonRst.reasonId, detailJsonRst.processType)
                }
            } else {
                ViewUtils.hide(tv_apply_back_sender)
            }

            if (detailJsonRst.hideCheckPositionFinishButton) {
                ViewUtils.hide(tv_location_send)
            } else {
                ViewUtils.show(tv_location_send)

                tv_location_send.subscribeThrottledClick {
                    SignFlowPresenter.getInstance().submitOrderWithTypes(this, true, order, null, "", 1, 2)

                }
            }
            // Continue-delivery appears only when neither other action is offered, for example
            // isApplyReturnReceiver false and hideCheckPositionFinishButton true.
            if (detailJsonRst.isApplyReturnReceiver || !detailJsonRst.hideCheckPositionFinishButton) {
                ViewUtils.hide(tv_continue_delivery)
            } else {
                ViewUtils.show(tv_continue_delivery)
                tv_continue_delivery.subscribeThrottledClick {
                    onRetry()
                }
            }
        }
    }

    override fun onRetry() {
        // Set before posting, so this page's own onExceptionClosePageEvent clears the flag instead
        // of finishing, while other listening pages close.
        closeHandled = true
        eventBus.post(ExceptionClosePageEvent())
        eventBus.post(RefreshOrderDetailEvent())
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_without_code_result
    }

    override fun onDestroy() {
        // Stopped before base teardown because its finish listener would otherwise call
        // loadExceptionDetail again.
        view_count_down.stop()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetOrderFailEvent(fail: OrderFailEvent) {
        // Any earlier contact dialog is destroyed for every state-5 event, and a new one is built
        // only for code "319"; state 5 with code "500" just closes the old dialog.
        if (fail.state != 5) return
        if (iv_contact != null) {
            iv_contact!!.onDestroy()
            iv_contact = null
        }
        if (fail.errorCode != "319") return
        errorCode319(fail)
    }

    /**
     * Holds at most one dialog; it is cleared when an item is clicked or when the next state-5
     * failure arrives.
     */
    private var iv_contact: MultiDialogView? = null

    /**
     * 错误码 319 时弹出对话框
     */
    private fun errorCode319(fail: OrderFailEvent) {
        iv_contact = ContactDialogHelper.createForceSendDialogFromEvent(fail, this)
        // Any item click only dismisses the dialog and drops the reference, leaving the page open.
        iv_contact!!.setOnItemClickListener(object : BaseDialogHelper() {
            override fun onDialogItemClick(item: Any, status: Int) {
                PermissionDialogs.dismissDialog(iv_contact)
                iv_contact = null
            }
        })
        iv_contact!!.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(e: OrderOperationEvent) {
        if (e.isSuccess) {
            // 操作成功后关闭页面, 返回上一级
            if (e.orderStatus == 4 && !isFinishing) {
                closeHandled = true
                eventBus.post(ExceptionClosePageEvent())
                finish()
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExceptionClosePageEvent(event: ExceptionClosePageEvent) {
        // A close event this page posted itself only resets the flag, while one posted elsewhere
        // closes this page.
        if (closeHandled) {
            closeHandled = false
        } else {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWrongOrderProcessEvent(event: WrongOrderProcessEvent) {
        // Only a toast is shown; the page stays open for the user to go back.
        DDToast.showToast("订单流程异常,请返回订单详情页面")
    }

    companion object
}
