/*
 * Binds each order of a route-plan node into a card showing receipt info, a time-efficiency header
 * and, for node type 2, fetched status plus supplier and receiver details. The header either
 * counts down against the shared SharedOrderTimer or shows static finish text, chosen by whether
 * the order's deadline is still ahead. The shared timer is started lazily on the first bind that
 * needs a countdown. nodeType decides which detail views appear and can be replaced through
 * setNodeType.
 */
package com.velvafen.mobile.delivery.home.routeplannew

import android.text.TextUtils
import android.util.TypedValue
import app.common.permission.SharedOrderTimer
import app.config.ConfigKeys
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.routeplan.RoutePlanNodeList
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.taskcard.views.headers.TaskCardHeaderTimeEfficiencyView

class NewRouteDetailCardAdapter(
        list: List<RoutePlanNodeList.RoutePlanNode.Order>?,
        nodeType: Int?
) : EasyQuickAdapter<RoutePlanNodeList.RoutePlanNode.Order>(R.layout.item_route_detail_card, list) {

    /**
     * Process-wide instance from getInstance, so its running state and listeners are shared with
     * other users of the timer.
     */
    private val timeActionManager: SharedOrderTimer

    /**
     * Set only by this adapter's own start call, so it stays false if the timer was already
     * running elsewhere.
     */
    private var timeActionStarted: Boolean = false

    private var nodeType: Int? // 站点类型，1-配送，2-取货
    init {
        timeActionManager = SharedOrderTimer.getInstance()
        this.nodeType = nodeType
    }

    override fun convert(helper: BaseViewHolder?, item: RoutePlanNodeList.RoutePlanNode.Order?) {
        // Nothing is updated for a null row, so the card keeps whatever it last showed.
        if (helper == null || item == null) return
        //小票信息
        if (!TextUtils.isEmpty(item.receiptName) && !TextUtils.isEmpty(item.receiptNo)) {
            // In this helper, setGone with true makes the view visible. Both receipt views show
            // only when name and number are both non-empty, otherwise both are hidden.
            helper.setGone(R.id.tv_receipt, true)
            helper.setText(R.id.tv_receipt, item.receiptName)
            helper.setGone(R.id.tv_receipt_no, true)
            helper.setText(R.id.tv_receipt_no, item.receiptNo)
        } else {
            helper.setGone(R.id.tv_receipt, false)
            helper.setGone(R.id.tv_receipt_no, false)
        }


        //时效/完成时间
        val tvTimeEfficiency = helper.getView<TaskCardHeaderTimeEfficiencyView>(R.id.tv_time_efficiency)
        tvTimeEfficiency.setTypeTags(buildReservationTags(item), null, false, null)
        val orderTimeLimitSecondMill = item.orderTimeLimitSecondMill
        // Milliseconds left until the deadline, where a missing limit counts as 0 and so goes
        // negative. Example: limit 1,000,060,000 and now 1,000,000,000 give 60,000, which takes
        // the countdown branch.
        val time = (orderTimeLimitSecondMill ?: 0L) - System.currentTimeMillis()
        tvTimeEfficiency.setTimeEfficiencyTextSize(TypedValue.COMPLEX_UNIT_SP, 16f, 16f, true)
        if (time > 0) {
            startTimeAction()
            // A throwaway Order that carries only the fields the header's bind reads. Missing
            // values become 0.
            val fakeOrder = Order()
            fakeOrder.order_time_limit_second = item.finishTimeLimitSecond ?: 0
            fakeOrder.order_time_limit_second_mill = item.orderTimeLimitSecondMill ?: 0
            fakeOrder.countdown_threshold = item.countdownThreshold ?: 0
            fakeOrder.finishTimeStr = item.finishTimeStr
            fakeOrder.order_time_limit_string = item.orderFinishTimeLimitString
            tvTimeEfficiency.bind(fakeOrder, timeActionManager, object : TaskCardHeaderTimeEfficiencyView.OnOrderTimeoutListener{
                override fun onOrderTimeout(order: Order) {
                    // On timeout the view is unregistered from the shared timer, so it stops
                    // getting updates for an expired order.
                    timeActionManager.removeActionListener(tvTimeEfficiency)
                }
            })
        } else {
            // Views are reused across rows, so a countdown left from an earlier bind is cancelled
            // and unregistered before the static finish text is shown.
            tvTimeEfficiency.cancelCountDown()
            timeActionManager.removeActionListener(tvTimeEfficiency)
            tvTimeEfficiency.setTimeEfficiency(item.orderFinishTimeLimitString, item.finishTimeStr)
        }

        //是否已取货+供应商名称/收货人名称/收货人尾号
        when (nodeType) {
            1 -> {//配送
                helper.setText(R.id.tv_fetched, "")
                helper.setGone(R.id.tv_supplier_name, false)
                helper.setGone(R.id.tv_receiver_name, false)
                helper.setGone(R.id.tv_receiver_last_phone, false)
            }
            2//取货
            -> {
                // 是否取货
                if (item.orderStatus != null && item.orderStatus == 3) {
                    // Status 3 alone shows the label. Every other status clears it, so a reused
                    // card drops an earlier label.
                    helper.setText(R.id.tv_fetched, "已取货")
                } else {
                    helper.setText(R.id.tv_fetched, "")
                }
                // Each optional field is hidden when null or empty and shown with its text
                // otherwise.
                if (item.supplierName == null || item.supplierName!!.isEmpty()) {
                    helper.setGone(R.id.tv_supplier_name, false)
                } else {
                    helper.setGone(R.id.tv_supplier_name, true)
                    helper.setText(R.id.tv_supplier_name, item.supplierName)
                }
                if (item.receiverName == null || item.receiverName!!.isEmpty()) {
                    helper.setGone(R.id.tv_receiver_name, false)
                } else {
                    helper.setGone(R.id.tv_receiver_name, true)
                    helper.setText(R.id.tv_receiver_name, item.receiverName)
                }
                if (item.lastFourOfReceiverPhoneInfo == null || item.lastFourOfReceiverPhoneInfo!!.lastFourOfReceiverPhoneStr == null || item.lastFourOfReceiverPhoneInfo!!.lastFourOfReceiverPhoneStr!!
                                .isEmpty()) {
                    helper.setGone(R.id.tv_receiver_last_phone, false)
                } else {
                    helper.setGone(R.id.tv_receiver_last_phone, true)
                    helper.setText(R.id.tv_receiver_last_phone,
                            item.lastFourOfReceiverPhoneInfo?.lastFourOfReceiverPhoneStr)
                }

            }
        }
    }

    /**
     * 构建预约单的类型 Tags, 用于在列表页展示
     */
    private fun buildReservationTags(item: RoutePlanNodeList.RoutePlanNode.Order?): List<Tag>? {
        // A null reservationOrder counts as not a reservation. Tags also require the feature
        // switch to be on.
        if (!ConfigKeys.isReservationOrderFeatureOpen() || item == null || item.reservationOrder != true) {
            return null
        }

        // Yields at most one tag, and null when no icon is set.
        val reservationType = item.reservationIcon ?: return null
        return listOf(reservationType)
    }

    fun startTimeAction() {
        // Checking isRunning avoids restarting a timer that is already going, and the flag keeps
        // later binds from calling start again.
        if (!timeActionManager.isRunning() && !timeActionStarted) {
            timeActionManager.start()
            timeActionStarted = true
        }
    }

    /**
     * Already bound rows are not refreshed here. The new value applies from the next convert call.
     */
    fun setNodeType(nodeType: Int?) {
        this.nodeType = nodeType
    }
}
