/*
 * Controls ordinary task cards: it supplies the header, order and warning binders and turns card
 * or order clicks into opening a task page. A card click, filtered for fast clicks and run through
 * runDebounced, and onOrderClick both lead to routeTask. routeTask filters chase orders and some
 * order types, sends users who are not logged in to the main activity and handles the sleep state.
 * It then dispatches on the kind of data: assigned tasks go to openAssignedOrder, plain orders go
 * straight to SignFlowPresenter, and the rest go to openTaskOrder. Each path chooses
 * openTaskDetail or the accept call by DetailPageGate.isNewTaskOptEnabled, and buildDetailParams
 * attaches the OrderTaskInfo only when two config switches are both on.
 */
package com.velvafen.mobile.timely.home.alignment.controller

import android.app.Activity
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.assignment.WeakAssignmentRefreshStatusEvent
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.OrderDetailAdditionalParams
import com.velvafen.mobile.delivery.pojo.v2.Task
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard
import com.velvafen.mobile.delivery.view.taskcard.views.BasicTaskCardView
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicOrderListBinder
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicOrderViewBinder
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicTaskCardOrderView
import com.velvafen.mobile.delivery.view.taskcard.views.headers.BasicTaskCardHeaderView
import app.util3.EventParams
import app.core.click.ClickGuard
import app.launch2.MainLauncher
import app.order.barcode.SignFlowPresenter
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.order.status.DetailPageGate
import app.taskcard.header.OrderTaskCardPresenter
import com.velvafen.mobile.delivery.view.taskcard.controller.basic.BasicTaskCardController
import com.velvafen.mobile.delivery.view.taskcard.views.warningtags.TaskCardHeaderWarningLinesView
import app.taskcard.rainbowbar.TaskCardHeaderPresenter
import tag.display.CardComponentContact
import app.timely.task.card.binder.TaskHeaderBinder
import app.timely.task.card.binder.TaskOrderViewBinder
import org.greenrobot.eventbus.EventBus

