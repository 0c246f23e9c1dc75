/*
 * Fills one order card of a task card from an Order and its OrderTaskInfo, showing or hiding each
 * section (header, score countdown, grab-rights badge, address, tags, goods, remark) according to
 * the order's data. Section views come from one inflated binding, and the binders that wrap them
 * are created lazily on first bind. The score countdown uses a timer obtained from a singleton:
 * this view starts it at most once per reset and hands it to the countdown view. Detaching calls
 * reset, which stops the countdown and removes that view from the timer's listeners.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.TaskCardOrderView2Binding as LayoutTaskCardOrderView2Binding
import app.common.permission.SharedOrderTimer as ListviewTimeActionManager
import app.taskcard.orderview.GrabRightsBinder
import app.taskcard.orderview.OrderAddressBinder
import app.taskcard.orderview.OrderHeaderBinder
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.v2.Order

class ConfirmAcceptTaskCardOrderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val simpleHeader by lazy { binding.simpleHeader }
    private val simpleHeaderBinder by lazy { createSimpleHeaderBinder() }
    private val exponentialFractionView by lazy { binding.exponentialFractionView }

    private val flTagsView get() = binding.activityFlowTagsView
    private val orderFlowTagsView get() = binding.orderFlowTagView

    /**
     * Comes from getInstance, so other views may use the same timer, which is why starting it is
     * guarded by isRunning.
     */
    private val timeActionManager = ListviewTimeActionManager.getInstance()
    /**
     * Set once this view has started the shared timer and cleared only in reset, so repeated binds
     * do not start it again.
     */
    private var exponentialFractionStarted = false
    private val grabRightsViewBinder by lazy { createGrabRightsBinder() }
    private val grabRightsView get() = binding.grabRightsView
    private val addressViewBinder by lazy { createAddressBinder() }
    private val productView2 get() = binding.productView2
    private val remarkView get() = binding.remarkView
    private val addressView get() = binding.addressView
    /**
     * Declared after the lazy and getter properties that read it, which is fine because they run
     * only on first access after construction; an eager initializer above this line would find
     * binding not yet assigned.
     */
    private val binding = LayoutTaskCardOrderView2Binding.inflate(LayoutInflater.from(context), this, true)



    fun bindOrder(order: Order, orderTaskInfo: OrderTaskInfo) {
        // The header appears only when the task holds more than one order.
        if (orderTaskInfo.orderList.size > 1) {
            simpleHeaderBinder.headerView.visibility = View.VISIBLE
            simpleHeaderBinder.bindHeader(order)
            simpleHeaderBinder.resetHeaderPadding()
        } else {
            simpleHeaderBinder.headerView.visibility = View.GONE
        }
        // For example, order_status 8 with recommendScoreCountDown 5 shows the countdown, while a
        // countdown of 0 or any other status takes the else branch.
        if (isExponentialFractionShown(order)) {
            exponentialFractionView.visibility = View.VISIBLE
            startExponentialFraction()

            exponentialFractionView.setBkg()
            // The closing lambda hides the countdown view and is passed to bindData to call.
            exponentialFractionView.bindData(
                orderTaskInfo.taskId,
                order.id,
                order.recommendScoreTitle ?: "",
                order.recommendScoreCountDownMill,
                timeActionManager
            ) { exponentialFractionView.visibility = View.GONE }
        } else {
            // Even when hidden, the countdown is stopped and removed from the shared timer's
            // listeners, because this view may have been bound earlier to an order that showed it.
            exponentialFractionView.visibility = View.GONE
            exponentialFractionView.stopCountDown(false)
            timeActionManager.removeActionListener(exponentialFractionView)
        }
        if (hasGrabRightsLogo(order)) {
            grabRightsViewBinder.grabRightsView.visibility = View.VISIBLE
            grabRightsViewBinder.bindGrabRights(order.grabRightsLogo, order.grabRightsDesc, false)
        } else {
            grabRightsViewBinder.grabRightsView.visibility = View.GONE
        }
        // 板块2 - 地址
        addressViewBinder.bind(order, orderTaskInfo)
        // 板块3 - 标签
        bindActivityTags(order, orderTaskInfo)

        if (order.baseTags.isNullOrEmpty()) {
            orderFlowTagsView.visibility = View.GONE
        } else {
            orderFlowTagsView.visibility = View.VISIBLE
            orderFlowTagsView.setTags(order.baseTags, false, null)
        }
        //板块 - 商品
        order.goodInfo?.let { goodInfo ->
            productView2.visibility = View.VISIBLE
            productView2.setProductContent(order.id, true, goodInfo)
        } ?: run {
            productView2.visibility = View.GONE
        }
        remarkView.setOrderRemark(order, computeRemarkMode(order), true)
    }

    fun createSimpleHeaderBinder(): OrderHeaderBinder {
        return OrderHeaderBinder(simpleHeader)
    }

    /**
     * Both conditions must hold. Note that bindData receives the separate
     * recommendScoreCountDownMill field, not this one.
     */
    fun isExponentialFractionShown(order: Order): Boolean {
        return (order.order_status == 1 || order.order_status == 8) &&
                order.recommendScoreCountDown > 0
    }

    fun hasGrabRightsLogo(order: Order): Boolean {
        return !order.grabRightsLogo.isNullOrEmpty()
    }

    /**
     * Runs on every detach. Afterwards the next bind may start the shared timer again if it is not
     * running.
     */
    fun reset() {
        exponentialFractionStarted = false

        exponentialFractionView.stopCountDown(false)
        timeActionManager.removeActionListener(exponentialFractionView)
    }

    /**
     * Mode 1 when the remark view reports a prepay value, otherwise mode 2.
     */
    fun computeRemarkMode(order: Order): Int {
        return if (remarkView.hasPrepayValue(order)) 1 else 2
    }

    fun createGrabRightsBinder(): GrabRightsBinder {
        return GrabRightsBinder(grabRightsView)
    }

    fun createAddressBinder(): OrderAddressBinder {
        return OrderAddressBinder(addressView)
    }

    fun bindActivityTags(order: Order, orderTaskInfo: OrderTaskInfo?) {
        if (order.activityTags.isNullOrEmpty()) {
            flTagsView.visibility = View.GONE
        } else {
            flTagsView.visibility = View.VISIBLE
            // The == true checks also make orderTaskInfo non-null for the flag read. A null
            // orderTaskInfo shows every tag. For example, an assigned task with
            // isNoFirstOrderRewardFlag set drops tags whose activityType is 1. If all tags have
            // that type, the container stays visible with an empty list.
            if (((orderTaskInfo?.isTask == true) || (orderTaskInfo?.isAssignTask == true)) &&
                orderTaskInfo.isNoFirstOrderRewardFlag
            ) {
                flTagsView.setTags(
                    order.activityTags?.filterNot { it.activityType == 1 },
                    false,
                    null
                )
            } else {
                flTagsView.setTags(order.activityTags, false, null)
            }
        }
    }

    fun startExponentialFraction() {
        // If another view already started the timer, this view's flag stays false.
        if (!timeActionManager.isRunning && !exponentialFractionStarted) {
            timeActionManager.start()
            exponentialFractionStarted = true
        }
    }

    /**
     * super runs first, then reset, so a detached card stops its countdown and leaves the shared
     * timer.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }
}
