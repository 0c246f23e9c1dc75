/*
 * Shows the audit result of a lost-receiver exception report for one order and lets the courier
 * act on it. The router injects the order and report id, the presenter loads the report detail,
 * and onDetailLoaded picks a panel from the audit result. A pending audit shows a countdown that
 * reloads the detail when it ends. An approved or rejected audit shows a result panel whose button
 * retries delivery, starts a designated-delivery check, or opens the apply dialog. Close-page
 * events on the event bus close sibling exception pages, and a flag makes this page skip its own
 * broadcast.
 */
package com.velvafen.mobile.delivery.order.exception

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.order.exception.view.ExceptionCountDownView
import com.velvafen.mobile.delivery.order.operation.samcheck.SamVehicleCheckHelper
import com.velvafen.mobile.delivery.pojo.FinishPreConditions
import com.velvafen.mobile.delivery.pojo.FinishTaskRequestParamData
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.exception.report.ExceptionApplyPresenter
import app.exception.binding.view.ExceptionDetailView
import app.delivery.callback.ActionCallback
import app.order.precondition.PopupHelper
import app.delivery.process.DeliveryProcessManager
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.mvp.BaseView
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.EventParams
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick
import kotlinx.android.synthetic.main.activity_exception_loss_receiver_result.*
import kotlinx.android.synthetic.main.view_force_deliver_notes.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/exception_loss_receiver_result/activity")
class ActivityExceptionLossReceiverResult : ImdadaActivity(), ExceptionDetailView {

    /**
     * Filled by the router from the "extra_order" extra; while it is null, onCreate neither gives
     * the presenter any data nor requests a detail.
     */
    @Autowired(name = "extra_order")
    @JvmField
    var order: Order? = null

    /**
     * Stays 0 when the extra is absent and is passed to the presenter unchanged.
     */
    @Autowired(name = "report_id")
    @JvmField
    var reportId: Long = 0

    /**
     * Read in onCreate, so it must be assigned by then, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: ExceptionApplyPresenter

    /**
     * Set just before this page posts ExceptionClosePageEvent, so its own subscriber swallows that
     * one event instead of treating it as an external close.
     */
    private var selfClosing = false