abstract class OrdinaryCardController<OrderCard : BasicTaskCardView<*>> constructor(cardView: OrderCard) :
    BasicTaskCardController<OrderCard, TaskCardHeaderPresenter, OrderTaskCardPresenter, BasicOrderViewBinder<OrderTaskInfo?>>(cardView) {

    /**
     * 是否是普通订单卡片
     */
    override fun isOrderClickable(): Boolean {
        // Returns true unconditionally, so the base class treats orders in these cards as
        // clickable.
        return true
    }

    override fun bindOrderList(
        orderBinder: BasicOrderListBinder<BasicOrderViewBinder<OrderTaskInfo?>>,
        data: OrderTaskInfo, pos: Int,
        dataType: PageTypeWithCard?
    ) {
        // The base binding runs first. Then the card's click listener is replaced with one that
        // captures this bind's data and dataType, so a rebind overrides the earlier listener.
        super.bindOrderList(orderBinder, data, pos, dataType)
        cardView.card.setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            // Chase-order cards ignore card clicks here, and routeTask makes the same check for
            // the order-click path.
            if (dataType == PageTypeWithCard.ORDINARY_CHASE_ORDER) {
                // 追单不在此处理
            } else {
                // A card click passes a null order id, while onOrderClick passes the clicked
                // order's id into the detail params.
                runDebounced { routeTask(data, null, dataType) }
            }
        }
    }

    override fun onOrderClick(
        order: Order,
        position: Boolean,
        data: OrderTaskInfo,
        dataType: PageTypeWithCard?
    ) {
        routeTask(data, order.id, dataType)
    }

    override fun createHeaderBinder(
        headerView: BasicTaskCardHeaderView,
        orderTaskSource: CardComponentContact<OrderTaskInfo>
    ): OrderTaskCardPresenter {
        return TaskHeaderBinder(headerView, orderTaskSource)
    }

    override fun createOrderBinder(
        orderView: BasicTaskCardOrderView,
        orderTaskSource: CardComponentContact<OrderTaskInfo>
    ): BasicOrderViewBinder<OrderTaskInfo?> {
        return TaskOrderViewBinder(orderView, orderTaskSource)
    }

    override fun createWarningBinder(
        root: TaskCardHeaderWarningLinesView,
        contact: CardComponentContact<OrderTaskInfo>
    ): TaskCardHeaderPresenter {
        // The warning presenter is built from the root view only; the contact argument is not
        // used.
        return TaskCardHeaderPresenter(root)
    }

    /**
     * 跳转任务
     */
    private fun routeTask(data: OrderTaskInfo, order_id: Long?, dataType: PageTypeWithCard?) {
        // Repeats the chase-order guard so that clicks from onOrderClick are filtered too.
        if (dataType == PageTypeWithCard.ORDINARY_CHASE_ORDER) return
        // 员工专送类型的不能走
        if (data.firstOrder.order_type == 90 || data.firstOrder.order_type == 80) {
            return
        }
        // A context that is not an Activity gives null, and that null is passed to the sleep
        // dialog and the presenters.
        val activityContext: Activity? = if (context is Activity) context as Activity? else null
        if (!Transporter.isLogin()) {
            // When the user is not logged in, the main activity opens only if an Activity is at
            // hand, and the method stops either way.
            if (activityContext != null) MainLauncher.launchMainActivity(activityContext)
            return
        }

        //如果关闭接单,首页提示打开接单
        val transporter: Transporter = Transporter.get()
        // Applies only to a sleeping courier whose first order has status 1. Outside crowdsourcing
        // and full-time modes it shows the sleep dialog, logs and stops. In those two modes it
        // only logs and carries on.
        if (transporter.isSleep && data.firstOrder.order_status == 1) {
            if (!WorkModeUtils.isCrowdOrFullTimeMode()) {

                DadaApplication.getInstance().appConfig.showSleepDialog(activityContext, true)
                AppLogSender.setRealTimeLog(
                    "1006609",
                    EventParams.factory.empty().put("workMode", WorkModeUtils.getCurrentWorkMode()).params
                )
                return
            } else {
                //打点众包和全职 看下来单不能接单拦截的口子点击量
                AppLogSender.setRealTimeLog(
                    "1006609",
                    EventParams.factory.empty().put("workMode", WorkModeUtils.getCurrentWorkMode()).params
                )
            }
        }

        //专顾类型的 可以接单
        if (data.isAssignTask) {
            // Read before the taskType check, so it is used on both the timed path and the direct
            // path.
            val assignTask: TaskSystemAssign = data.assignTask
            // Timed assigned tasks post a refresh event and compute the remaining milliseconds.
            // For example, an end stamp 5,000 ms ahead proceeds, while 800 ms ahead (at or under
            // 1000) stops after the log is sent.
            if (data.task?.taskType == 1) {
                // 点击后需要重新拉一次数据！
                EventBus.getDefault()
                    .post(WeakAssignmentRefreshStatusEvent())
                val overTime: Long = if (data.task != null) {
                    data.task.countDownSecondLocalOverTimestamp - System.currentTimeMillis()
                } else {
                    -1L
                }
                //专顾卡片点击打点
                AppLogSender.setAccumulateLog(
                    "1006406",
                    EventParams.factory.empty()
                        .put("taskID", data.task?.task_id?:-1)
                        .put("overTime", overTime)
                        .put("listVersion", 1)
                        .params
                )

                //超时 专顾卡片点击不能正常接单
                if (overTime <= 1000) return
            }
            // Assigned tasks open with type 2 and page type 4. Missing task fields are passed as
            // -1.
            openAssignedOrder(
                assignTask.task_Id,
                assignTask.orders,
                2,
                4,
                data.task?.taskType ?: -1,
                data.task?.countDownSecondLocalOverTimestamp?:-1,
                data.task?.currentAssignStatus ?: -1,
                order_id,
                dataType, data
            )
        } else if (data.isOrder) {
            // The order's acceptWay, when present, is cached under its id before the page opens.
            data.order?.let {
                if (it.acceptWay != null) SyroTiaUtil.cacheAcceptWay(
                    it.id,
                    it.acceptWay
                );
            }
            // Plain orders use page type 14 and no task id, and they carry no order id in the
            // detail params.
            if (DetailPageGate.isNewTaskOptEnabled(dataType)) {
                SignFlowPresenter.getInstance().openTaskDetail(
                    activityContext, data.order, -1L, "", -1, 14, -1,
                    -1L,
                    -1, buildDetailParams(null, data)
                )
            } else {
                SignFlowPresenter.getInstance().acceptTaskFull(
                    activityContext,
                    data.order, -1L, "", -1, 14, buildDetailParams(null, data)
                )
            }
        } else {
            // Tasks with sourceFrom 9 use page type 27 and pass -1 for the task type, end stamp
            // and assign status.
            if (data.sourceFrom == 9) {
                //加测
                openTaskOrder(
                    data.task,
                    1,
                    27,
                    -1,
                    -1,
                    -1,
                    order_id,
                    dataType,
                    data
                )
            } else if (data.task?.taskType == 1) {
                //延时过程中 回传不能接单
                val overTime: Long = if (data.task != null) {
                    // Same rule as the assigned path: 1000 ms or less remaining stops the click
                    // after the log and refresh event.
                    data.task.countDownSecondLocalOverTimestamp - System.currentTimeMillis()
                } else {
                    -1L
                }
                // 点击后需要重新拉一次数据！
                EventBus.getDefault()
                    .post(WeakAssignmentRefreshStatusEvent())
                //专顾卡片点击打点
                AppLogSender.setAccumulateLog(
                    "1006406",
                    EventParams.factory.empty()
                        .put("taskID", data.task?.task_id?:-1)
                        .put("overTime", overTime)
                        .put("listVersion", 1)
                        .params
                )

                //超时 专顾卡片点击不能正常接单
                if (overTime <= 1000) return
                // Timed tasks that pass the time check open with page type 29 and their real
                // timing fields.
                openTaskOrder(
                    data.task,
                    1,
                    29,
                    data.task?.taskType ?: -1,
                    data.task?.countDownSecondLocalOverTimestamp?:-1,
                    data.task?.currentAssignStatus ?: -1,
                    order_id,
                    dataType,
                    data
                )
            } else {
                // All other tasks open with page type 2.
                openTaskOrder(
                    data.task,
                    1,
                    2,
                    data.task?.taskType ?: -1,
                    data.task?.countDownSecondLocalOverTimestamp?:-1,
                    data.task?.currentAssignStatus ?: -1,
                    order_id,
                    dataType,
                    data
                )
            }
        }
    }

    /**
     * 打开专顾订单，取第一个订单
     */
    private fun openAssignedOrder(
        task_id: Long, orders: List<Order>, type: Int, pageType: Int,
        taskType: Int, countDownSecondLocalOverTimestamp: Long, currentAssignStatus: Int, order_id: Long?, dataType: PageTypeWithCard?, data: OrderTaskInfo
    ) {
        // Expects at least one order; an empty list throws here.
        val der: Order = orders[0]
        if (DetailPageGate.isNewTaskOptEnabled(dataType)) {
            SignFlowPresenter.getInstance().openTaskDetail(
                context as Activity?, der, task_id, "", type, pageType, taskType,
                countDownSecondLocalOverTimestamp,
                currentAssignStatus, buildDetailParams(order_id, data)
            )
        } else {
            SignFlowPresenter.getInstance().acceptTaskWithDetails(
                context as Activity?, der, task_id, "", type,
                pageType, taskType, countDownSecondLocalOverTimestamp, currentAssignStatus,
                buildDetailParams(order_id, data)
            )
        }
    }

    private fun openTaskOrder(
        task: Task, type: Int, pageType: Int,
        taskType: Int, countDownSecondLocalOverTimestamp: Long, currentAssignStatus: Int, order_id: Long?, dataType: PageTypeWithCard?, data: OrderTaskInfo
    ) {

        // Opens the task's defaultOrder and passes the task's own id and over-time allowance,
        // unlike the plain-order path.
        val thisOrder: Order = task.defaultOrder
        if (DetailPageGate.isNewTaskOptEnabled(dataType)) {
            SignFlowPresenter.getInstance().openTaskDetail(
                context as Activity?, thisOrder, task.task_id, task.task_order_over_time_allowance, type,
                pageType,
                taskType, countDownSecondLocalOverTimestamp, currentAssignStatus,
                buildDetailParams(order_id, data)
            )
        } else {
            SignFlowPresenter.getInstance().acceptTaskWithDetails(context as Activity?,
                thisOrder, task.task_id, task.task_order_over_time_allowance, type,
                pageType, taskType, countDownSecondLocalOverTimestamp, currentAssignStatus,
                buildDetailParams(order_id, data)
            )
        }
    }

    /**
     * 详情页附加参数；两个开关都打开时才带上 OrderTaskInfo
     */
    private fun buildDetailParams(orderId: Long?, data: OrderTaskInfo): OrderDetailAdditionalParams {
        // The first argument is always null. The data is attached only when the new accept alert
        // is in use and the list-detail gray check is true; if either is off, null is passed.
        return OrderDetailAdditionalParams(
            null, orderId,
            if (!ConfigKeys.isNewAcceptAlertUsed() || !GrayscaleUtil.instance.isOrderListDetailGray(false)) null else data
        )
    }
}
