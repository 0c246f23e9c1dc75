/*
 * Fills a task card header view from an OrderTaskInfo, answering the base binder's yes/no queries
 * and picking what the time-efficiency area shows. Most answers come from the first order in the
 * info. bindExtra checks the time area's content in a fixed order: offline HTML, then status HTML,
 * then a live countdown, then static time-limit text. The countdown uses the SharedOrderTimer from
 * getInstance, which this presenter starts once; the header's time view is removed as a listener
 * whenever static text is shown. A reservation bubble with its own countdown is shown or reset on
 * each bindExtra call.
 */
package app.taskcard.header

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.permission.SharedOrderTimer
import app.order.status.buildOrderOfflineHtml
import app.order.status.buildStatusHtml
import app.order.status.isFinished
import shared.platform.delivery.ui.view.tag.TagActionListener
import tag.display.CardComponentContact
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.taskcard.ReservationBubbleController
import com.velvafen.mobile.delivery.view.taskcard.views.headers.BasicTaskCardHeaderView
import com.velvafen.mobile.delivery.view.taskcard.views.headers.TaskCardHeaderTimeEfficiencyView

open class OrderTaskCardPresenter(
    private val view: BasicTaskCardHeaderView,
    cardContract: CardComponentContact<OrderTaskInfo>

) : TaskCardBinder<OrderTaskInfo>(view, cardContract) {

    /**
     * Assigned in init from SharedOrderTimer.getInstance() and passed to the time view's bind for
     * countdowns.
     */
    private val timeActionManager: SharedOrderTimer
    /**
     * Never reset once true, so this presenter starts the shared timer at most once in its
     * lifetime.
     */
    private var timerStarted = false
    /**
     * Dismissing the bubble needs no follow-up here, so the close callback does nothing.
     */
    private val reservationBubble = ReservationBubbleController(object : ReservationBubbleController.DismissCallback {
        override fun onClosed() {}
    })

    init {
        timeActionManager = SharedOrderTimer.getInstance()
    }

    /**
     * True when the first order is either a one-by-one order or a full-time first-accept order.
     */
    override fun isRecommended(data: OrderTaskInfo): Boolean {
        return data.firstOrder.isOneByOneOrder || data.firstOrder.isFullTimeFirstAcceptOrder
    }

    /**
     * Ignores the card data and depends only on the global Transporter's hide-income setting.
     */
    override fun isTotalEarningsShown(data: OrderTaskInfo): Boolean {
        return !Transporter.get().needHideIncome()
    }

    /**
     * Needs order_status 2 or 100, fetch_mode 1, and a non-empty plate number and box code. For
     * example, status 100, mode 1, plate "A" and code "B" give true, while an empty code gives
     * false.
     */
    override fun isUnmannedVehicle(data: OrderTaskInfo): Boolean {
        var result = false
        val orderStatus = data.firstOrder != null && (data.firstOrder.order_status == 2 || data.firstOrder.order_status == 100)
        val fetchMode = data.firstOrder.fetch_mode == 1 && !data.firstOrder.plate_number.isNullOrEmpty() && !data.firstOrder.open_box_code.isNullOrEmpty()
        result = orderStatus && fetchMode
        return result
    }

    override fun getOrderActivityTags(data: OrderTaskInfo): List<Tag>? {
        return data.firstOrder.activityTags
    }

    /**
     * Multi-order cards show task-level tags with the popup text and a TagAppLogger. Single-order
     * cards show the first order's tags and label ids with no logger.
     */
    override fun bindData(data: OrderTaskInfo) {
        if (data.orderList.size > 1) {
            view.setTypeTags(data.taskTypeTags, null, false, null, data.commonLabelPopupContent, createTagLogger())
        } else {
            view.setTypeTags(
                if (data.firstOrder != null) data.firstOrder.orderTypeTags else null,
                if (data.firstOrder != null) data.firstOrder.order_label_ids else null,
                true,
                data.firstOrder.unique_label_type,
                data.firstOrder.labelPopupContent
            )
        }

    }

    /**
     * Chooses the source by priority: assign task, then task, then the first order. It is open so
     * subclasses can supply other text.
     */
    open fun bindTimeLimitText(data: OrderTaskInfo) {
        if (data.isAssignTask) {
            view.setTimeEfficiency(data.assignTask.order_time_limit_string, data.assignTask.finishTimeStr)
        } else if (data.isTask) {
            view.setTimeEfficiency(data.task.order_time_limit_string, data.task.finishTimeStr)
        } else {
            view.setTimeEfficiency(data.firstOrder.order_time_limit_string, data.firstOrder.finishTimeStr)
        }
    }

    override fun bindResidentInfo(data: OrderTaskInfo) {
        view.setReceiptInfo(
            if (data.firstOrder != null) data.firstOrder.receiptName else null,
            if (data.firstOrder != null) data.firstOrder.receiptNo else null,
            if (data.firstOrder != null) data.firstOrder.receiptNos else null,
            data.firstOrder
        )
    }

    override fun bindExtra(info: OrderTaskInfo) {
        val bubbleRefs = view.reservationBubbleRefs
        // A missing bubble holder counts as not a reservation, so the later non-null assertion
        // runs only when the holder exists.
        val isReservation = bubbleRefs != null && reservationBubble.shouldShowReservationBubble(info.firstOrder)
        if (isReservation) {
            reservationBubble.show(info.firstOrder, bubbleRefs!!)
            reservationBubble.startCountdown(info.firstOrder.id)
        } else {
            reservationBubble.reset()
            bubbleRefs?.bubbleLayout?.visibility = View.GONE
        }
        // Offline text wins over every other state. The countdown is stopped and the view detached
        // from the shared timer before the static text is set.
        val html = buildOrderOfflineHtml(info.firstOrder)
        if (!html.isNullOrEmpty()) {
            view.timeEfficiencyView.stopCountDown(false)
            timeActionManager.removeActionListener(view.timeEfficiencyView)
            view.setTimeEfficiency(html, null)
            return
        }
        // Status text is the second choice and is handled the same way as offline text.
        val statusHtml = buildStatusHtml(info.firstOrder)
        if (!statusHtml.isNullOrEmpty()) {
            view.timeEfficiencyView.stopCountDown(false)
            timeActionManager.removeActionListener(view.timeEfficiencyView)
            view.setTimeEfficiency(statusHtml, null)
            return
        }
        // Count down only while the time limit is still ahead
        if (isFinished(info.firstOrder) && info.firstOrder.order_time_limit_second_mill - System.currentTimeMillis() > 0) {
            // The shared timer must be running before the view is bound to it. For example, a
            // limit 10,000 ms ahead takes this branch, while a limit at or before now falls to the
            // static branch.
            startTimeEfficiency()
            view.timeEfficiencyView.bind(
                info.firstOrder, timeActionManager,
                object : TaskCardHeaderTimeEfficiencyView.OnOrderTimeoutListener {
                    // When the order times out, the view stops listening to the shared timer.
                    override fun onOrderTimeout(order: Order) {
                        timeActionManager.removeActionListener(view.timeEfficiencyView)
                    }
                }
            )
        } else {
            view.timeEfficiencyView.stopCountDown(false)
            // Red styling moves the income view's horizontal bias to 1 (end), otherwise to 0.5
            // (centred). This only applies when its layout params are ConstraintLayout params.
            view.timeEfficiencyView.setTimeEfficiencyListener(object : TaskCardHeaderTimeEfficiencyView.OnEfficiencyStyleListener { override fun onEfficiencyStyle(isRed: Boolean) {
                val taskIncomeView = view.taskIncomeView
                val params: ViewGroup.LayoutParams? = taskIncomeView.layoutParams
                if (params is ConstraintLayout.LayoutParams) {
                    params.horizontalBias = if (isRed) 1f else 0.5f
                    taskIncomeView.layoutParams = params
                }

            } })
            timeActionManager.removeActionListener(view.timeEfficiencyView)
            bindTimeLimitText(info)
        }
    }

    override fun bindUnmannedInfo(data: OrderTaskInfo) {
        view.setPlateUnmannedVehicles(data.firstOrder.plate_number, data.firstOrder.open_box_code)
    }

    // Starts the shared timer at most once per presenter
    fun startTimeEfficiency() {
        // Checks both the timer's own running state and this presenter's flag.
        if (!timeActionManager.isRunning && !timerStarted) {
            timeActionManager.start()
            timerStarted = true
        }
    }


    fun createTagLogger(): TagActionListener? {
        return TagAppLogger()
    }

    /**
     * Sends real-time log events with the non-null tag names under key "tagList". Showing the list
     * sends nothing.
     */
    class TagAppLogger : TagActionListener {
        override fun onTagListShown(typeTags: List<Tag>) {
        }

        override fun onTagsBound(typeTags: List<Tag>) {
            AppLogSender.setRealTimeLog(
                "1006755",
                EventParams.factory.empty()
                    .put("tagList", typeTags.mapNotNull { it.name })
                    .getParams()
            )
        }

        override fun onTagClicked(orderTags: List<Tag>) {
            AppLogSender.setRealTimeLog(
                "1006756",
                EventParams.factory.empty()
                    .put("tagList", orderTags.mapNotNull { it.name })
                    .getParams()
            )
        }
    }

    override fun getEarningDetail(info: OrderTaskInfo): String? {
        return info.getExtendEarningDetail();
    }

    override fun getTotalEarnings(info: OrderTaskInfo): String? {
        return info.getTotalEarnings();
    }

    /**
     * Multi-order cards hide per-order tags, matching bindData, which shows task-level tags for
     * them.
     */
    override fun isOrderTagsHidden(info: OrderTaskInfo): Boolean {
        return info.orderList.size > 1;
    }

    /**
     * Shown only when the extended earning detail is neither null nor empty.
     */
    override fun isEarningDetailShown(info: OrderTaskInfo): Boolean {
        return !info.getExtendEarningDetail().isNullOrEmpty()
    }

}