    override fun onLayoutReady() {
        super.onLayoutReady()

        // Injection must come before onCreate reads order and reportId, otherwise they keep their
        // defaults.
        ARouter.getInstance().inject(this)

        activityComponent.openExceptionLossReceiverResult(this)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration lets the two @Subscribe handlers below receive close-page and
        // order-operation events.
        eventBus.register(this)

        title = getString(R.string.exception_report_result)

        order?.let {
            presenter.setOrder(it)
            presenter.setReportId(reportId)
            presenter.loadExceptionDetail()

            // When the pending wait runs out, the detail is fetched again; if the audit is still 0
            // the counting panel is redrawn with the new remaining time.
            view_count_down.setOnCountDownFinishListener(object : ExceptionCountDownView.OnCountDownFinishListener {
                override fun onFinish() {
                    presenter.loadExceptionDetail()
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_loss_receiver_result
    }

    override fun onDestroy() {
        // Stopping the countdown first keeps its finish listener from triggering a detail reload
        // on a destroyed page.
        view_count_down.stop()
        super.onDestroy()
    }

    @Subscribe
    fun onExceptionClosePageEvent(event: ExceptionClosePageEvent) {
        // With EventBus's default posting mode this runs synchronously inside post(), so a
        // self-posted event arrives here while selfClosing is true, clears it, and returns; the
        // caller then calls finish() itself.
        if (selfClosing) {
            selfClosing = false
            return
        }
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: OrderOperationEvent) {
        // Only a successful event whose orderStatus is 4 closes the page, and the isFinishing
        // check stops a second close and broadcast on a page that is already finishing.
        if (event.isSuccess && event.orderStatus == 4 && !isFinishing) {
            selfClosing = true
            eventBus.post(ExceptionClosePageEvent())
            finish()
        }
    }

    /**
     * Closes the other exception pages, asks the order detail to refresh, and then closes this
     * page.
     */
    override fun onRetry() {
        selfClosing = true
        eventBus.post(ExceptionClosePageEvent())
        eventBus.post(RefreshOrderDetailEvent())
        finish()
    }

    override fun onDetailLoaded(detail: ExceptionReportDetail?) {
        detail?.let {

            ViewUtils.show(root)

            // For auditResult values other than 0, 1 or 2, root is shown but neither panel is
            // updated.
            when (detail.auditResult) {
                0 -> {
                    showCounting(detail)
                }

                1 -> {
                    showAuditOk(detail)
                }

                2 -> {
                    showAuditFail(detail)
                }
            }

        }

    }

    private fun showCounting(detail: ExceptionReportDetail) {
        ViewUtils.show(layout_counting)
        ViewUtils.hide(layout_result)

        tv_count_title.text = detail.title
        tv_count_content.text = detail.content
        view_count_down.setCountDownTime(detail.surplusWaitTime)
        view_count_down.start()

        tv_back_list.subscribeThrottledClick {
            finish()
        }

        // The list is cleared before it is refilled, so repeated reloads from the countdown do not
        // stack duplicate notes; for example, three messages give three note rows.
        if (CollectionUtils.isNotEmpty(detail.noticeMsg)) {
            ll_loss_receiver_result_notes_container.visibility = View.VISIBLE
            ll_loss_receiver_result_notes_list.removeAllViews()
            detail.noticeMsg.forEach {
                val notesView = LayoutInflater.from(this).inflate(R.layout.view_force_deliver_notes, ll_loss_receiver_result_notes_list, false)
                notesView.tv_node.text = it
                val param = notesView.layoutParams as LinearLayout.LayoutParams
                param.let { p ->
                    p.topMargin = 12
                    notesView.layoutParams = p
                }
                ll_loss_receiver_result_notes_list.addView(notesView)
            }
        } else {
            ll_loss_receiver_result_notes_container.visibility = View.GONE
            ll_loss_receiver_result_notes_list.removeAllViews()
        }
    }

    private fun showAuditOk(detail: ExceptionReportDetail) {
        ViewUtils.hide(layout_counting)
        ViewUtils.show(layout_result)

        tv_result_title.text = detail.title
        tv_result_content.text = detail.content
        // A null or empty tip hides the tips view, so a tip from an earlier detail is not left on
        // screen.
        if (!detail.tip.isNullOrEmpty()) {
            tv_tips.text = detail.tip
            ViewUtils.show(tv_tips)
        } else {
            ViewUtils.hide(tv_tips)
        }
        iv_result.setImageResource(R.drawable.icon_exception_report_ok)

        // The button's label and action depend on nextAction, and any value other than the two
        // named ones falls through to the apply-to-return dialog.
        when (detail.nextAction) {
            "CONTINUE_DELIVERY" -> {
                tv_confirm.text = getString(R.string.continue_distribute)
                tv_confirm.subscribeThrottledClick {
                    onRetry()
                }
            }

            "DESIGNATION" -> {
                tv_confirm.text = getString(R.string.designation_finish_delivery)
                tv_confirm.subscribeThrottledClick {
                    // Without an order the id falls back to 0L.
                    submitReason(order?.id ?: 0L, detail.reasonId)
                }

            }

            else -> {
                tv_confirm.text = getString(R.string.apply_back_sender)
                tv_confirm.subscribeThrottledClick {
                    presenter.showApplyDialog(this, order?.id, detail.reasonId, detail.processType)
                }
            }
        }
    }

    private fun showAuditFail(detail: ExceptionReportDetail) {
        ViewUtils.hide(layout_counting)
        ViewUtils.show(layout_result)

        tv_result_title.text = detail.title
        tv_result_content.text = detail.content
        if (!detail.tip.isNullOrEmpty()) {
            tv_tips.text = detail.tip
            ViewUtils.show(tv_tips)
        } else {
            ViewUtils.hide(tv_tips)
        }
        iv_result.setImageResource(R.drawable.icon_exception_report_fail)

        tv_confirm.text = getString(R.string.continue_distribute)

        tv_confirm.subscribeThrottledClick {
            onRetry()
        }
    }

    /**
     * Builds a finish request for the current order with the phone's last known position and fixed
     * force, scene and source values, and passes it to finishTask along with an
     * OrderOperationEvent that goes from status 3 to 4. It does nothing when order is null.
     */
    private fun submitFinishOrder() {
        order?.let { order ->
            val ftParamData = FinishTaskRequestParamData()
            ftParamData.orderId = order.id
            ftParamData.userId = Transporter.getUserId()
            ftParamData.lat = PhoneInfo.lat
            ftParamData.lng = PhoneInfo.lng
            ftParamData.force = "11"
            ftParamData.finishCode = ""
            ftParamData.preConditionsSceneId = 2
            ftParamData.finishFromType = 2

            // The process code comes from the order's process info, keyed by the same order id
            // that is sent in the request.
            val processCode =
                    DeliveryProcessManager.getInstance().getProcessCode(order.order_process_info, ftParamData.orderId)
            val operationEvent = OrderOperationEvent(ftParamData.orderId, OrderOperationEvent.getSuccessStatus())
            operationEvent.orderStatus = 3
            operationEvent.nextStatus = 4
            val app = DadaApplication.getInstance()
            app.configStore.finishTask(
                    this,
                    order,
                    ftParamData,
                    ftParamData.force,
                    processCode,
                    operationEvent
            )
        }

    }

    private fun submitReason(orderId: Long, reasonId: Long) {
        // isBatch is true only when togetherOrderIds has at least one element; a null or empty
        // list leaves it false.
        var isBatch = false
        order?.let { order ->
            if (!order.togetherOrderIds.isNullOrEmpty() && (order.togetherOrderIds?.size
                            ?: 0) > 0) {
                isBatch = true
            }
        }
        // These parameters become the body of the finish-preconditions request that
        // DesignationCheckTask sends; type is fixed at 2.
        val map = EventParams.of("orderId", orderId)
                .put("reasonId", reasonId)
                .put("type", 2)
                .put("isBatch", isBatch)
                .params

        val designationCheckTask = DesignationCheckTask(this, map, orderId, reasonId)
        // The check runs in this order: vehicle check, then an optional reservation popup, then
        // the preconditions request. If the popup reports it handled the flow, the task is not run
        // here.
        val samCheckActionCallback = object : ActionCallback {
            override fun onSuccess() {
                // 返回 true 时不直接执行预检任务
                val handled = PopupHelper.showReservationPopup(this@ActivityExceptionLossReceiverResult, order, designationCheckTask)
                if (handled) return
                designationCheckTask.run()
            }

            override fun onFailure(msg: String?) {

            }
        }
        SamVehicleCheckHelper.checkVehicle(order, samCheckActionCallback)
    }

    // 请求完成前置条件, 存在指定送达条件时提交完成并打开指定送达页
    class DesignationCheckTask(
            private val activity: ActivityExceptionLossReceiverResult,
            private val map: HashMap<String, Any>,
            private val orderId: Long,
            private val reasonId: Long
    ) : Runnable {
        /**
         * Sends the preconditions request with a progress indicator bound to the activity; the
         * callback below acts on the result.
         */
        override fun run() {
            ApiContainer.getInstance().getNavigator().getFinishPreConditions(map).apply {
                executeWithProgress(activity, DesignationCheckCallback(this@DesignationCheckTask, activity))
            }
        }

        /**
         * Holds the task so the callback can reach its activity, order id and reason id once the
         * response arrives.
         */
        private class DesignationCheckCallback(
                private val task: DesignationCheckTask,
                baseView: BaseView?
        ) : ProgressSubscriber<FinishPreConditions>(baseView) {
            override fun onDadaSuccess(conditions: FinishPreConditions?) {
                val designationCondition = PopupHelper.findDesignationCondition(conditions)
                // A designation condition with at least one designation is required. The finish is
                // submitted before the designated-delivery page opens, with the order id, source 2
                // and the reason id.
                if (null != designationCondition && !designationCondition.designations.isNullOrEmpty()) {
                    task.activity.submitFinishOrder()
                    RouteNavigator.openDesignationFinish(
                            designationCondition,
                            task.orderId,
                            2,
                            task.reasonId
                    )
                } else {
                    // When there is no usable designation the order is not finished, and only a
                    // toast is shown.
                    DDToast.showToast(AppContextHolder.getContext().getString(R.string.no_designation_toast))
                }
            }

        }

    }

}
